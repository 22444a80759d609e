/*
 * Parses the version check answer: msg wraps message, success and the version entry with its code,
 * name, url and remark.
 */
package hzkj.hzkj_data_library.data.entity.update;

import java.io.Serializable;

/**
 * The newest version of an app, in msg.obj, when it is newer than the caller's.
 */
public class UpdateKinderModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        /**
         * A boxed Boolean, so success may be null, and unboxing it then throws.
         */
        public Boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable
        {
            public int version_code;
            public String version_name;
            public String url;
            public String remark;
        }
    }
}
