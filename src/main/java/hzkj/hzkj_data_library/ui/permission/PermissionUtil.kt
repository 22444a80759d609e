/*
 * Checks whether the app already holds runtime permissions, the right to install unknown apps, or
 * all-files access. When it does not, it starts the step the user must take: either an explanation
 * dialog that requests the permissions, or this app's page in system settings shown with a toast.
 * Each check returns true only when the capability is already granted. A false result means the
 * request was only started, so the caller must stop and check again later. No state is kept
 * between calls.
 */
package hzkj.hzkj_data_library.ui.permission

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast

import qqkj.qqkj_library.view.dialog.DialogUtil

class PermissionUtil {

    companion object {

        //权限提示
        fun _request(_context: Activity, _permission_array: ArrayList<String>, _title: String, _body: String): Boolean {

            // Starts as true, so an empty list counts as granted and no dialog is shown. The first
            // missing permission sets it to false and ends the loop.
            var _im_permission: Boolean = true

            for (element in _permission_array) {
                if (ContextCompat.checkSelfPermission(
                        _context.applicationContext,
                        element
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    _im_permission = false
                    break
                }
            }

            if (!_im_permission) {
                // Only the agree button calls requestPermissions, with code 9999. Its outcome
                // arrives later through the Activity's permission callback, not through this
                // return value. Refusing runs no code here because its listener is null.
                val _dialog = DialogUtil.getIns(_context)._get_dialog_two_btn("权限说明提示",
                    "${_title}功能需要用到$_body" + "权限，请您同意这些权限。若您拒绝，将无法使用该功能。",
                    "同意",
                    "拒绝",
                    DialogInterface.OnClickListener { _, _ ->
                        ActivityCompat.requestPermissions(
                            _context,
                            _permission_array.toTypedArray(),
                            9999
                        )
                    },
                    null
                )
                DialogUtil.getIns(_context)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(_context)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
            }

            return _im_permission
        }

        fun _request_install(_context: Activity, _title: String, _body: String): Boolean {
            var _im_permission = true

            // Below Android O there is no per-app install check here, so the result stays true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                _im_permission = _context.packageManager.canRequestPackageInstalls()
            }

            if (!_im_permission) {
                _go_system_setting_page(_context, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                _hzkj_toast(
                    _context,
                    "$_title" + "功能需要用到$_body" + "权限，请您同意这些权限。若您拒绝，将无法使用该功能。"
                )
            }

            return _im_permission
        }

        fun _request_file(_context: Activity, _title: String, _body: String): Boolean {
            // On Android R and later, only all-files access is checked. From M to Q the two
            // storage permissions go through _request. Below M the method returns true because
            // runtime permissions are granted at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    _go_system_setting_page(_context, Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    _hzkj_toast(
                        _context,
                        "$_title" + "功能需要用到$_body" + "等相关权限，请您同意这些权限。若您拒绝，将无法使用该功能。"
                    )
                    return false
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return _request(
                    _context,
                    arrayListOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    _title,
                    _body
                )
            }

            return true
        }

        fun _go_system_setting_page(_context: Activity, _page: String) {
            _hzkj_log(_page)
            // The package: URI makes the settings screen open on this app's own entry rather than
            // on a general list.
            val _uri = Uri.parse("package:${_context.packageName}")
            _context.startActivity(Intent(_page, _uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

    }

}
