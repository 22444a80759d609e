/*
 * Shows upload progress like UploadDialog on the same layout, but the cancel button is hidden as
 * soon as the view is built. The dialog ignores back presses and outside taps, so it closes only
 * when the code holding it dismisses it. The progress and name setters need onCreate to have run
 * first.
 */
package com.cytarix.org.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cytarix.org.R;

public class UploadNoCancelDialog extends Dialog {

    private TextView _file_progress;
    private TextView _file_name;
    private TextView _file_cancel;

    private OnUploadCancelClickListener _upload_cancel_click;

    public Context context;

    public UploadNoCancelDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UploadNoCancelDialog(Context context, int theme, OnUploadCancelClickListener _param_cancel_click) {
        super(context, R.style.dialog_untran);
        _upload_cancel_click = _param_cancel_click;
        this.context = context;
    }

    public UploadNoCancelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_upload, null);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        _file_progress = findViewById(R.id._dialog_upload_file_progress);
        _file_name = findViewById(R.id._dialog_upload_file_name);
        _file_cancel = findViewById(R.id._dialog_upload_file_cancel);
        // The button is hidden right after lookup, so the user never sees a way to stop the
        // upload.
        _file_cancel.setVisibility(View.GONE);
        _file_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The listener is cleared before the callback, so the callback fires at most once
                // if the button is ever made visible.
                _file_cancel.setOnClickListener(null);
                _upload_cancel_click._upload_cancel_click();
            }
        });
    }

    public void _set_file_progress(String _text){
        _file_progress.setText(_text);
    }

    public void _set_file_name(String _text){
        _file_name.setText(_text);
    }

    /**
     * Repeats the hiding done in onCreate and has no effect on a button already gone.
     */
    public void _set_cancel_gone(){
        _file_cancel.setVisibility(View.GONE);
    }

    public interface OnUploadCancelClickListener{
        void _upload_cancel_click();
    }
}
