/*
 * Holds one department record inside a response envelope: the outer object keeps one msg, and msg
 * keeps a success flag, a message and a single obj record. The classes have only public fields and
 * no methods, so callers read and write them directly. Every nested class also implements
 * Serializable, so the whole tree can be serialized as one object.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;

public class AttenceDepartmentInfoModel implements Serializable
{

    /**
     * Null until assigned, so callers must check it before reading success or obj.
     */
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        /**
         * Typed Object, so the value placed here must itself be Serializable at runtime, or
         * serializing the tree throws NotSerializableException.
         */
        public Object message;
        public boolean success;
        public ObjModel obj;

        /**
         * The int fields default to 0 and the String or Object fields default to null when not
         * set, so 0 and null can also mean the value was never filled.
         */
        public static class ObjModel implements Serializable
        {
            public int level;

            public int wdk_count;

            public String range;

            public String create_date;

            public int parent_id;

            public int seq_no;

            public int id;

            public int qj_count;

            public int zc_count;

            public int creator;

            public String status;

            public String org_type;

            public String color;

            public int yd_count;

            public Object grade;

            public String easemob_group_id;

            public String remark;

            public int branch_id;

            public String name;

            public Object code;

            public String pic_url;

            public Object loc_id;

            public String upgrade_date;

            public Object int_flag;

            public Object bel_level;

            public Object bel_class;

            public Object date_flag;

            public Object theme_class;

            public int cd_count;
        }
    }
}
