/* Stand-in for the maker's qqkj_library VibrateUtil (no registry serves it): keeps the system vibrator. */
package qqkj.qqkj_library.sound.vibrate;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {
    private static final VibrateUtil _ins = new VibrateUtil();
    public Vibrator _vibrator;

    public static VibrateUtil getIns() {
        return _ins;
    }

    public void _init_vibrate(Context _context) {
        _vibrator = (Vibrator) _context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
