/* Stand-in for the maker's qqkj_library StatusBarUtil (no registry serves it): status bar colour and translucency. */
package qqkj.qqkj_library.view.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtil {
    private final Activity _activity;

    private StatusBarUtil(Activity _activity) {
        this._activity = _activity;
    }

    public static StatusBarUtil getIns(Activity _activity) {
        return new StatusBarUtil(_activity);
    }

    public void set_status_bar_translucent() {
        _activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        _activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        _activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void set_status_bar_color(int _color) {
        _activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        _activity.getWindow().setStatusBarColor(_color);
    }
}
