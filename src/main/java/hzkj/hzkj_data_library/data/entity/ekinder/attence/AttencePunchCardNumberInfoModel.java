/*
 * Carries a department's two counts for one day as msg.obj, next to the server's message and
 * success flag.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How many staff of a department punched on a day and how many did not.
 */
public class AttencePunchCardNumberInfoModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable
        {
            /**
             * Plain ints: a count the parser never sets stays at Java's default of 0.
             */
            public int dk_count;
            public int wdk_count;
        }
    }
}
