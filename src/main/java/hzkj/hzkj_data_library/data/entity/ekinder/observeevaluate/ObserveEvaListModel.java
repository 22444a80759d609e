/*
 * Parses a page answer for observation evaluations: msg wraps message, success and a page object,
 * whose list holds the entries.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of observation evaluations (the group list and the daily list).
 */
public class ObserveEvaListModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        /**
         * obj is the page object, not the list itself; read the entries from obj.list.
         */
        public ObjModel obj;

        public static class ObjModel implements Serializable
        {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable
            {
                /**
                 * Each entry carries only an id and a name.
                 */
                public String id;
                public String name;
            }
        }
    }
}
