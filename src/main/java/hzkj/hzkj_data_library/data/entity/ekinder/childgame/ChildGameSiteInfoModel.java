/*
 * Holds a list of site entries in the msg envelope, each with its own infant_list of per-child
 * records. Unlike most envelopes here, message is typed String rather than Object. The per-child
 * class has most of the fields of ChildGameClassInfoModel's record and adds class_name, but it
 * lacks arrive, zone_name and bespeak.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.childgame;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildGameSiteInfoModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable
        {
            /**
             * num, id and tz_id are ints and read as 0 when never set, so a 0 cannot be told apart
             * from a missing value.
             */
            public int num;

            public String name;

            public String create_date;

            public String creator_name;

            public String pic_url;

            public int id;

            public String status;

            /**
             * Null until assigned, separately from the parent entry.
             */
            public ArrayList<InfantListModel> infant_list;

            public int tz_id;

            public static class InfantListModel implements Serializable
            {
                public String tzg_id;

                public String game_name;

                public String is_bespeak;

                public String in_date;

                public String rec_date;

                public String is_arrive;

                public String time_phase;

                public String infant_name;

                public String zone_id;

                public String record_type;

                public String infant_id;

                public String class_name;
            }
        }
    }
}
