/*
 * Each list entry is AttenceInDayStatisticsListInfoModel's record, so a month reads as a series of
 * date, zc_count and wdk_count entries.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A month's attendance counts of a department, one entry a day, in msg.obj.list.
 */
public class AttenceInMonthStatisticsInfoModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        public ObjModel obj;

        public static class ObjModel implements Serializable
        {
            public ArrayList<AttenceInDayStatisticsListInfoModel.MsgModel.ObjModel> list;
        }
    }
}
