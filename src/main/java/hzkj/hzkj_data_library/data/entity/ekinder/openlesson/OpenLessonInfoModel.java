/*
 * Holds one course record in the msg envelope. The record carries three independent lists,
 * recmd_list, section_list and member_list, each with its own nested class. Many fields are typed
 * Object; these must hold Serializable values at runtime, or serializing the tree throws
 * NotSerializableException. There are no methods, so counts such as sect_cnt or learner_cnt are
 * not checked against the lists' sizes.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.openlesson;

import java.io.Serializable;
import java.util.ArrayList;

public class OpenLessonInfoModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable
        {
            public String create_date;

            public int total_score;

            public String teacher;

            public int course_id;

            public int learner_cnt;

            public Object pub_date;

            /**
             * A double here, while total_score is an int, so the two carry different precision.
             */
            public double score_cnt;

            public String status;

            public int finish_cnt;

            public Object deleter;

            public String course_pic;

            /**
             * section_count and sect_cnt are separate int fields; neither is derived from
             * section_list or from the other.
             */
            public int section_count;

            public int sect_cnt;

            public Object theme_name;

            public int creator;

            public Object del_date;

            public String tec_remark;

            public String course_name;

            public String remark;

            public int theme_class;

            public String whether_enrol;

            public Object theme_id;

            public Object publisher;

            /**
             * The three lists can each be null on their own, so check every one before iterating.
             */
            public ArrayList<RecmdListModel> recmd_list;

            public ArrayList<SectionListModel> section_list;

            public ArrayList<MemberListModel> member_list;

            /**
             * One list entry per section; attach_id and section_id are ints and read as 0 when
             * unset.
             */
            public static class SectionListModel implements Serializable
            {
                public int course_id;

                public int creator;

                public String status;

                public double score_cnt;

                /**
                 * A long, while the text form sits separately in hTime; the class does not keep
                 * them in step.
                 */
                public long duration;

                public int section_id;

                public int attach_id;

                public int open_no;

                /**
                 * trial and free are ints, not booleans, so callers compare their values.
                 */
                public int trial;

                public String hTime;

                public String whether_enrol;

                public String section_name;

                public int seq_no;

                public String create_date;

                public String remark;

                public String url;

                public int free;
            }

            /**
             * Dates and score here are mixed: begin_date is a String, while check_date,
             * finish_date, score_date and score are Object.
             */
            public static class MemberListModel implements Serializable
            {
                public int cl_id;

                public String status;

                public Object check_date;

                public int user_id;

                public String check_status;

                public String head_pic;

                public int section_id;

                public String begin_date;

                public Object finish_date;

                public Object checker;

                public Object score_date;

                /**
                 * Typed Object, so callers must check its runtime type before using it as a
                 * number.
                 */
                public Object score;

                public int course_id;

                public String name;
            }

            /**
             * Repeats most course fields for recommended entries, but as a separate class whose
             * field types differ in places.
             */
            public static class RecmdListModel implements Serializable
            {
                public Object theme_name;

                public int finish_cnt;

                /**
                 * A String here, unlike the int section_count in ObjModel, so code copying between
                 * the two must convert.
                 */
                public String section_count;

                public String teacher;

                public Object del_date;

                public int learner_cnt;

                public Object pub_date;

                public Object deleter;

                public String course_pic;

                public int creator;

                public String remark;

                public int sect_cnt;

                public int course_id;

                public String tec_remark;

                public int theme_class;

                public int total_score;

                public Object theme_id;

                public String first_section_url;

                public double score_cnt;

                public Object publisher;

                public String create_date;

                public String course_name;

                public String status;

                public String first_section_name;
            }
        }
    }
}
