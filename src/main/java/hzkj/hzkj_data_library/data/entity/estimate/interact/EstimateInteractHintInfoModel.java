/*
 * Wraps one flag in msg.obj with the server's message and success.
 */
package hzkj.hzkj_data_library.data.entity.estimate.interact;

import java.io.Serializable;

/**
 * 互动提醒返回数据: obj is true while a question has news
 */
public class EstimateInteractHintInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public boolean success;
        /**
         * Boxed Boolean: it may be null, and unboxing a null obj throws.
         */
        public Boolean obj;
    }
}
