/*
 * One day's counts for a department. Its ObjModel is also the element type of the list in
 * AttenceInMonthStatisticsInfoModel.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A day's attendance counts of a department (zc normal, wdk no punch).
 */
public class AttenceInDayStatisticsListInfoModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable
        {
            public String date;
            /**
             * Both counts are ints, so they default to 0 when not filled.
             */
            public int zc_count;
            public int wdk_count;
        }
    }
}
