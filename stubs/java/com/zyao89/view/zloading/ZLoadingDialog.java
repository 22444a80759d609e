/* Stand-in for ZLoading (com.zyao89.view.zloading, not served here): a dialog with a spinner and a hint line. */
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Dialog mDialog;
    private final ProgressBar mProgress;
    private final TextView mHint;

    public ZLoadingDialog(Context context) {
        mDialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        mHint = new TextView(context);
        layout.addView(mProgress);
        layout.addView(mHint);
        mDialog.setContentView(layout);
    }

    /**
     * The kind, like the duration given to setDurationTime, is ignored in this stub and a plain
     * ProgressBar spins, whereas ZLoading draws the chosen animation at that speed.
     */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        mProgress.setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        mHint.setText(text);
        return this;
    }

    public ZLoadingDialog setHintTextSize(float size) {
        mHint.setTextSize(size);
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        mHint.setTextColor(color);
        return this;
    }

    public ZLoadingDialog setDurationTime(double percent) {
        return this;
    }

    public ZLoadingDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean cancelable) {
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public Dialog show() {
        mDialog.show();
        return mDialog;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
