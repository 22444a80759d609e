/*
 * Holds one record in a msg envelope whose message is a String. The record carries an attachList
 * of file entries, and every level is Serializable.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.chip;

import java.io.Serializable;
import java.util.ArrayList;

public class ChipInfoModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable
        {
            public int id;
            public String name;
            public String flag;
            public String remark;
            /**
             * Null until assigned; check it before iterating even when obj is set.
             */
            public ArrayList<AttachListModel> attachList;
            public String create_date;

            public static class AttachListModel implements Serializable
            {
                /**
                 * A long, so sizes above Integer.MAX_VALUE (2147483647) fit without overflow,
                 * unlike the int id beside it.
                 */
                public long size;
                public String name;
                public String file_path;
                public String file_type;
                public int id;
                public String attach_type;
            }
        }
    }
}
