/*
 * Flat Serializable holder for one file's remote and local paths, name, type, URL and picture
 * type, plus a duration kept as a long.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import java.io.Serializable;

public class FileModel implements Serializable {
    public String _file_path;
    public String _file_local_path;
    public String _file_name;
    public String _file_type;
    public String _file_url;
    public String _picture_type;
    public long _duration;
}
