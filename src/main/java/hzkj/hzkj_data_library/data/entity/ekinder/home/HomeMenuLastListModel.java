/*
 * Holds success and a list of menu entries at the top level, with no msg wrapper, so callers read
 * obj directly rather than through msg.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.home;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeMenuLastListModel implements Serializable
{
    public boolean success;
    /**
     * Null until assigned; check it before iterating.
     */
    public ArrayList<ObjModel> obj;

    public static class ObjModel implements Serializable
    {
        public String func_name;

        public int first_id;

        public String func_url;

        public int type;

        public String tier;

        public int level;

        public int id;

        public int status;

        public String func_code;

        /**
         * An int rather than a boolean, so it reads 0 when unset.
         */
        public int is_third;

        public String func_sec;

        public int sec_id;
    }
}
