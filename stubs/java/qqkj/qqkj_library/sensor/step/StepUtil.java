/* Stand-in for the maker's qqkj_library StepUtil (no registry serves it): only getNew(Context) is called. */
package qqkj.qqkj_library.sensor.step;

import android.content.Context;

public class StepUtil {
    public final Context _context;

    private StepUtil(Context _context) {
        this._context = _context;
    }

    public static StepUtil getNew(Context _context) {
        return new StepUtil(_context);
    }
}
