/*
 * Holds a result whose msg gives only a success flag and a list of directory records. Each record
 * carries its level, parent id and path code, and there is no message field at this level.
 */
package hzkj.hzkj_data_library.data.entity.estimate.place;

import java.io.Serializable;
import java.util.ArrayList;

public class EstimatePlaceFolderFirstListModel implements Serializable {
    public MsgModel msg;


    public static class MsgModel implements Serializable {
        public boolean success;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String code;
            public int level;
            public int parent_id;
            public String path_code;
            public int dir_id;
            public String dir_name;
            public boolean flag;
        }
    }


}
