/*
 * Bundles everything about one selectable file: where it came from, its paths and id, its
 * selection and upload state, its progress views and cancel text, and the presenter and callback
 * it is used with. It has no logic beyond two constructors. The int and long fields start at 0 and
 * the booleans at false unless set.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;

import hzkj.hzkj_data_library.data.presenter.upload.PresenterHzUploadImpl;

import java.io.Serializable;
import java.util.HashMap;

public class SelectFileModel implements Serializable {

    ///文件来源
    public int _file_type;
    ///压缩文件路径
    public String _file_compress_path;
    ///原始文件地址
    public String _file_path;
    ///文件名称
    public String _file_name;
    ///文件id
    public int _file_id = 0;
    ///其他参数
    public HashMap<String, Object> _request_param;
    ///是否是网络地址
    public boolean _file_network;

    public boolean _file_select;

    public int _file_state;

    public String _picture_type;

    public int progress;

    public String progress_name;

    /**
     * These view fields point at on-screen widgets, so the values they show only change when the
     * code that sets these fields also updates them.
     */
    public View progress_view;

    public TextRoundCornerProgressBar progress_bar;

    public AppCompatTextView progress_state_txt;

    public AppCompatTextView progress_cancel_txt;

    public PresenterHzUploadImpl _presenter;

    public SelectFileCallBack _call_back;

    public long duration = 0;

    /**
     * Starts at 0 by explicit initialisation, and is separate from _file_state and is_cancel, so
     * each state field must be kept in step on its own.
     */
    public int upload_state = 0;

    public boolean is_cancel;

    public boolean _file_add;

    /**
     * Leaves _file_add false and every other field at its default.
     */
    public SelectFileModel() {

    }

    /**
     * Sets only _file_add; every other field keeps its default, including _file_id and duration at
     * 0.
     */
    public SelectFileModel(boolean file_add) {
        this._file_add = file_add;
    }

}
