/*
 * Static helpers that show or hide the soft keyboard for a given view through the system
 * InputMethodManager.
 */
package hzkj.hzkj_data_library.ui.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {

    // 打开软键盘
    public static void _open_key_board(Context _context, View _text) {
        // Unlike the close method, this one has no null check on the context, so a null context
        // throws at this call.
        InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(_text, InputMethodManager.SHOW_FORCED);
            // 两个方法一起使用
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    //关闭软键盘
    public static void _close_key_board(Context _context,View _text) {
        if (_context != null && _text != null) {
            InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hiding is keyed on the view's window token with flags 0.
                imm.hideSoftInputFromWindow(_text.getWindowToken(), 0); //隐藏键盘
            }
        }
    }
}
