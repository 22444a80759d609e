/*
 * Holds a list of department-style records inside the same msg envelope as
 * AttenceDepartmentInfoModel, with obj holding an ArrayList rather than one record. Its ObjModel
 * has the same field names and types as that class's ObjModel but is a separate type, so instances
 * cannot be assigned across the two. All levels are Serializable, and ArrayList is too, so the
 * whole structure serializes together.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

public class AttenceInDayStatisticsListModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public Object message;
        public boolean success;
        /**
         * Null and an empty list are different states here, so readers should check for null
         * before iterating.
         */
        public ArrayList<ObjModel> obj;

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

            /**
             * Object-typed fields like this one must hold Serializable values, or Java
             * serialization of the whole model fails.
             */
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
