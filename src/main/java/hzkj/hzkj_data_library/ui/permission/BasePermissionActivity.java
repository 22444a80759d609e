/*
 * Base activity that, on creation, requests the runtime permissions its subclass lists.
 * _init_permission reads the subclass's array and either reports failure when the array is empty
 * or asks PermissionUtil to request the permissions with code 98. When PermissionUtil reports that
 * all are granted, it calls _get_permission_success. Coming back to this activity with request
 * code 99 repeats the request.
 */
package hzkj.hzkj_data_library.ui.permission;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import qqkj.qqkj_library.permission.PermissionUtil;

public abstract class BasePermissionActivity extends AppCompatActivity {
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

        // An empty array counts as a failure rather than as nothing to request, so a subclass must
        // list at least one permission.
        if (_permission.length == 0) { //检测是否需要申请权限
            _get_permission_fail("_set_permission_array()不能为空");
        } else {
            _req_permission(); //申请权限
        }
    }

    //申请权限
    public void _req_permission() {
        // This calls _set_permission_array() again instead of reading the stored field, so a
        // subclass that returns a new array each time gets that newest array requested.
        boolean _check = PermissionUtil.getNew(this)._req_premission(_set_permission_array(), 98);
        if(_check){
            //所有权限都已授权
            _get_permission_success();
        }
    }


    //权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //接收其他activity返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 99 triggers a new request; every result is still passed on to super
        // afterwards.
        if (requestCode == 99) {
            _req_permission();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }



    public abstract String[] _set_permission_array(); //设置申请权限
    public abstract void _get_permission_success(); //申请权限成功
    public abstract void _get_permission_fail(String _message); //申请权限失败
    /**
     * Its result is read once in _init_permission and stored in _go_setting.
     */
    public abstract boolean _set_permission_fail_to_setting();

}
