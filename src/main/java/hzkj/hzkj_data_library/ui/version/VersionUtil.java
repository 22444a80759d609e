/*
 * Wraps a Context for version work; getIns is the only way to get one and builds a new instance on
 * every call.
 */
package hzkj.hzkj_data_library.ui.version;

import android.content.Context;

/**
 * 版本工具: only its factory is reached here.
 */
public class VersionUtil {
    private final Context _context;

    private VersionUtil(Context _context) {
        this._context = _context;
    }

    public static VersionUtil getIns(Context _context) {
        return new VersionUtil(_context);
    }
}
