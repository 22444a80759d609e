package hzkj.hzkj_data_library.ui.permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import qqkj.qqkj_library.permission.PermissionUtil;

/**
 * Like BasePermissionActivity, for screens without auto layout; when the user refuses and
 * _set_permission_fail_to_setting() is true, the app's settings page opens (request code 99),
 * and on return the request runs again.
 */
public abstract class BasePermissionNoAutoActivity extends AppCompatActivity {
    private String[] _permission = new String[]{};
    private boolean _go_setting = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _init_permission();
    }

    public void _init_permission() {
        _permission = _set_permission_array();
        _go_setting = _set_permission_fail_to_setting();
        if (_permission.length == 0) {
            _get_permission_fail("_set_permission_array()不能为空");
        } else {
            _req_permission();
        }
    }

    public void _req_permission() {
        if (PermissionUtil.getNew(this)._req_premission(_set_permission_array(), 98)) {
            _get_permission_success();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 98) return;
        for (int _result : grantResults) {
            if (_result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                _get_permission_fail("权限被拒绝");
                if (_go_setting) {
                    startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)), 99);
                }
                return;
            }
        }
        _get_permission_success();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99) {
            _req_permission();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract String[] _set_permission_array();

    public abstract void _get_permission_success();

    public abstract void _get_permission_fail(String _message);

    public abstract boolean _set_permission_fail_to_setting();
}
