/*
 * Flat Serializable holder for a success flag, message, two string values and an int, with no
 * logic.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.user;

import java.io.Serializable;

public class UserCodeCrmModel implements Serializable {
    public String data;
    public String obj;
    public boolean success;
    public String message;
    public int int_val;
}
