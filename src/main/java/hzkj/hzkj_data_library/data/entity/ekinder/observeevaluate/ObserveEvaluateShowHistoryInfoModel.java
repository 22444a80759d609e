/*
 * Wraps a single String obj in the msg envelope, with no nested record type.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate;

import java.io.Serializable;

public class ObserveEvaluateShowHistoryInfoModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public boolean success;
        public Object message;
        public String obj;
    }
}
