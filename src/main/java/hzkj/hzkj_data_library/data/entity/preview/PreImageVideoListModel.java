/*
 * Describes one preview item, which is an image unless _image is set false, with a path, an
 * optional cover path and a local flag. The two-argument constructor leaves the cover path null
 * and _local false.
 */
package hzkj.hzkj_data_library.data.entity.preview;

import java.io.Serializable;

public class PreImageVideoListModel implements Serializable {
    /**
     * 是否为图片
     **/
    public boolean _image = true;
    /**
     * 图片/视频地址
     **/
    public String _path;
    /**
     * 视频封面
     **/
    public String _video_pic_path;
    /**
     * 是否本地
     **/
    public boolean _local = false;

    public PreImageVideoListModel() {
    }

    public PreImageVideoListModel(boolean _param_image, String _param_path) {
        this._image = _param_image;
        this._path = _param_path;
    }

}
