/*
 * Holds a success flag and message under msg, with the member's account fields under msg.obj. Each
 * field is a String and stays null until assigned.
 */
package hzkj.hzkj_data_library.data.entity.estimate.login;

import java.io.Serializable;

/**
 * 登录返回数据
 */
public class EstimateLoginInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public String password;
            public String member_id;
            public String mem_acc_prop;
            public String name;
            public String position;
            public String mobile_tel;
            public String status;
            public String sys_title;
            public String sys;
            public String id;
        }
    }
}
