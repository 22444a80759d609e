/*
 * Runs a phone-number and verification-code login against a server whose host the user binds once
 * and which is kept in local storage under "_user"/"_user_login_url". Taps go through onClick to
 * sending a code, logging in, switching between the mine and expert labels, or opening the
 * host-binding dialog. The presenters report back through _get_code_info and _get_login_info. The
 * send-code and login buttons drop their click listener while a request is pending and get it back
 * on bad input, on a failed reply, or, for the code button, when the 60-second countdown ends.
 * After a successful login the user fields are stored, one of two main screens opens, and this
 * screen finishes.
 */
package com.cytarix.org.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.cytarix.org.R
import com.cytarix.org.main.MainThreeActivity
import com.cytarix.org.main.MainTwoActivity
import com.cytarix.org.util.dialog.BinderDialog

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_code_info
import hzkj.hzkj_data_library.base.global._presenter_login_info
import hzkj.hzkj_data_library.base.global._set_user_app_title
import hzkj.hzkj_data_library.base.global._set_user_flag
import hzkj.hzkj_data_library.base.global._set_user_id
import hzkj.hzkj_data_library.base.global._set_user_name
import hzkj.hzkj_data_library.base.global._set_user_phone
import hzkj.hzkj_data_library.base.global._set_user_sys
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_hzkj_local_data
import hzkj.hzkj_data_library.base.global.get_hzkj_stack
import hzkj.hzkj_data_library.base.global.get_user_sys
import hzkj.hzkj_data_library.base.properties._set_estimate_interface
import hzkj.hzkj_data_library.data.entity.estimate.login.EstimateLoginInfoModel
import hzkj.hzkj_data_library.data.view.estimate.code.ViewEstimateCodeInterface
import hzkj.hzkj_data_library.data.view.estimate.login.ViewEstimateLoginInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.statusbar.StatusBarUtil

class LoginActivity : BaseAllNoAutoActivity(), View.OnClickListener, ViewEstimateCodeInterface, ViewEstimateLoginInterface {
    //登录
    private var _binder_dialog: BinderDialog? = null
    /**
     * Reread from local storage before every use, so it only caches the last read; empty means no
     * host is bound.
     */
    private var _login_url = ""
    /**
     * Set only after the server confirms a code was sent.
     */
    private var _count_down_timer: CountDownTimer? = null
    override fun _get_user_permission() {}
    /**
     * No runtime permissions are asked for: the list is empty and the hook above does nothing.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun finish() {
        // Dismissing before the activity goes away keeps the dialog from outliving its window.
        _binder_dialog?.dismiss()
        _binder_dialog = null
        // A running code countdown stops with the screen.
        _count_down_timer?.cancel()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.getIns(this).set_status_bar_translucent() //设置状态栏全透明
        super.onCreate(savedInstanceState)
        _init_view()
        get_hzkj_stack()._finish_all_other_activity()
    }

    private fun _init_view() {
        setContentView(R.layout.activity_login_layout_kt)
        //修改图标显示
        val _phone_text = findViewById<EditText>(R.id._login_phone_text)
        _phone_text?.let {
            // Swaps the phone icon to its highlighted image while the field has focus and back
            // when focus leaves.
            it.onFocusChangeListener = (View.OnFocusChangeListener { view, _param_is_focus ->
                if (_param_is_focus) {
                    findViewById<ImageView>(R.id._login_phone_icon).setBackgroundResource(R.mipmap.login_phone_sel)
                } else if (!_param_is_focus) {
                    findViewById<ImageView>(R.id._login_phone_icon).setBackgroundResource(R.mipmap.login_phone)
                }
            })
        }
        val _password_text = findViewById<EditText>(R.id._login_pass_text)
        _password_text?.let {
            // Same icon swap for the code field.
            it.onFocusChangeListener = (View.OnFocusChangeListener { view, _param_is_focus ->
                if (_param_is_focus) {
                    findViewById<ImageView>(R.id._login_pass_icon).setBackgroundResource(R.mipmap.login_pass_sel)
                } else if (!_param_is_focus) {
                    findViewById<ImageView>(R.id._login_pass_icon).setBackgroundResource(R.mipmap.login_pass)
                }
            })
        }
    }

    private fun _show_binder_dialog(_param_is_save: Boolean, _param_text: String) {
        // Any dialog still open is dismissed first, so repeated taps never stack dialogs.
        if (_binder_dialog != null) {
            _binder_dialog?.dismiss()
            _binder_dialog = null
        }

        // Gets whether a host is already stored and the stored host text, as worked out by the
        // binder branch of onClick.
        _binder_dialog = BinderDialog(this@LoginActivity, 0, _param_is_save, _param_text, object : BinderDialog.OnBinderClickListener {
            override fun _binder_click(_param_url: String?) {
                _binder_dialog?.dismiss()
                // A null or empty host only shows an error, so any host stored earlier stays in
                // place.
                if (_param_url.isNullOrEmpty()) {
                    _hzkj_toast_error(this@LoginActivity, "绑定失败，请填写域名")
                } else {
                    // Saved under the same keys that _send_code and _user_login read back.
                    get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_param_url, "_user", "_user_login_url") }
                    _hzkj_toast(this@LoginActivity, "绑定域名成功")
                }
            }
        })
        _binder_dialog?.show()
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._login_send_code -> _send_code()  //发送验证码
            R.id._login_btn -> _user_login()  //登录
            // Whichever label is left visible decides the flag: a visible mine label sends "1",
            // otherwise "0".
            R.id._login_switch_mine_click -> {
                findViewById<TextView>(R.id._login_switch_expert).visibility = View.GONE
                findViewById<TextView>(R.id._login_switch_mine).visibility = View.VISIBLE
            }
            R.id._login_switch_expert_click -> {
                findViewById<TextView>(R.id._login_switch_mine).visibility = View.GONE
                findViewById<TextView>(R.id._login_switch_expert).visibility = View.VISIBLE
            }
            R.id._login_binder -> { //设置绑定域名
                // Falls back to an empty string when there is no context or nothing is stored.
                _login_url = get_app_context()?.let { get_hzkj_local_data(it)?._get_object("_user", "_user_login_url")?.toString() } ?: ""
                _show_binder_dialog(_login_url.isNotEmpty(), _login_url)
            }
        }
    }

    private fun _send_code() {
        // Detaching the listener blocks repeat taps while this runs; every exit that starts no
        // request reattaches it.
        findViewById<TextView>(R.id._login_send_code).setOnClickListener(null)
        if (findViewById<EditText>(R.id._login_phone_text).text.isNullOrEmpty()) {
            _hzkj_toast_error(this@LoginActivity, "请填写手机号")
            findViewById<TextView>(R.id._login_send_code).setOnClickListener(this)
        } else {
            _login_url = get_app_context()?.let { get_hzkj_local_data(it)?._get_object("_user", "_user_login_url")?.toString() } ?: ""
            if (_login_url.isEmpty()) {
                _hzkj_toast_error(this@LoginActivity, "请绑定域名")
                findViewById<TextView>(R.id._login_send_code).setOnClickListener(this)
            } else {
                // True unless the mine label is GONE, which gives the "1" or "0" flag below.
                val _is_owner = findViewById<TextView>(R.id._login_switch_mine).visibility != View.GONE
                // Moving focus to the code field also triggers its icon swap.
                findViewById<EditText>(R.id._login_pass_text).requestFocus()
                _set_estimate_interface("_server_debug_url", "https://${_login_url}")
                //发送验证码
                _presenter_code_info(this)._get_code_info(findViewById<EditText>(R.id._login_phone_text).text.toString(), (if (_is_owner) 1 else 0).toString())
            }
        }
    }

    /**
     * 获取验证码
     */
    override fun _get_code_info(_result: Boolean, _interface_name: String, _model: String?, _error: String?) {
        // On success the button stays detached until the countdown's onFinish. On failure it is
        // reattached at once.
        if (_result) {
            _hzkj_toast(this@LoginActivity, "验证码发送成功")
            _count_down()
        } else {
            findViewById<TextView>(R.id._login_send_code).setOnClickListener(this@LoginActivity)
            _hzkj_toast_error(this@LoginActivity, _error ?: "验证码发送失败")
        }
    }

    // 登录
    private fun _user_login() {
        // Same guard as the send-code button: detached now, reattached on any early exit or a
        // failed reply.
        findViewById<AppCompatButton>(R.id._login_btn).setOnClickListener(null)
        when {
            findViewById<EditText>(R.id._login_phone_text).text.isNullOrEmpty() -> {
                _hzkj_toast_error(this@LoginActivity, "请填写手机号")
                findViewById<AppCompatButton>(R.id._login_btn).setOnClickListener(this)
            }
            findViewById<EditText>(R.id._login_pass_text).text.isNullOrEmpty() -> {
                _hzkj_toast_error(this@LoginActivity, "请填写验证码")
                findViewById<AppCompatButton>(R.id._login_btn).setOnClickListener(this)
            }
            else -> {
                _login_url = get_app_context()?.let { get_hzkj_local_data(it)?._get_object("_user", "_user_login_url")?.toString() } ?: ""
                if (_login_url.isEmpty()) {
                    _hzkj_toast_error(this@LoginActivity, "请绑定域名")
                    findViewById<AppCompatButton>(R.id._login_btn).setOnClickListener(this)
                } else {
                    val _is_owner = findViewById<TextView>(R.id._login_switch_mine).visibility != View.GONE
                    _set_estimate_interface("_server_debug_url", "https://${_login_url}")
                    // The progress label stays until a failed reply puts back the normal text. On
                    // success the screen closes.
                    findViewById<AppCompatButton>(R.id._login_btn).text = "正在验证手机中..."
                    //登录
                    _presenter_login_info(this)._get_login_info(findViewById<EditText>(R.id._login_phone_text).text.toString(), findViewById<EditText>(R.id._login_pass_text).text.toString(), (if (_is_owner) 1 else 0).toString())
                }
            }
        }
    }

    /**
     * 获取用户登录标识
     */
    override fun _get_login_info(_result: Boolean, _interface_name: String, _model: EstimateLoginInfoModel.MsgModel.ObjModel?, _error: String?) {
        if (_result) {
            // 跳转
            _set_user_id(_model?.id ?: "")
            _set_user_phone(_model?.mobile_tel ?: "")
            _set_user_name(_model?.name ?: "无")
            // sys is passed on as is, even when null, but it is saved locally as "" when null.
            _set_user_sys(_model?.sys)
            get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_model?.mobile_tel ?: "", "_user", "_user_login_phone") }
            get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_model?.name ?: "", "_user", "_user_login_name") }
            get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_model?.id ?: "", "_user", "_user_login_id") }
            get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_model?.sys ?: "", "_user", "_user_login_type") }
            // The flag is read from the toggle when the reply arrives, so switching labels during
            // the request changes what is stored.
            val _is_owner = findViewById<TextView>(R.id._login_switch_mine).visibility != View.GONE
            _set_user_flag((if (_is_owner) 1 else 0).toString())
            _set_user_app_title(_model?.sys_title ?: "")
            get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_model?.sys_title ?: "", "_user", "_user_login_title") }
            get_app_context()?.let { get_hzkj_local_data(it)?._save_object((if (_is_owner) 1 else 0).toString(), "_user", "_user_login_flag") }
            // Only the exact value "hb" opens MainThreeActivity. Any other value, including null,
            // opens MainTwoActivity.
            if (get_user_sys() == "hb") {
                startActivity<MainThreeActivity>()
            } else {
                startActivity<MainTwoActivity>()
            }
            // Finishing after the start also cancels the timer and dismisses the dialog through
            // the finish override.
            finish()
        } else {
            findViewById<AppCompatButton>(R.id._login_btn).text = "验证手机"
            findViewById<AppCompatButton>(R.id._login_btn).setOnClickListener(this@LoginActivity)
            _hzkj_toast_error(this@LoginActivity, _error ?: "登录失败，请联系管理员")
        }
    }

    private fun _count_down() {
        // Runs for 60000 ms with a tick every 1000 ms. It is only started after a successful send,
        // while the button is detached, so two timers never overlap.
        _count_down_timer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                // Puts back the normal label and lets the user ask for a new code.
                findViewById<TextView>(R.id._login_send_code).text = resources.getString(R.string.login_pass_get)
                findViewById<TextView>(R.id._login_send_code).setOnClickListener(this@LoginActivity)
            }

            override fun onTick(_mill: Long) {
                // Whole seconds left by integer division: 45300 ms shows "45S".
                findViewById<TextView>(R.id._login_send_code).text = "${_mill / 1000}S"
            }
        }
        _count_down_timer?.start()
    }
}
