/*
 * Performs the kindergarten-side account login on a background thread and reports the outcome to
 * the presenter's view on the UI thread. The task is a Function1 over AnkoAsyncContext, so it is
 * meant to be handed to Anko's doAsync. On failure, invoke reports to the view and queues a record
 * with ExceptionHzUploadThread, with the password masked in the recorded request path. On success,
 * it first writes the user and kindergarten details into global state and local storage, then
 * calls the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._set_un_id
import hzkj.hzkj_data_library.base.global._set_user_head
import hzkj.hzkj_data_library.base.global._set_user_id
import hzkj.hzkj_data_library.base.global._set_user_name
import hzkj.hzkj_data_library.base.global._set_user_pass
import hzkj.hzkj_data_library.base.global._set_user_phone
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_hzkj_local_data
import hzkj.hzkj_data_library.base.global.get_kinder_name
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel
import hzkj.hzkj_data_library.data.presenter.upload.ExceptionHzUploadThread
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 登录
 */
internal class HzUserLoginTask(private val presenter: PresenterHzUserInfoImpl, private val _phone: String, private val _pass: String) : Function1<AnkoAsyncContext<PresenterHzUserInfoImpl>, Unit> {
    /**
     * Runs off the UI thread, so every view callback goes through asyncContext.uiThread; Anko
     * skips that block when the presenter has already been garbage collected.
     */
    override fun invoke(asyncContext: AnkoAsyncContext<PresenterHzUserInfoImpl>) {
        val params = mapOf("_interface_name" to "/api/user/userLogin", "account" to _phone, "password" to _pass)
        // A null result means no parsable response was obtained, and it is the only case reported
        // to the view with an empty message.
        val data = get_model_kinder_base()._get_base_object(params, arrayOf(), UserLoginModel())
        if (data == null) {
            asyncContext.uiThread { presenter.get_view()._user_login_failed("") }
            ExceptionHzUploadThread._add_data("2", _phone + "账号登录异常", "请求路径：" + "http://www.vendor.example/api/user/userLogin?account=" + _phone + "&password=******" + "\n提示信息：返回值解析错误")
            return
        }
        // A response without msg or msg.obj is a rejected login; the server message is passed on
        // when present, otherwise an empty string.
        if (data.msg == null || data.msg.obj == null) {
            asyncContext.uiThread { presenter.get_view()._user_login_failed(data.msg?.message ?: "") }
            ExceptionHzUploadThread._add_data("2", get_kinder_name() + "--" + _phone + "账号登录异常", "请求路径：" + "http://www.vendor.example/api/user/userLogin?account=" + _phone + "&password=******" + "\n" + "提示信息：" + if (data.msg?.message == null) "" else data.msg?.message)
            return
        } else if (data.msg != null && data.msg.obj != null) {
            val model = data.msg.obj
            _set_user_head(model.pic_url)
            _set_user_phone(model.mobile_phone)
            _set_user_pass(_pass)
            _cache_kinder(model.kinder_id, model.kinder_name, model.protocol, model.kinder_domain?.replace("http://", "")?.replace("https://", "") ?: model.kinder_domain)
            _set_user_id(model.user_id)
            _set_user_name(model.name)
            _set_un_id(model.un_id)
            // Each save runs only when both an app context and a local data store are available;
            // otherwise it is skipped without notice.
            get_app_context()?.let { get_hzkj_local_data(it)?._save_object(model, "_user", "_user_login_info") }
            get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_phone, "_user", "_user_login_phone") }
            get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_pass, "_user", "_user_login_pass") }
            // The view is notified only after all global and local state above has been written.
            asyncContext.uiThread { presenter.get_view()._user_login_success(model) }
        }
    }
}
