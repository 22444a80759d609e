/*
 * Holds a single record under msg.obj with a class name and id, a term id and a count.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.user;

import java.io.Serializable;

public class UserTermAndClassModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;
        public Object message;
        public boolean success;

        public static class ObjModel implements Serializable {
            public String class_name;
            public String term_id;
            /**
             * The count is the only int here and reads 0 until set, while both ids are strings.
             */
            public int cnt;
            public String class_id;
        }
    }
}
