/* Stand-in for SmartRefreshLayout 1.x BallPulseFooter (not served here): a spinner in the given colours. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends ProgressBar implements RefreshFooter {
    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter setIndicatorColor(int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }

    public BallPulseFooter setNormalColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
        return this;
    }

    public BallPulseFooter setAnimatingColor(int color) {
        return setIndicatorColor(color);
    }
}
