/*
 * Wraps a list of menu entries with the server's message and success flag.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.home;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The mobile app's menu entries (their fields as in HomeMenuLastListModel), inside msg.
 */
public class HomeMoreMenuListModel implements Serializable
{
    public MsgModel msg;

    public static class MsgModel implements Serializable
    {
        public String message;
        public boolean success;
        /**
         * Reuses HomeMenuLastListModel's entry type, so changing that class reshapes these entries
         * too.
         */
        public ArrayList<HomeMenuLastListModel.ObjModel> obj;
    }
}
