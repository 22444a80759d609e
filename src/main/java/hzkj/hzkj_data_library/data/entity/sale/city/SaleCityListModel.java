/*
 * Holds a result with a context path, a version string, an empty user holder and a msg with a list
 * of records. Each record carries its own code and a parent_code, plus a level and an initial.
 */
package hzkj.hzkj_data_library.data.entity.sale.city;

import java.io.Serializable;
import java.util.ArrayList;

public class SaleCityListModel implements Serializable {
    public String contextPath;
    public UserModel user;
    public String version;
    public MsgModel msg;

    /**
     * UserModel has no fields, so serializing it writes only the object itself and never any user
     * data.
     */
    public static class UserModel implements Serializable {

    }

    public static class MsgModel implements Serializable {
        public Object message;
        public boolean success;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String code;
            public String status_date;
            public int level;
            public String create_date;
            public String parent_code;
            public int creator;
            public String status;
            public String name;
            public String initial;
        }
    }
}
