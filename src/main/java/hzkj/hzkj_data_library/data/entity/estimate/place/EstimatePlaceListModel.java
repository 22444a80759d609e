/*
 * Holds a result whose msg gives a success flag, a message of any type and a list of file records.
 * The records carry path, title, size and status, plus a select flag.
 */
package hzkj.hzkj_data_library.data.entity.estimate.place;

import java.io.Serializable;
import java.util.ArrayList;

public class EstimatePlaceListModel implements Serializable {
    public MsgModel msg;


    public static class MsgModel implements Serializable {
        public Object message;
        public boolean success;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String local_path;
            public String path;
            public String title;
            public int id;
            public String create_date;
            public int size;
            public String sub_title;
            public String file_path;
            public int status;
            public int dir_id;
            public String file_size;
            public String content_type;
            /**
             * select starts false for every record, as any Java boolean field does when unset.
             */
            public boolean select;
        }
    }


}
