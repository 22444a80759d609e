/*
 * Holds a msg with a string obj, a success flag and a message, plus user, contextPath and version
 * at the top level.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.user;

import java.io.Serializable;

public class UserCodeModel implements Serializable {
    public MsgModel msg;
    public UserModel user;
    public String contextPath;
    public String version;

    /**
     * Declares no fields, so an instance carries nothing but its own presence.
     */
    public static class UserModel implements Serializable {
    }

    public static class MsgModel implements Serializable {
        public String obj;
        public String message;
        public boolean success;
    }
}
