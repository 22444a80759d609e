/*
 * Logs a CRM user in and handles logout for a ViewUserLoginCrmInfoInterface. _user_login sends its
 * request inside Anko's doAsync, then tells the view on the UI thread whether the login failed or
 * succeeded. Before reporting success, it copies the returned user into the global setters and
 * into local storage under the "_user" group. Unlike the kindergarten task, the kindergarten
 * domain and protocol are derived from the returned url_host rather than read directly from the
 * response.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._set_domain
import hzkj.hzkj_data_library.base.global._set_un_id
import hzkj.hzkj_data_library.base.global._set_url_host
import hzkj.hzkj_data_library.base.global._set_user_head
import hzkj.hzkj_data_library.base.global._set_user_id
import hzkj.hzkj_data_library.base.global._set_user_name
import hzkj.hzkj_data_library.base.global._set_user_pass
import hzkj.hzkj_data_library.base.global._set_user_phone
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_hzkj_local_data
import hzkj.hzkj_data_library.base.global.get_kinder_name
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginCrmModel
import hzkj.hzkj_data_library.data.presenter.upload.ExceptionHzUploadThread
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginCrmInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 *   crm登录用户
 */
class PresenterCrmUserInfoImpl(private val _view: ViewUserLoginCrmInfoInterface) : PresenterCrmUserInfoInterface {
    //获取view
    fun get_view(): ViewUserLoginCrmInfoInterface {
        return _view
    }


    /**
     * crm--用户登录
     */
    override fun _user_login(_phone: String, _pass: String, _service: Int) {
        // The network call stays off the UI thread; results come back through uiThread, which Anko
        // skips if this presenter has been collected.
        doAsync {
            // The service code is sent with the account and password; the reply is parsed into
            // UserLoginCrmModel, whose obj holds the user.
            val _data = get_model_kinder_base()._get_base_object(mapOf("_interface_name" to "/api/userLogin", "service" to _service, "account" to _phone, "password" to _pass), arrayOf(), UserLoginCrmModel())
            // Null means no parsable response: the view gets an empty message and an error record
            // is queued with the password masked.
            if (_data == null) {
                uiThread { _view._user_login_failed("") }
                ExceptionHzUploadThread._add_data("2", _phone + "账号登录异常", "请求路径：" + "http://crm.vendor.example/api/userLogin?service=3&account=" + _phone + "&password=******" + "\n提示信息：返回值解析错误")
            } else {
                // A response without obj is a rejected login, handled in the else branch below.
                if (_data.obj != null) {
                    val _user_model = _data.obj
                    _set_user_head(_user_model.head_pic)
                    _set_user_phone(_user_model.mobile_phone)
                    _set_user_pass(_pass)
                    // 机构域名取自url_host，协议按域名前缀判断
                    _user_model.kinder_domain = _user_model.url_host
                    if (_user_model.kinder_domain.contains("https://")) {
                        _user_model.protocol = "https://"
                    } else {
                        _user_model.protocol = "http://"
                    }
                    _cache_kinder(_user_model.kinder_id, _user_model.kinder_name, _user_model.protocol, _user_model.kinder_domain?.replace("http://", "")?.replace("https://", "") ?: _user_model.kinder_domain)
                    _set_user_id(_user_model.user_id)
                    _set_user_name(_user_model.user_name)
                    // un_id is set to the same user_id value.
                    _set_un_id(_user_model.user_id)
                    // The raw url_host, scheme included, is kept separately from the stripped
                    // kindergarten domain.
                    _set_url_host(_user_model.url_host)
                    _set_domain(_user_model.domain)
                    // The model saved here, and later passed to the view, is the mutated one with
                    // kinder_domain and protocol filled in.
                    get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_user_model, "_user", "_user_login_info") }
                    get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_phone, "_user", "_user_login_phone") }
                    get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_pass, "_user", "_user_login_pass") }
                    uiThread { _view._user_login_success(_user_model) }
                } else {
                    // The server message, or an empty string, goes to the view and is also written
                    // into the queued error record.
                    uiThread { _view._user_login_failed(_data.message ?: "") }
                    ExceptionHzUploadThread._add_data("2", get_kinder_name() + "--" + _phone + "账号登录异常", "请求路径：" + "http://crm.vendor.example/api/userLogin?service=3&account=" + _phone + "&password=******" + "\n" + "提示信息：" + (_data.message ?: ""))
                }
            }
        }
    }

    /**
     * 退出登录
     */
    override fun _user_login_out() {
        // No request or state clearing happens here; the view is always told that logout
        // succeeded, with the call posted to the UI thread through doAsync.
        doAsync {
            uiThread { _view._user_login_out_success() }
        }
    }
}
