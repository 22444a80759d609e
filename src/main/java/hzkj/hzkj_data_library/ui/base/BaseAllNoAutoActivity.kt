/*
 * Same base pattern as BaseAllActivity: each activity is added to the shared stack, permission
 * results go to the abstract hooks _set_user_permission and _get_user_permission, and the time
 * between onResume and onPause is queued with StatisticsHzUploadThread under the class name. It
 * differs by returning true from _set_permission_fail_to_setting and by offering
 * _set_statu_bars_text_show for light-background screens.
 */
package hzkj.hzkj_data_library.ui.base

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import hzkj.hzkj_data_library.base.global.get_hzkj_stack
import hzkj.hzkj_data_library.data.presenter.upload.StatisticsHzUploadThread
import hzkj.hzkj_data_library.ui.permission.BasePermissionNoAutoActivity

abstract class BaseAllNoAutoActivity : BasePermissionNoAutoActivity() {

    /**
     * Reused field: it holds the start time in milliseconds after onResume and the elapsed time
     * after onPause. For example, 5000 to 9200 stores 4200, which is then uploaded.
     */
    var _remain_time = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        get_hzkj_stack()._add_activity(this)
    }

    override fun _set_permission_fail_to_setting(): Boolean {
        return true
    }

    override fun _set_permission_array(): Array<String> {
        return _set_user_permission()
    }

    override fun _get_permission_success() {
        _get_user_permission()
    }

    override fun _get_permission_fail(_message: String) {

    }

    fun _init_action(_layout: Int) {
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        setContentView(_layout)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Lets the layout draw under the status bar and asks for dark status bar icons. Because this
     * is an assignment, it replaces any systemUiVisibility flags set earlier.
     */
    protected fun _set_statu_bars_text_show() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onResume() {
        _remain_time = System.currentTimeMillis()
        Log.e("baseResume", localClassName)
        super.onResume()
    }

    override fun onPause() {
        _remain_time = System.currentTimeMillis() - _remain_time
        Log.e("baseResume", "$_remain_time")
        StatisticsHzUploadThread._add_data(localClassName, "$_remain_time")
        super.onPause()
    }

    protected abstract fun _get_user_permission()

    protected abstract fun _set_user_permission(): Array<String>
}
