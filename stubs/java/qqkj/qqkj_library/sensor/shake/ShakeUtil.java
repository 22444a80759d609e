/* Stand-in for the maker's qqkj_library ShakeUtil (no registry serves it): only getNew(Context) is called. */
package qqkj.qqkj_library.sensor.shake;

import android.content.Context;

public class ShakeUtil {
    public final Context _context;

    private ShakeUtil(Context _context) {
        this._context = _context;
    }

    public static ShakeUtil getNew(Context _context) {
        return new ShakeUtil(_context);
    }
}
