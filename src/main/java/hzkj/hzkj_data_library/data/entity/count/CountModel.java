/*
 * A reply whose count comes as text in msg.obj, next to the server's message and success flag.
 */
package hzkj.hzkj_data_library.data.entity.count;

import java.io.Serializable;

/**
 * 数量返回数据
 */
public class CountModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public boolean success;
        public String obj;
    }
}
