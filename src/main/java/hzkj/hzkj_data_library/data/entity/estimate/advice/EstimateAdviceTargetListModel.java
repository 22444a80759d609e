/*
 * Parses the target list for advice: msg holds message, success and flat entries of dir_id,
 * dir_name and parent_id, all kept as strings.
 */
package hzkj.hzkj_data_library.data.entity.estimate.advice;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 建议所属指标列表返回数据
 */
public class EstimateAdviceTargetListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public boolean success;
        /**
         * A plain list; nothing here builds a tree from parent_id.
         */
        public ArrayList<ObjModel> obj;
        public static class ObjModel implements Serializable {
            public String dir_id;
            public String dir_name;
            public String parent_id;
        }
    }
}
