/* Stand-in for the maker's qqkj_library StackUtil (no registry serves it): the app's stack of open activities. */
package qqkj.qqkj_library.app.stack;

import android.app.Activity;

import java.util.ArrayList;

public class StackUtil {
    private static final StackUtil _ins = new StackUtil();
    private final ArrayList<Activity> _activities = new ArrayList<>();

    public static StackUtil getIns() {
        return _ins;
    }

    public void _add_activity(Activity _activity) {
        // finished screens, and any left from an earlier Application (a host that restarts the app
        // in one process), are no longer on the stack
        _activities.removeIf(a -> a.isFinishing() || a.getApplication() != _activity.getApplication());
        _activities.add(_activity);
    }

    public void _finish_all_activity() {
        for (Activity _activity : new ArrayList<>(_activities)) _activity.finish();
        _activities.clear();
    }

    /** Finishes every activity but the one added last. */
    public void _finish_all_other_activity() {
        if (_activities.isEmpty()) return;
        Activity _last = _activities.remove(_activities.size() - 1);
        _finish_all_activity();
        _activities.add(_last);
    }
}
