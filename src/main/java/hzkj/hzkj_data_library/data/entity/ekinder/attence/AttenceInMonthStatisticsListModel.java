/*
 * A month's list with one entry per staff member: user_id, name and a count of days.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A month's punch days of each staff member, in msg.obj.list.
 */
public class AttenceInMonthStatisticsListModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable
        {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable
            {
                public String user_id;
                public String name;
                /**
                 * An int, so it reads 0 when not filled.
                 */
                public int days;
            }
        }
    }
}
