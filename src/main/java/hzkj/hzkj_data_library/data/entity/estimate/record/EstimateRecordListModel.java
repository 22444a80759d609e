/*
 * Holds a paged result. obj carries the page number, page size, page and row totals, first and
 * last page flags, and a list of rows.
 */
package hzkj.hzkj_data_library.data.entity.estimate.record;

import java.io.Serializable;
import java.util.ArrayList;

public class EstimateRecordListModel implements Serializable {
    public MsgModel msg;


    public static class MsgModel implements Serializable {
        public String message;
        public boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            /**
             * These counters default to 0, and the two page flags default to false, until they are
             * assigned.
             */
            public int pageNumber;
            public int pageSize;
            public int totalPage;
            public int totalRow;
            public boolean firstPage;
            public boolean lastPage;
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                public int id;
                public int kqe_id;
                public String title;
                public String operator;
                public String size;
                public String org_name;
                public String operate_date;
                /**
                 * operate_type is a boolean, so each row can record only one of two kinds of
                 * operation.
                 */
                public boolean operate_type;
            }
        }
    }


}
