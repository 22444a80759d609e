/*
 * Gives each listed staff member as a user id, name, org id and io_date, beside the server's
 * message and success flag.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The staff of a department who punched on a day, or who did not, in msg.obj.
 */
public class AttencePunchCardListModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        /**
         * Both the punched and the not-punched list calls parse into this same list type.
         */
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable
        {
            public String user_id;
            public String name;
            public String org_id;
            public String io_date;
        }
    }
}
