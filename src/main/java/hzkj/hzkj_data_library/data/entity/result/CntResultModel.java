/*
 * Carries a success flag, a message and an int value as obj.
 */
package hzkj.hzkj_data_library.data.entity.result;

import java.io.Serializable;

public class CntResultModel implements Serializable {
    public String message;
    public boolean success;
    public int obj;
}
