/*
 * Holds a result wrapper whose msg gives a success flag, a text message and a list of directory
 * records. Every record field, including the ids and the count, is kept as a String.
 */
package hzkj.hzkj_data_library.data.entity.estimate.place;

import java.io.Serializable;
import java.util.ArrayList;

public class EstimatePlaceDirListModel implements Serializable {
    public MsgModel msg;


    public static class MsgModel implements Serializable {
        public String message;
        public boolean success;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String code;
            public String dir_id;
            public String inst_id;
            public String dir_name;
            public String seq_no;
            public String cnt;
        }
    }


}
