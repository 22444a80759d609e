/*
 * Abstract base activity that adds each created instance to the shared stack from get_hzkj_stack.
 * It routes the permission callbacks of BasePermissionActivity to two abstract hooks: subclasses
 * supply the permission array through _set_user_permission and receive success through
 * _get_user_permission, while a failure is ignored here. It also times each foreground stay and
 * queues it with StatisticsHzUploadThread under the class name.
 */
package hzkj.hzkj_data_library.ui.base

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.Window
import hzkj.hzkj_data_library.base.global.get_hzkj_stack
import hzkj.hzkj_data_library.data.presenter.upload.StatisticsHzUploadThread
import hzkj.hzkj_data_library.ui.permission.BasePermissionActivity

abstract class BaseAllActivity : BasePermissionActivity() {

    /**
     * Holds the start timestamp after onResume and the elapsed milliseconds after onPause; for
     * example, resumed at 10000 and paused at 13500 gives 3500.
     */
    var _remain_time = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        get_hzkj_stack()._add_activity(this)
    }

    override fun _set_permission_fail_to_setting(): Boolean {
        return false
    }

    override fun _set_permission_array(): Array<String> {
        return _set_user_permission()
    }

    override fun _get_permission_success() {
        _get_user_permission()
    }

    override fun _get_permission_fail(_message: String) {

    }

    /**
     * Must run before any other content setup, because Android applies supportRequestWindowFeature
     * only before setContentView.
     */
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
