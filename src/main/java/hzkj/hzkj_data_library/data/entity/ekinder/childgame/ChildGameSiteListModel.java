/*
 * Holds a list of per-zone count entries in the msg envelope. Here the three counts are ints while
 * id and term_id are Strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.childgame;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildGameSiteListModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public boolean success;
        public Object message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable
        {
            /**
             * Defaults to 0 when unset, so an unset count reads the same as zero arrivals.
             */
            public int arrive_num;
            public String id;
            public int bespeak_num;
            public int un_arrive_num;
            public String zone_name;
            public String term_id;
        }
    }
}
