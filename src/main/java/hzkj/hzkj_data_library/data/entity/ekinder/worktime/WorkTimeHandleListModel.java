/*
 * Holds one page of task rows in the msg, obj, list nesting used by the other paged holders. None
 * of these classes implements Serializable, unlike most holders in this package. Each row records
 * apply, actual and check amounts split into separate day, hour and minute strings, next to
 * people, process and status fields.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.util.ArrayList;

public class WorkTimeHandleListModel {
    public MsgModel msg;

    public static class MsgModel {
        public ObjModel obj;
        public Object message;
        public boolean success;

        public static class ObjModel {
            public ArrayList<ListModel> list;
            public int totalPage;
            public int totalRow;
            public int pageNumber;
            public int pageSize;
            public boolean firstPage;
            public boolean lastPage;

            /**
             * The id fields process_id, inst_id, applier, operator, assigner, context_id and id
             * are ints that read 0 until set, while parent_id is a String. Durations are strings,
             * so adding the day, hour and minute parts together needs parsing first.
             */
            public static class ListModel {
                public String leave_cause_name;
                public String actual_minute;
                public String char_flag;
                public String result_detail;
                public String check_minute;
                public String sign_img_url;
                public String status;
                public String assign_date;
                public String apply_hour;
                public String actual_day;
                public String check_hour;
                public String check_day;
                public int process_id;
                public String tache_temp_code;
                public String result;
                public String task_title;
                public String assigner_name;
                public int operator;
                public String actual_hour;
                public String apply_day;
                public String operator_name;
                public String task_type;
                public String apply_reason;
                public String sector_code;
                public String type_action;
                public int inst_id;
                public int applier;
                public String parent_id;
                public String type_name;
                public String applyer_name;
                public String int_flag;
                public int context_id;
                public String content;
                public String tache_name;
                public int assigner;
                public String apply_minute;
                public String finish_date;
                public String apply_date;
                public int id;
                public String context_type;
            }
        }
    }
}
