/*
 * Asks for a new name in a dialog that ignores back presses and outside taps. The input starts
 * with the current name. Cancel hides the keyboard and dismisses. Save hides the keyboard and
 * hands the edited text to the listener while the dialog stays shown. Only the four-argument
 * constructor sets the listener and starting text that onCreate uses.
 */
package com.cytarix.org.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytarix.org.R;

import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil;

public class RenameDialog extends Dialog {

    private EditText _dialog_rename_input;
    private TextView _dialog_rename_save;
    private TextView _dialog_rename_cancel;

    private boolean _is_save;
    private String _text;

    private OnRenameClickListener _rename_click;

    public Context context;

    public RenameDialog(Context context) {
        super(context);
        this.context = context;
    }

    public RenameDialog(Context context, int theme, String _param_text, OnRenameClickListener _param_rename_click) {
        super(context, R.style.dialog_untran);
        _rename_click = _param_rename_click;
        _text = _param_text;
        this.context = context;
    }

    public RenameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_rename, null);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        // Back and outside taps are disabled, so only the buttons or the caller can close it.
        setCancelable(false);
        _dialog_rename_input = findViewById(R.id._dialog_rename_input);
        _dialog_rename_input.setText(_text);
        _dialog_rename_save = findViewById(R.id._dialog_rename_save);
        _dialog_rename_cancel = findViewById(R.id._dialog_rename_cancel);
        _dialog_rename_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The keyboard is closed first so it does not stay up after the dialog goes.
                KeyBoardUtil._close_key_board(context, _dialog_rename_input);
                dismiss();
            }
        });
        _dialog_rename_save.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                KeyBoardUtil._close_key_board(context, _dialog_rename_input);
                // Nothing is dismissed here. The listener gets the text, possibly empty or
                // unchanged, and closes the dialog when it chooses.
                _rename_click._rename_click(_dialog_rename_input.getText().toString());
            }
        });
    }

    public interface OnRenameClickListener {
        void _rename_click(String _text);
    }
}
