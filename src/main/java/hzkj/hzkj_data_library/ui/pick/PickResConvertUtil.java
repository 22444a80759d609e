package hzkj.hzkj_data_library.ui.pick;

import com.luck.picture.lib.entity.LocalMedia;

import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel;

import java.util.ArrayList;

public class PickResConvertUtil {

    /**
     * 选择资源转换为本地路径合集
     */
    public static ArrayList<String> _get_local_media_to_path(ArrayList<LocalMedia> _param_list) {
        // Collects getRealPath rather than getPath, so the result holds the real path of each
        // local pick; remote entries are dropped, not converted.
        ArrayList<String> _return_list = new ArrayList<>();
        if (_param_list == null) {
            return _return_list;
        }
        for (int i = 0; i < _param_list.size(); i++) {
            if (_param_list.get(i).getPath() != null) {
                if (!_param_list.get(i).getPath().contains("http://") && !_param_list.get(i).getPath().contains("https://")) {
                    _return_list.add(_param_list.get(i).getRealPath());
                }
            }
        }
        return _return_list;
    }

    /**
     * 选择资源转换合集
     * SelectFileModel
     */
    public static ArrayList<SelectFileModel> _get_local_media_to_select_model(ArrayList<LocalMedia> _param_list) {
        // Each kept item becomes a model built with false, carrying its real path, its file name
        // and the pending-upload status label.
        ArrayList<SelectFileModel> _return_list = new ArrayList<>();
        if (_param_list == null) {
            return _return_list;
        }
        for (int i = 0; i < _param_list.size(); i++) {
            if (_param_list.get(i).getPath() != null) {
                if (!_param_list.get(i).getPath().contains("http://") && !_param_list.get(i).getPath().contains("https://")) {
                    SelectFileModel _temp_model = new SelectFileModel(false);
                    _temp_model._file_path = _param_list.get(i).getRealPath();
                    _temp_model._file_name = _param_list.get(i).getFileName();
                    _temp_model.progress_name = "等待上传";
                    // The type comes from the first matching substring of the MIME type. For
                    // example, video/mp4 gives picture type video, file type 2 and the clip's
                    // duration, while image/jpeg gives image and 1. Office, medias and pdf set
                    // only the picture type, and an unmatched type leaves both unset but the item
                    // is still added.
                    if (_param_list.get(i).getMimeType().contains("image")) {
                        _temp_model._picture_type = "image";
                        _temp_model._file_type = 1;
                    } else if (_param_list.get(i).getMimeType().contains("video")) {
                        _temp_model._picture_type = "video";
                        _temp_model._file_type = 2;
                        _temp_model.duration = _param_list.get(i).getDuration();
                    } else if (_param_list.get(i).getMimeType().contains("office")) {
                        _temp_model._picture_type = "office";
                    } else if (_param_list.get(i).getMimeType().contains("medias")) {
                        _temp_model._picture_type = "medias";
                    } else if (_param_list.get(i).getMimeType().contains("pdf")) {
                        _temp_model._picture_type = "pdf";
                    }
                    _return_list.add(_temp_model);
                }
            }
        }
        return _return_list;
    }

    /**
     * 选择资源转换合集
     * SelectFileModel
     */
    public static ArrayList<SelectFileModel> _get_local_media_to_select_file_model(ArrayList<LocalMedia> _param_list) {
        ArrayList<SelectFileModel> _return_list = new ArrayList<>();
        if (_param_list == null) {
            return _return_list;
        }
        // One SelectFileModel(true) is placed first while fewer than 9 items were passed, so 3
        // picks give 4 entries and 9 picks give 9. The count includes items later skipped for a
        // null path.
        if (_param_list.size() < 9) {
            _return_list.add(new SelectFileModel(true));
        }
        for (int i = 0; i < _param_list.size(); i++) {
            if (_param_list.get(i).getPath() != null) {
                SelectFileModel _temp_model = new SelectFileModel(false);
                _temp_model._file_select = true;
                // Anything whose MIME type lacks image, video included, counts as type 2.
                if (_param_list.get(i).getMimeType().contains("image")) {
                    _temp_model._file_type = 1;
                } else {
                    _temp_model._file_type = 2;
                }
                // Remote entries keep their URL from getPath and are marked as network files,
                // while local ones use getRealPath. The compress path is copied in both cases.
                if (!_param_list.get(i).getPath().contains("http://") && !_param_list.get(i).getPath().contains("https://")) {
                    _temp_model._file_network = false;
                    _temp_model._file_path = _param_list.get(i).getRealPath();
                } else {
                    _temp_model._file_network = true;
                    _temp_model._file_path = _param_list.get(i).getPath();
                }
                _temp_model._file_compress_path = _param_list.get(i).getCompressPath();
                _return_list.add(_temp_model);
            }
        }
        return _return_list;
    }

    /**
     * 选择资源转换合集（指定数量）
     * SelectFileModel
     */
    public static ArrayList<SelectFileModel> _get_local_media_to_select_file_model_cnt(ArrayList<LocalMedia> _param_list, int _param_cnt) {
        ArrayList<SelectFileModel> _return_list = new ArrayList<>();
        if (_param_list == null) {
            return _return_list;
        }
        // Works like the method above with the limit passed in. With _param_cnt 5, four picks give
        // a leading SelectFileModel(true) and five picks do not; with 0 or less it is never added.
        if (_param_list.size() < _param_cnt) {
            _return_list.add(new SelectFileModel(true));
        }
        for (int i = 0; i < _param_list.size(); i++) {
            if (_param_list.get(i).getPath() != null) {
                SelectFileModel _temp_model = new SelectFileModel(false);
                _temp_model._file_select = true;
                if (_param_list.get(i).getMimeType().contains("image")) {
                    _temp_model._file_type = 1;
                } else {
                    _temp_model._file_type = 2;
                }
                if (!_param_list.get(i).getPath().contains("http://") && !_param_list.get(i).getPath().contains("https://")) {
                    _temp_model._file_network = false;
                    _temp_model._file_path = _param_list.get(i).getRealPath();
                } else {
                    _temp_model._file_network = true;
                    _temp_model._file_path = _param_list.get(i).getPath();
                }
                _temp_model._file_compress_path = _param_list.get(i).getCompressPath();
                _return_list.add(_temp_model);
            }
        }
        return _return_list;
    }
}
