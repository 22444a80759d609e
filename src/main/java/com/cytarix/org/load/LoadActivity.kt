/*
 * Shows the privacy-policy prompt on first launch, then routes to a main screen or the login
 * screen. onCreate checks the stored agreement flag. Without it, the panel stays visible while a
 * one-second timer counts down before the agree button unlocks. With it, the panel hides and
 * _auto_login runs. Agreeing saves the flag and runs the same _auto_login, which restores saved
 * user fields, waits, opens the next screen and finishes this one.
 */
package com.cytarix.org.load

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View

import com.cytarix.org.R
import com.cytarix.org.conceal.ConcealInfoWebActivity
import com.cytarix.org.login.LoginActivity
import com.cytarix.org.main.MainThreeActivity
import com.cytarix.org.main.MainTwoActivity
import com.cytarix.org.softserver.SoftServerInfoWebActivity

import hzkj.hzkj_data_library.base.global.*
import hzkj.hzkj_data_library.base.properties._set_estimate_interface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_load_layout_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.statusbar.StatusBarUtil

class LoadActivity : BaseAllNoAutoActivity() , View.OnClickListener{

    /**
     * Countdown seconds for the agree button; the timer ticks at once and then every second, so
     * the button reads 4S, 3S, 2S, 1S and enables at 0 about four seconds after start.
     */
    var _time : Int = 5

    private var _timer : Timer? = null
    private val _task  = object : TimerTask() {
        override fun run() {
            // TimerTask runs on the Timer's background thread, so view changes are posted to the
            // UI thread.
            runOnUiThread(object : Runnable {
                @SuppressLint("SetTextI18n")
                override fun run() {
                    _time -= 1
                    if (_time == 0) {
                        _agree_txt.text = "同意"
                        _agree_txt.isEnabled = true
                        _agree_txt.setBackgroundColor(Color.parseColor("#428edf"))
                        // Cancelling stops further ticks; otherwise _time would go negative and
                        // the next tick would disable the button again.
                        _timer?.cancel()
                    } else {
                        _agree_txt.isEnabled = false
                        _agree_txt.text = _time.toString() + "S"
                        _agree_txt.setBackgroundColor(Color.LTGRAY)
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.getIns(this).set_status_bar_translucent()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load_layout_kt)

        // 首先检查是不是第一次进入APP (是否已经同意了隐私政策)
        val _is_first = _app_context?._hzkj_local_data?._get_object("_user", "_is_agree_private_policy")
        // Only a missing value shows the panel; any stored value, including false, counts as
        // agreement and goes straight to auto-login.
        if(_is_first == null){
            _private_policy_lin.visibility = View.VISIBLE
        }else{
            _private_policy_lin.visibility = View.GONE
            _auto_login()
        }
        // The countdown runs even when the panel is hidden; onDestroy cancels it.
        _timer = Timer()
        _timer!!.schedule(_task, 0, 1000)     // 中间部分是开始的时间 ，后面是重复的时间
    }

    // 自动登录
    private fun _auto_login(){
        // The as? casts give null for values that are not strings, and the later check treats null
        // as missing.
        val _login_phone = _app_context?._hzkj_local_data?._get_object("_user" , "_user_login_phone") as? String
        val _login_id = _app_context?._hzkj_local_data?._get_object("_user" , "_user_login_id")as? String
        val _name = _app_context?._hzkj_local_data?._get_object("_user" , "_user_login_name")as? String
        // Missing values here become empty strings; an empty URL sends the user to the login
        // screen.
        val _url = _app_context?._hzkj_local_data?._get_object("_user" , "_user_login_url")?.toString() ?: ""
        val _type = _app_context?._hzkj_local_data?._get_object("_user" , "_user_login_type")?.toString() ?: ""
        val _flag = _app_context?._hzkj_local_data?._get_object("_user" , "_user_login_flag")?.toString() ?: ""
        val _app_title = _app_context?._hzkj_local_data?._get_object("_user" , "_user_login_title")?.toString() ?: ""
        // Routing waits 1.5 s after this call, both on launch and after agreeing.
        Handler().postDelayed({
            if (!_login_phone.isNullOrEmpty() && !_login_id.isNullOrEmpty() && _url != ""){
                _set_user_phone(_login_phone)
                _set_user_id(_login_id)
                _set_user_name(_name)
                _set_user_flag(_flag)
                _set_user_app_title(_app_title)
                _set_user_sys(_type)
                _set_estimate_interface("_server_debug_url", "https://$_url")
                // Checked after the setters above run; "hb" opens MainThreeActivity, and any other
                // value opens MainTwoActivity.
                if(_user_sys == "hb"){
                    startActivity<MainThreeActivity>()
                }else {
                    startActivity<MainTwoActivity>()
                }
                finish()
            }else{
                startActivity<LoginActivity>()
                finish()
            }
        }, 1500)
    }

    override fun onClick(_view: View?) {
        when(_view?.id){
            R.id.login_softserver_text ->  startActivity<SoftServerInfoWebActivity>()
            R.id.login_conceal_text ->  startActivity<ConcealInfoWebActivity>()            // 隐私相关
            R.id._agree_txt -> {     // 同意隐私政策
                // Saving true before routing means later launches skip the panel.
                _app_context?._hzkj_local_data?._save_object(true , "_user" , "_is_agree_private_policy")
                // One tap routes once: the button stays off until this screen is gone.
                _agree_txt.isEnabled = false
                _auto_login()
            }
            R.id._not_agree_txt ->  // 不同意隐私政策
                finish()
        }
    }

    override fun onDestroy() {
        _timer?.cancel()
        super.onDestroy()
    }

    //region    ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~!~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    /**
     * _desc: 获取应用所需权限
     */
    override fun _get_user_permission() {
        // Shows an error when external storage is not mounted, then carries on without stopping
        // the launch.
        if(Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED)
            _hzkj_toast_error(this , "请检查您的手机是否存在SD卡")
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    //endregion
}
