/*
 * Parses a report page: msg wraps message, success and a page object whose list entries give an
 * id, title, user name, read mark and date.
 */
package hzkj.hzkj_data_library.data.entity.sale.report;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of work reports, in msg.obj.list.
 */
public class ReportListModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable
        {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable
            {
                public String id;
                public String title;
                public String user_name;
                /**
                 * is_read is a string, not a boolean, so read it as text.
                 */
                public String is_read;
                public String create_date;
            }
        }
    }
}
