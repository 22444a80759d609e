/*
 * Holds one page of temperature records as plain public fields with no logic. msg carries the
 * success flag and message, msg.obj carries the paging counters, and obj.list holds the rows. Each
 * nested class is Serializable as well, so the whole tree can go through Java serialization.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.temperature;

import java.io.Serializable;
import java.util.ArrayList;

public class TemperatureListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;
        public String message;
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
                /**
                 * The date, reading and status are all strings, so any numeric check on
                 * temperature needs parsing first.
                 */
                public String enter_date;
                public String temperature;
                public String temp_status;
            }
        }
    }
}
