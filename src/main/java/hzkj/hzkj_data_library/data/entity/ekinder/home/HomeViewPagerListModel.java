/*
 * Holds a list of entries in the msg envelope. Every entry field is a String, including the
 * numbered cnt and label fields.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.home;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeViewPagerListModel implements Serializable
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
             * The cnt fields are Strings, so any numeric use needs parsing, and a null means the
             * field was not set.
             */
            public String cnt2;

            public String cnt1;

            public String title;

            public String cnt3;

            public String code;

            public String id;

            public String label2;

            public String label3;

            public String type;

            public String module;

            public String label1;

            public String range;
        }
    }
}
