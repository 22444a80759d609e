/*
 * Follows the reply's JSON nesting of msg, obj, page and list. Because it is Serializable, it can
 * travel in an Intent or Bundle.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.announcement;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of campus notices, in msg.obj.page.
 */
public class AnnouncementListModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable
        {
            public PageModel page;

            public static class PageModel implements Serializable
            {
                /**
                 * Null until filled, like every object field here.
                 */
                public ArrayList<ListModel> list;

                public static class ListModel implements Serializable
                {
                    public String id;
                    public String sector_id;
                    public String title;
                    public String content;
                    /**
                     * Kept as text; nothing here parses the date.
                     */
                    public String create_date;
                }
            }
        }
    }
}
