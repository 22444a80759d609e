/*
 * Holds one page of list entries in the same msg, obj, list nesting as the other paged holders,
 * with no logic of its own. Each row mixes string fields with the int fields id and org_id.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.together;

import java.io.Serializable;
import java.util.ArrayList;

public class TogetherActModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;
        /**
         * Declared as Object rather than String, so it can hold whatever value type is assigned to
         * it, and callers must cast or check it before use.
         */
        public Object message;
        public boolean success;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;
            public int totalPage;
            public int totalRow;
            public int pageNumber;
            public int pageSize;
            public boolean firstPage;
            public boolean lastPage;

            public static class ListModel implements Serializable {
                public String title;
                public String logo_url;
                public String last_saying_date;
                /**
                 * As an int it reads 0 until set, so 0 cannot be told apart from an id that was
                 * never filled.
                 */
                public int id;
                public String disc_type;
                public String chatroom_id;
                public String status;
                public String at_name;
                public int org_id;
                public String org_name;
                public String order_status;
            }
        }
    }
}
