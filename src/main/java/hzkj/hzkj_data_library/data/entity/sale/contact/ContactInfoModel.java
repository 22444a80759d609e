/*
 * Holds a result whose msg gives a success flag, a message of any type and a single contact record
 * rather than a list. The record carries phone, email, position, picture and an int id.
 */
package hzkj.hzkj_data_library.data.entity.sale.contact;

import java.io.Serializable;

public class ContactInfoModel implements Serializable {
    public MsgModel msg;


    public static class MsgModel implements Serializable {
        public Object message;
        public boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public String mobile_phone;
            public String name;
            public String staff_sex;
            public String position_name;
            public String email;
            public String head_pic;
            public String djnames;
            public String qq;
            public String staff_name;
            public int id;
            /**
             * knowAll stays false unless it is assigned.
             */
            public boolean knowAll;
        }
    }


}
