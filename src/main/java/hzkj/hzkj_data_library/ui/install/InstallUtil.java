/*
 * Wraps a Context for install work; getIns is the only way to get one and builds a new instance on
 * every call.
 */
package hzkj.hzkj_data_library.ui.install;

import android.content.Context;

/**
 * 安装工具: only its factory is reached here.
 */
public class InstallUtil {
    private final Context _context;

    private InstallUtil(Context _context) {
        this._context = _context;
    }

    public static InstallUtil getIns(Context _context) {
        return new InstallUtil(_context);
    }
}
