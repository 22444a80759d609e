/* Stand-in for the maker's qqkj_library DialogUtil (no registry serves it): a shown two-button AlertDialog. */
package qqkj.qqkj_library.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public class DialogUtil {
    private final Context _context;

    private DialogUtil(Context _context) {
        this._context = _context;
    }

    public static DialogUtil getIns(Context _context) {
        return new DialogUtil(_context);
    }

    public AlertDialog _get_dialog_two_btn(String _title, String _message, String _positive, String _negative,
                                           DialogInterface.OnClickListener _positive_click,
                                           DialogInterface.OnClickListener _negative_click) {
        return new AlertDialog.Builder(_context).setTitle(_title).setMessage(_message)
                .setPositiveButton(_positive, _positive_click).setNegativeButton(_negative, _negative_click).show();
    }

    public Button _get_dialog_button_positive(AlertDialog _dialog) {
        return _dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }

    public Button _get_dialog_button_negative(AlertDialog _dialog) {
        return _dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    }
}
