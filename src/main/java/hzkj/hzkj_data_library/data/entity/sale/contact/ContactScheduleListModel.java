/*
 * Holds a paged result. obj gives the page number, size, totals, first and last page flags and the
 * rows of one page. Each row is a scheduled item with dates, times, reminder settings and location
 * fields.
 */
package hzkj.hzkj_data_library.data.entity.sale.contact;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactScheduleListModel implements Serializable {
    public MsgModel msg;


    public static class MsgModel implements Serializable {
        public Object message;
        public boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public int pageNumber;
            public int pageSize;
            public int totalPage;
            public int totalRow;
            public boolean firstPage;
            public boolean lastPage;
            public ArrayList<ListModel> list;

            /**
             * Several row fields are typed Object, such as pub_date, day_no, staff_id, remind_way,
             * actors and week_no, so they can hold any value and must be cast by the reader. Java
             * serialization of a row succeeds only if each such value is itself serializable.
             */
            public static class ListModel implements Serializable {
                public String level_name;
                public Object pub_date;
                public String end_date;
                public String cur_date;
                /**
                 * day_no is untyped while dayNo beside it is a String. They are separate fields,
                 * and setting one leaves the other unchanged.
                 */
                public Object day_no;
                public String dayNo;
                public String area;
                public String end_time;
                public String remind_time;
                public int remind_cnt;
                public int kinder_id;
                public String city;
                public Object staff_id;
                public Object remind_way;
                public String create_date;
                public String begin_date;
                public String result_condition;
                public String kinder_name;
                public int id;
                public String act_type;
                public int act_cnt;
                public String begin_time;
                public int act_id;
                public String content;
                public int remind_adv;
                public Object actors;
                public String province;
                public String title;
                public String sch_date;
                public String addr;
                public int cust_level;
                public String status;
                public int event_type;
                public Object week_no;
            }
        }
    }


}
