/*
 * Wraps one section entry with the server's message and success flag.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.openlesson;

import java.io.Serializable;

/**
 * One course section (its fields as in OpenLessonInfoModel's section list), inside msg.
 */
public class OpenLessonStarInfoModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        /**
         * The entry type is nested in OpenLessonInfoModel, so both answers share one section
         * shape.
         */
        public OpenLessonInfoModel.MsgModel.ObjModel.SectionListModel obj;
    }
}
