/*
 * Holds a list of file records under msg.obj, with no logic and no success or message field
 * alongside them.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import java.io.Serializable;
import java.util.ArrayList;

public class InsertFileModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        /**
         * Unlike the single obj in the other envelopes, this is a list, so one holder can carry
         * several file records; it stays null until assigned.
         */
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String name;
            public String id;
            public String attachId;
            public String file_type;
            public String attach_type;
            public String file_url;
            public String uploader;
            public String file_path;
        }
    }
}
