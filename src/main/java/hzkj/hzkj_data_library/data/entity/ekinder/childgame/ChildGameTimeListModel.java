/*
 * Holds one zone record in the msg envelope, not a list: obj is a single ObjModel whose phase_list
 * carries the time ranges. Its id fields mix types: id, branch_id, class_id and rule_id are int,
 * while term_id and deleter are String. Nothing in the classes ties phase_list entries to their
 * parent, so each PhaseListModel also stores its own zone_id.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.childgame;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildGameTimeListModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public boolean success;
        public Object message;
        public ObjModel obj;

        public static class ObjModel implements Serializable
        {
            public int id;

            public String zone_code;

            public String term_id;

            public int branch_id;

            public String pep_model;

            public String zone_type;

            public String del_date;

            public String grade_type;

            /**
             * An int, not a boolean, so callers compare its value rather than test it as true or
             * false; it reads 0 when unset.
             */
            public int is_time_phase;

            public String zone_name;

            public int creator;

            public int zone_type_id;

            public String status;

            public String flag_code;

            public String deleter;

            public String zone_ip;

            public int all_pep_num;

            public int class_id;

            public String create_date;

            public String remark;

            public String area_pic;

            public String class_name;

            /**
             * Null until assigned, and can be null even when obj is present.
             */
            public ArrayList<PhaseListModel> phase_list;

            public String open_status;

            public int rule_id;

            /**
             * begin_time and end_time are Strings, so sorting or comparing ranges requires parsing
             * them first; the class does not check that begin comes before end.
             */
            public static class PhaseListModel implements Serializable
            {
                public int zone_id;

                public int id;

                public String begin_time;

                public String end_time;
            }
        }
    }
}
