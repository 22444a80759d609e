/*
 * Holds a list of records, each with id, sa_id, name and io_date, inside the usual msg reply.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A day's shifts of the user, or the user's punches (io records) of a day, in msg.obj.
 */
public class AttenceListModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        public ArrayList<ObjModel> obj;

        /**
         * Also the element type of AttenceInMineStatisticsListModel's list, so its fields serve
         * both replies.
         */
        public static class ObjModel implements Serializable
        {
            public String id;
            public String sa_id;
            public String name;
            public String io_date;
        }
    }
}
