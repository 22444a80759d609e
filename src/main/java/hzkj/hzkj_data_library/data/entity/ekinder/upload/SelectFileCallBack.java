/*
 * Single-method callback that receives a map of string keys to string values through _callback.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import java.util.Map;

public interface SelectFileCallBack {
    void _callback(Map<String, String> fileModel);
}
