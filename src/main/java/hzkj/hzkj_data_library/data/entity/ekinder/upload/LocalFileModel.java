/*
 * Flat Serializable holder for one local file: an int id, its path, a progress label, extra
 * parameters and a duration.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import java.io.Serializable;
import java.util.HashMap;

public class LocalFileModel implements Serializable {
    public int _file_id;
    public String _file_path;
    public String progress_name;
    /**
     * A HashMap allows null keys and values, and any value put here must itself be Serializable
     * for this object to serialize.
     */
    public HashMap<String, Object> _request_param;
    public long duration;
    public String _picture_type;
}
