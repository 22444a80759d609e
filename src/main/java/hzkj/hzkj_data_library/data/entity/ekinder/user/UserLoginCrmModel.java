/*
 * Holds a success flag, message, string data and an int at the top level, with the user's details
 * nested under obj. There is no logic, and obj stays null until assigned.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.user;

import java.io.Serializable;

public class UserLoginCrmModel implements Serializable {
    public ObjModel obj;
    public String data;
    public boolean success;
    public String message;
    public int int_val;

    /**
     * Every field is a String, including dates, ids and status, so none of them is parsed or
     * type-checked here.
     */
    public static class ObjModel implements Serializable {
        public String user_id;
        public String user_name;
        public String head_pic;
        public String mobile_phone;
        public String sex;
        public String creator;
        public String url_host;
        public String kinder_id;
        public String kinder_name;
        public String phone_type;
        public String kinder_domain;
        public String create_date;
        public String protocol;
        public String uuid;
        public String idcard_no;
        public String status;
        public String domain;
        public String status_date;
        public String password;
        public String email;
        public String system_type;
        public String token;
    }
}
