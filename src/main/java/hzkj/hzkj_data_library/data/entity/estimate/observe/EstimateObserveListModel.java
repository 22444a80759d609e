/*
 * Holds a nested result. msg carries a success flag, a message of any type and obj. obj is a list
 * of directory entries, and each entry carries its own idc_list of items. All fields are public,
 * and there is no logic.
 */
package hzkj.hzkj_data_library.data.entity.estimate.observe;

import java.io.Serializable;
import java.util.ArrayList;

public class EstimateObserveListModel implements Serializable {
    public MsgModel msg;


    public static class MsgModel implements Serializable {
        public Object message;
        public boolean success;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String code;
            public String dir_name;
            public int level;
            public int parent_id;
            public String path_code;
            public int dir_id;
            public boolean flag;
            public boolean open;

            /**
             * Items held under this entry. The field stays null until it is assigned, so check it
             * before iterating.
             */
            public ArrayList<IdcListModel> idc_list;

            public static class IdcListModel implements Serializable {
                public int dir_id;
                public int id;
                public int seq_no;
                public String title;
            }
        }
    }


}
