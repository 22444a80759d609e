/*
 * Holds a list of group entries in the msg envelope, with message typed String. Every entry field
 * is a String, including oe_num and the ids.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate;

import java.io.Serializable;
import java.util.ArrayList;

public class ObserveEvaluateGroupListModel implements Serializable
{

    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable
        {
            public String term_id;
            public String id;
            /**
             * A String count, so it needs parsing before any arithmetic.
             */
            public String oe_num;
            public String name;
            public String class_id;
            public String branch_id;
        }
    }
}
