/*
 * Shows centred toasts whose view is a padded TextView with white text on a coloured background.
 * The info and error colours live in static fields shared by every call, so _init_estimate_toast
 * changes them for all toasts shown afterwards. Each public method picks one of the two colours
 * and a short or long duration, then passes them to _show.
 */
package hzkj.hzkj_data_library.ui.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示: info toasts in blue, error toasts in red, white text.
 */
public class ToastClass {
    /**
     * Static and mutable: _init_estimate_toast rewrites both colours for every later toast.
     */
    private static int _info_color = Color.parseColor("#428edf");
    private static int _error_color = Color.parseColor("#e0464b");

    /** 评估系统的提示颜色 */
    public static void _init_estimate_toast() {
        _info_color = Color.parseColor("#428edf");
        _error_color = Color.parseColor("#e0464b");
    }

    /**
     * The padding values are in pixels, not dp.
     */
    private static void _show(Context _context, String _text, int _color, int _duration) {
        TextView _view = new TextView(_context);
        _view.setText(_text);
        _view.setTextColor(Color.WHITE);
        _view.setBackgroundColor(_color);
        _view.setPadding(32, 16, 32, 16);
        // setView replaces the default layout, so the text that shows is the one set on _view.
        Toast _toast = Toast.makeText(_context, _text, _duration);
        _toast.setView(_view);
        _toast.setGravity(Gravity.CENTER, 0, 0);
        _toast.show();
    }

    public static void _toast_info(Context _context, String _text) {
        _show(_context, _text, _info_color, Toast.LENGTH_SHORT);
    }

    public static void _toast_long_info(Context _context, String _text) {
        _show(_context, _text, _info_color, Toast.LENGTH_LONG);
    }

    public static void _toast_error(Context _context, String _text) {
        _show(_context, _text, _error_color, Toast.LENGTH_SHORT);
    }

    public static void _toast_error_long(Context _context, String _text) {
        _show(_context, _text, _error_color, Toast.LENGTH_LONG);
    }
}
