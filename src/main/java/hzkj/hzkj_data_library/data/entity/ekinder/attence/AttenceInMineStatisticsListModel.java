/*
 * Wraps a list of the same records that AttenceListModel uses (id, sa_id, name, io_date), so a
 * change to that class also changes this reply.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's punches of a month (as AttenceListModel's io records), in msg.obj.
 */
public class AttenceInMineStatisticsListModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        public ArrayList<AttenceListModel.MsgModel.ObjModel> obj;
    }
}
