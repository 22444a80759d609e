/*
 * Holds a result whose obj pairs a single parent record, parent_obj, with a list of child rows.
 * Each row carries directory fields, attachment fields and file fields side by side. Its int ids
 * and item_type sit beside a String size and a String date.
 */
package hzkj.hzkj_data_library.data.entity.estimate.place;

import java.io.Serializable;
import java.util.ArrayList;

public class EstimatePlaceFolderChildListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ParentObjModel parent_obj;
            public ArrayList<ListModel> list;

            public static class ParentObjModel implements Serializable {
                public String idf_name;
                public int dl_id;
            }

            /**
             * Fields left unassigned stay null for Strings and 0 for ints. A 0 in dl_id, parent_id
             * or item_id therefore cannot be told apart from a value that was never set.
             */
            public static class ListModel implements Serializable {
                public String dir_name;
                public String dir_path_code;
                public String attach_name;
                public String size;
                public String content_type;
                public int parent_id;
                public int level;
                public String attach_id;
                public String create_date_format;
                public String file_path;
                public int item_type;
                public int dl_id;
                public int item_id;
            }
        }
    }


}
