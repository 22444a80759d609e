/*
 * A result with its own success flag and message, plus a nested msg that holds a second flag, a
 * second message and an untyped obj.
 */
package hzkj.hzkj_data_library.data.entity.result;

import java.io.Serializable;

public class ResultModel implements Serializable {
    public String message;
    public boolean success;
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public boolean success;
        public Object obj;
    }
}
