/*
 * Holds one page of records with success and message at the top level and no msg wrapper. obj
 * carries the paging numbers plus the list for that page. The classes compute nothing, so the
 * paging fields stay exactly as assigned.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.message.copy;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageCopyModel implements Serializable
{

    public String message;
    public ObjModel obj;


    public boolean success;

    public static class ObjModel implements Serializable
    {

        /**
         * The class does not derive totalPage from totalRow and pageSize, or firstPage and
         * lastPage from pageNumber; whoever fills the object must keep them consistent.
         */
        public int pageSize;
        public int pageNumber;
        public int totalPage;
        public boolean firstPage;
        public int totalRow;
        public boolean lastPage;

        /**
         * Holds only the current page's entries, and is null until assigned.
         */
        public ArrayList<ListModel> list;

        /**
         * Every field is a String, including the ids and dates, so callers must parse them before
         * comparing numbers or ordering by date.
         */
        public static class ListModel implements Serializable
        {

            public String status;
            public String task_status;
            public String inst_code;
            public String tache_name;
            public String result;
            public String assigner;
            public String creator;
            public String create_date;
            public String id;
            public String task_result;
            public String performer;
            public String c_t_name;
            public String task_title;
            public String task_id;
            public String c_t_code;
            public String inst_id;
            public String pc_name;
            public String finish_date;
            public String c_handler;
            public String assign_date;
            public String branch_name;
            public String assigner_name;
            public String process_id;
            public String creator_name;
            public String inst_name;
            public String org_id;
        }
    }
}
