/*
 * Shows a one-field text dialog that the user can leave only through its own buttons. The field is
 * prefilled with the given text. The save button's label and colour depend on whether a value is
 * already saved. Cancel hides the keyboard and dismisses. Save hides the keyboard and passes the
 * typed text to the listener but leaves the dialog open. Only the five-argument constructor sets
 * the listener, text and saved flag that onCreate uses.
 */
package com.cytarix.org.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytarix.org.R;

import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil;

public class BinderDialog extends Dialog {

    private EditText _dialog_binder_input;
    private TextView _dialog_binder_save;
    private TextView _dialog_binder_cancel;

    private boolean _is_save;
    private String _text;

    private OnBinderClickListener _binder_click;

    public Context context;

    public BinderDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BinderDialog(Context context, int theme, boolean _param_is_save, String _param_text, OnBinderClickListener _param_listener) {
        super(context, R.style.dialog_untran);
        _binder_click = _param_listener;
        _is_save = _param_is_save;
        _text = _param_text;
        this.context = context;
    }

    public BinderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_binder, null);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        // With the line above, back presses and outside taps do nothing.
        setCancelable(false);
        _dialog_binder_input = findViewById(R.id._dialog_binder_input);
        _dialog_binder_input.setText(_text);
        _dialog_binder_save = findViewById(R.id._dialog_binder_save);
        // With nothing saved, the button reads 保存 (save) in blue #428edf. Otherwise it reads 重新绑定
        // (rebind) in green #14a883.
        if (!_is_save) {
            _dialog_binder_save.setText("保存");
            _dialog_binder_save.setTextColor(Color.parseColor("#428edf"));
        } else {
            _dialog_binder_save.setText("重新绑定");
            _dialog_binder_save.setTextColor(Color.parseColor("#14a883"));
        }
        _dialog_binder_cancel = findViewById(R.id._dialog_binder_cancel);
        _dialog_binder_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The keyboard is closed before dismiss so it does not stay up over the screen
                // underneath.
                KeyBoardUtil._close_key_board(context, _dialog_binder_input);
                dismiss();
            }
        });
        _dialog_binder_save.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                KeyBoardUtil._close_key_board(context, _dialog_binder_input);
                // The listener gets the raw text, which may be empty, and must dismiss the dialog
                // itself.
                _binder_click._binder_click(_dialog_binder_input.getText().toString());
            }
        });
    }

    public interface OnBinderClickListener {
        void _binder_click(String _text);
    }
}
