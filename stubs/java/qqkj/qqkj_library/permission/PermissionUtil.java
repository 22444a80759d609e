/* Stand-in for the maker's qqkj_library PermissionUtil (no registry serves it): checks and requests runtime permissions. */
package qqkj.qqkj_library.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtil {
    private final Activity _activity;

    private PermissionUtil(Activity _activity) {
        this._activity = _activity;
    }

    public static PermissionUtil getNew(Activity _activity) {
        return new PermissionUtil(_activity);
    }

    /** True when all are granted; otherwise asks for the missing ones with the request code. */
    public boolean _req_premission(String[] _permissions, int _code) {
        ArrayList<String> _missing = new ArrayList<>();
        for (String _permission : _permissions) {
            if (ContextCompat.checkSelfPermission(_activity, _permission) != PackageManager.PERMISSION_GRANTED) {
                _missing.add(_permission);
            }
        }
        if (_missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(_activity, _missing.toArray(new String[0]), _code);
        return false;
    }
}
