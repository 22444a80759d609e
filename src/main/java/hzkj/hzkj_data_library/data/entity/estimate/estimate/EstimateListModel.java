/*
 * Parses the evaluation list: msg holds message, success and entries naming the instance,
 * organisation and purpose.
 */
package hzkj.hzkj_data_library.data.entity.estimate.estimate;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评估列表返回数据
 */
public class EstimateListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public boolean success;
        public ArrayList<ObjModel> obj;
        public static class ObjModel implements Serializable {
            public String inst_id;
            public String org_name;
            public String eval_purp_name;
            /**
             * is_view, status and cnt arrive as strings, so compare them as text, not numbers.
             */
            public String is_view;
            public String status;
            public String cnt;
        }
    }
}
