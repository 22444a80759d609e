/*
 * Holds two lists under msg.obj, leaveCauseList and processList, with no logic. Either list stays
 * null until assigned.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkTimeTypeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;
        public Object message;
        public boolean success;

        public static class ObjModel implements Serializable {
            public ArrayList<LeaveCauseListModel> leaveCauseList;
            public ArrayList<ProcessListModel> processList;

            /**
             * Mixes types: am_time and pm_time are doubles, while day, half_day, astrict, id and
             * branch_id are ints, and the rest are strings.
             */
            public static class LeaveCauseListModel implements Serializable {
                public String name;
                public String account;
                public String upload_pictures;
                public int id;
                public String data_field;
                public String parent_code;
                public String alias;
                public String unit;
                public int branch_id;
                public int astrict;
                public double am_time;
                public int half_day;
                public double pm_time;
                public int day;
                public String deduct_way;
            }

            /**
             * Every numeric field here is an int that reads 0 until set, while the name, code and
             * start_form are strings.
             */
            public static class ProcessListModel implements Serializable {
                public int id;
                public int version;
                public int branch_id;
                public String process_name;
                public String process_code;
                public int class_id;
                public String start_form;
            }
        }
    }
}
