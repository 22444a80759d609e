/*
 * Asks for a folder name in a dialog that ignores back presses and outside taps. The field is
 * prefilled with the given text. Cancel hides the keyboard and dismisses. Save hides the keyboard
 * and passes the typed text to the listener without closing the dialog. Only the four-argument
 * constructor sets the listener and initial text that onCreate relies on.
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

public class FolderDialog extends Dialog {

    private EditText _dialog_folder_input;
    private TextView _dialog_folder_save;
    private TextView _dialog_folder_cancel;

    private boolean _is_save;
    private String _text;

    private OnFolderClickListener _folder_click;

    public Context context;

    public FolderDialog(Context context) {
        super(context);
        this.context = context;
    }

    public FolderDialog(Context context, int theme, String _param_text, OnFolderClickListener _param_listener) {
        super(context, R.style.dialog_untran);
        _folder_click = _param_listener;
        _text = _param_text;
        this.context = context;
    }

    public FolderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_folder, null);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        // Back and outside taps are disabled, so only the two buttons or the caller can close it.
        setCancelable(false);
        _dialog_folder_input = findViewById(R.id._dialog_folder_input);
        _dialog_folder_input.setText(_text);
        _dialog_folder_save = findViewById(R.id._dialog_folder_save);
        _dialog_folder_cancel = findViewById(R.id._dialog_folder_cancel);
        _dialog_folder_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The keyboard is closed first so it does not outlive the dialog.
                KeyBoardUtil._close_key_board(context, _dialog_folder_input);
                dismiss();
            }
        });
        _dialog_folder_save.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                KeyBoardUtil._close_key_board(context, _dialog_folder_input);
                // The dialog stays open. The listener receives the text as typed, possibly empty,
                // and decides when to dismiss.
                _folder_click._folder_click(_dialog_folder_input.getText().toString());
            }
        });
    }

    public interface OnFolderClickListener {
        void _folder_click(String _text);
    }
}
