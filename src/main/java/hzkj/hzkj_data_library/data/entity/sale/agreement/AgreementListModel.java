/*
 * Holds a paged list of rows. obj gives the page number, size, totals and first and last page
 * flags. Each row carries the int ids of the people involved alongside their names, two double
 * amounts, a list of remarks and one nested task record.
 */
package hzkj.hzkj_data_library.data.entity.sale.agreement;

import java.io.Serializable;
import java.util.ArrayList;

public class AgreementListModel implements Serializable {

    /**
     * msg is null until it is assigned, so a reader checks it before reaching obj.
     */
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public int pageNumber;
            public int pageSize;
            public int totalPage;
            public int totalRow;
            public boolean firstPage;
            public boolean lastPage;
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                public int id;
                /**
                 * cooperator, tech_supportor, leader, checker and creator are int ids. Each has a
                 * matching name field further down, such as cooperator_name or supportor_name.
                 * These are separate fields, and nothing here keeps an id and its name in step.
                 */
                public int cooperator;
                public int last_task_id;
                public String status;
                public String signing_time;
                public String title;
                public int tech_supportor;
                public int leader;
                public String check_time;
                public String remark;
                /**
                 * amt and money default to 0.0 when unset, which reads the same as a real zero
                 * amount.
                 */
                public double amt;
                public String receive_status;
                public String create_time;
                public String contract_number;
                public int checker;
                public String kinder_name;
                public int cust_id;
                public String cooperator_name;
                public String supportor_name;
                public int contract_receive_id;
                public int creator;
                public String check_name;
                /**
                 * A single nested task record that stays null when not assigned. Within it,
                 * parent_id and branch_id are Strings, while assigner, operator and inst_id are
                 * ints.
                 */
                public LasteTaskModel lasteTask;
                public int check_task_id;
                public String leader_name;
                public int inst_id;
                public String amt_time;
                public double money;
                public String other;
                public String create_name;
                public String type;
                /**
                 * A list of remarks, each with its own date, author name and text. It is null
                 * until assigned and is separate from the single remark String above.
                 */
                public ArrayList<RemarksModel> remarks;

                public static class RemarksModel implements Serializable {
                    public String create_date;
                    public String creator_name;
                    public String remark;
                }

                public static class LasteTaskModel implements Serializable {
                    public int assigner;
                    public String tache_code;
                    public int context_id;
                    public int class_id;
                    public int process_id;
                    public String assign_date;
                    public String status;
                    public String content;
                    public String result;
                    public String parent_id;
                    public String tache_name;
                    public int inst_id;
                    public String task_title;
                    public String context_type;
                    public String checker_name;
                    public String int_flag;
                    public String char_flag;
                    public String branch_id;
                    public String task_type;
                    public int operator;
                    public String sector_code;
                    public int id;
                    public String finish_date;
                    public String result_detail;
                }
            }
        }
    }
}
