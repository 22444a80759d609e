/*
 * Holds a result whose msg gives a success flag and a list of records. The records use int ids,
 * ranks, a level and an attachment count, with idf_name as the only text.
 */
package hzkj.hzkj_data_library.data.entity.estimate.place;

import java.io.Serializable;
import java.util.ArrayList;

public class EstimatePlaceFolderSecondListModel implements Serializable {
    public MsgModel msg;


    public static class MsgModel implements Serializable {
        public boolean success;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public int idf_id;
            public int item_id;
            public String idf_name;
            public int level;
            /**
             * attach_cnt reads 0 when never assigned, the same as a real count of zero.
             */
            public int attach_cnt;
            public int idf_rank;
            public int idx_id;
            public int dl_id;
            public int idx_rank;
        }
    }


}
