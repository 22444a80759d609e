/*
 * Holds a two-level list: each obj entry carries its own orgList of nested entries, all wrapped in
 * the msg envelope. Every field is public and there are no methods, so nothing keeps the nested
 * lists consistent with their parent entries.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.childgame;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildGameClassListModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public boolean success;
        public Object message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable
        {
            public String seq_no;
            public String create_date;
            public String class_type;
            public String name;
            public String grade;
            public String branch_id;
            public String id;
            /**
             * Can be null independently of obj, so code walking the tree must check each level.
             */
            public ArrayList<OrgListModel> orgList;
            public String status;
            public String creator;
            public String promoted;

            public static class OrgListModel implements Serializable
            {
                /**
                 * The _num counts are Strings here, unlike the int counts in
                 * ChildGameSiteListModel, so they need parsing before any arithmetic.
                 */
                public String arrive_num;
                public String grade_type;
                public String un_arrive_num;
                public String name;
                public String id;
                public String bespeak_num;
                public String term_id;
            }
        }
    }
}
