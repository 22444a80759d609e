/*
 * Parses the replies to an interaction question: each entry in msg.obj gives who replied, when,
 * the text, and its pictures and voice clips.
 */
package hzkj.hzkj_data_library.data.entity.estimate.interact;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 互动回复列表返回数据
 */
public class EstimateInteractReplyListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public boolean success;
        public ArrayList<ObjModel> obj;
        public static class ObjModel implements Serializable {
            /**
             * id is an int here, unlike the string ids of the question list.
             */
            public int id;
            public int replyer_type;
            public String replyer_name;
            public String reply_time;
            public String reply_ct;
            public String user_id;
            public ArrayList<PicListModel> picList;
            /**
             * Pictures and voices come in separate lists on the same reply.
             */
            public ArrayList<VoiceListModel> voiceList;
            public static class PicListModel implements Serializable {
                /**
                 * content_type is text kept beside each picture's path.
                 */
                public String content_type;
                public String file_path;
            }
            public static class VoiceListModel implements Serializable {
                public String file_path;
                public int duration;
            }
        }
    }
}
