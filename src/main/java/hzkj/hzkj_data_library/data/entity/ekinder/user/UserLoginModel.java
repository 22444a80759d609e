/*
 * Holds a msg whose obj gathers a user's profile, contact, school and token fields, next to
 * top-level user, contextPath and version values. There is no logic, and each field stays null or
 * false until assigned.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.user;

import java.io.Serializable;

public class UserLoginModel implements Serializable {
    public MsgModel msg;
    public UserModel user;
    public String contextPath;
    public String version;

    /**
     * Declares no fields, so an instance carries nothing but its own presence.
     */
    public static class UserModel implements Serializable {
    }

    public static class MsgModel implements Serializable {
        public ObjModel obj;
        public String message;
        public boolean success;

        /**
         * Every field here is a String, ids and dates included, so callers must parse them before
         * comparing or doing arithmetic.
         */
        public static class ObjModel implements Serializable {
            public String sex;
            public String gw_visit_time;
            public String kinder_name;
            public String register_date;
            public String position;
            public String wx_open_id;
            public String id;
            public String home_addr;
            public String mobile_phone;
            public String name;

            public String sale_token;
            public String head_pic;
            public String uuid;
            public String status;
            public String user_id;
            public String code;

            public String oppo_token;
            public String password;
            public String create_date;
            public String phone_type;
            public String protocol;
            public String email;
            public String birth_date;
            public String un_id;
            public String recmd_id;
            public String kinder_domain;

            public String url_host;
            public String pic_url;
            public String token;
            public String sale_phone_style;
            public String qq;
            public String kinder_id;
            public String id_card;
            public String open_time;
            public String idcard_no;
        }
    }
}
