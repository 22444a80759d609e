/*
 * Holds a result whose msg gives a success flag, a message of any type and a list of file records.
 * The records mix String ids with int size, file_exit and file_local values, and add a
 * select_state flag.
 */
package hzkj.hzkj_data_library.data.entity.estimate.upload;

import java.io.Serializable;
import java.util.ArrayList;

public class EstimateUploadListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public Object message;
        public boolean success;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String file_path;
            public String title;
            public String local_path;
            public String org_name;
            public String create_date;
            public int size;
            public String code;
            public String id;
            public int file_exit;
            public String dir_id;
            public String content_type;
            public int file_local;
            public String app_date;
            /**
             * select_state starts false for each new record because it has no initializer.
             */
            public boolean select_state;
            public String file_size;
        }
    }


}
