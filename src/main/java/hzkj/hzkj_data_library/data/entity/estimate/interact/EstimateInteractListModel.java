/*
 * Parses the interaction question list: each entry in msg.obj names its question, organisation and
 * directory, with reply and view markers and attached pictures.
 */
package hzkj.hzkj_data_library.data.entity.estimate.interact;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 互动问题列表返回数据
 */
public class EstimateInteractListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public boolean success;
        public ArrayList<ObjModel> obj;
        public static class ObjModel implements Serializable {
            public String id;
            public String kqe_id;
            public String title;
            public String org_name;
            public String dir_name;
            public String qsn_ct;
            /**
             * reply and is_view are ints, while qsn_ct and the ids stay strings.
             */
            public int reply;
            public int is_view;
            public ArrayList<PicListModel> picList;
            public static class PicListModel implements Serializable {
                /**
                 * A picture is only its file path.
                 */
                public String file_path;
            }
        }
    }
}
