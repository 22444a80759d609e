/*
 * Wraps a single text value in msg.obj with the server's message and success flag.
 */
package hzkj.hzkj_data_library.data.entity.estimate.banner;

import java.io.Serializable;

/**
 * 首页图片返回数据: obj is the picture URL
 */
public class EstimateBannerInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public boolean success;
        public String obj;
    }
}
