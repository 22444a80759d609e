/*
 * Guards against a missing user ID by reopening the app from LoadActivity. When the shared
 * _user_id is null or empty, it shows a toast, asks _hzkj_stack to finish every activity, and then
 * starts LoadActivity.
 */
package com.cytarix.org.util.user

import android.content.Context
import com.cytarix.org.load.LoadActivity
import hzkj.hzkj_data_library.base.global._hzkj_stack
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._user_id
import org.jetbrains.anko.startActivity

/*
用户信息检查
 */
class CheckUserInfo{

    companion object {
        /**
         * 检测用户ID
         * 为空时关闭所有页面并重新打开APP
         */
        fun _check_user_id(_context: Context)  {
            if (_user_id.isNullOrEmpty()) {
                _hzkj_toast(_context, "检测到您的APP发生异常，请稍后，正在重新打开APP")
                _hzkj_stack._finish_all_activity()
                // Started after the finish call, so the new LoadActivity is not among the pages
                // being closed.
                _context.startActivity<LoadActivity>()
            }
        }
    }


}
