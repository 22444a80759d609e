/*
 * Shows a three-choice dialog with a camera row, a photo row and a cancel label, built in onCreate
 * from an inflated layout. Callers show the dialog, then call _set_type_all with a
 * PickImageDialogInterface. Each tap on one of the three views is forwarded to that interface,
 * whose default methods turn camera and photo taps into _go_select calls.
 */
package hzkj.hzkj_data_library.ui.pick;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzkj.pro.hzkj_android_data.R;
import com.zhy.autolayout.utils.AutoUtils;

public class PickImageDialog extends Dialog {

    /**
     * Context passed in by the caller, used by onCreate to inflate the layout.
     */
    private Context _context;

    private RelativeLayout _camera_rel;
    private RelativeLayout _photo_rel;
    private TextView _title_txt, _camera_txt, _photo_txt, _cancel_txt;

    private PickImageDialogInterface _interface;

    public PickImageDialog(Context context) {
        super(context, R.style.dialog_untran);
        this._context = context;
    }

    public PickImageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this._context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View _view = View.inflate(_context, R.layout.activity_pick_photo_dialog, null);
        AutoUtils.autoSize(_view);
        setContentView(_view);
        _init_view(_view);
    }

    /**
     * Looks up the views once; until onCreate has run, every view field is null.
     */
    private void _init_view(View _view) {
        _title_txt = _view.findViewById(R.id._pick_dialog_title_txt);

        _camera_txt = _view.findViewById(R.id._pick_dialog_camera_txt);
        _photo_txt = _view.findViewById(R.id._pick_dialog_photo_txt);
        _cancel_txt = _view.findViewById(R.id._pick_dialog_cancel_txt);

        _camera_rel = _view.findViewById(R.id._pick_dialog_camera_rel);
        _photo_rel = _view.findViewById(R.id._pick_dialog_photo_rel);
    }

    /**
     * Needs the views from _init_view, so call it only after show() or create() has triggered
     * onCreate. It relabels the dialog for a video/photo choice, stores the callback and returns
     * this for chaining. The cancel label only forwards the tap and does not dismiss the dialog.
     */
    public PickImageDialog _set_type_all(PickImageDialogInterface _param_interface) {
        this._interface = _param_interface;
        _title_txt.setText("选择视频/照片");
        _camera_txt.setText("视频");
        _photo_txt.setText("照片");
        _cancel_txt.setText("关闭");
        _camera_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _interface._camera_click();
            }
        });
        _photo_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _interface._photo_click();
            }
        });
        _cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _interface._cancel_click();
            }
        });
        return this;
    }

    public interface PickImageDialogInterface {
        // The library's PickImageAdpater answers by position: 1 = photo, 2 = camera.
        default void _camera_click() { _go_select(2); }

        default void _photo_click() { _go_select(1); }

        default void _cancel_click() { }

        /**
         * The default click methods call this with 1 or 2, so overriding only this method is
         * enough to handle both rows.
         */
        default void _go_select(int _position) { }
    }
}
