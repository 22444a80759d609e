/*
 * A flat result carrying a success flag, a message, String data, an int value and an untyped obj.
 */
package hzkj.hzkj_data_library.data.entity.result;

import java.io.Serializable;

public class ResultCrmModel implements Serializable {
    public boolean success;
    public String message;
    public String data;
    public int int_val;
    public Object obj;
}
