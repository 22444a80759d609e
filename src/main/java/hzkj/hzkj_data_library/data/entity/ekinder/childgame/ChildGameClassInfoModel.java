/*
 * Holds a list of per-child game records inside a msg envelope with success, message and obj.
 * Every record field is a String, including the is_ and id fields, so callers that need numbers or
 * booleans must parse them.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.childgame;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildGameClassInfoModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public boolean success;
        public Object message;
        /**
         * Null until assigned; callers must treat null and an empty list separately before
         * iterating.
         */
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable
        {
            public String tzg_id;

            public String game_name;

            public String is_bespeak;

            public String in_date;

            public String rec_date;

            public String is_arrive;

            public String infant_name;

            public String time_phase;

            public String zone_id;

            public String arrive;

            public String zone_name;

            public String bespeak;

            public String record_type;

            public String infant_id;
        }
    }
}
