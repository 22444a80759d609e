/*
 * A list of notice types, each with an id and a name, inside the usual msg reply with its message
 * and success flag.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.announcement;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The notice types (sectors), in msg.obj.
 */
public class AnnouncementTypeListModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable
        {
            public String id;
            public String name;
        }
    }
}
