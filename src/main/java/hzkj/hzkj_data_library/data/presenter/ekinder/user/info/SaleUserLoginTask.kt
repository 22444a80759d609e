/*
 * Performs the sales-staff login against the sales service on a background thread and reports to
 * PresenterSaleUserInfoImpl's view on the UI thread. Like the kindergarten task, it is a Function1
 * over AnkoAsyncContext meant for doAsync. It differs in three ways: it posts to
 * /api/user/userLoginCom through get_model_sale_base, fills nullable user fields with empty-string
 * defaults, and saves under the "_sale_user" group. Failures are reported only to the view, and no
 * error record is queued.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

import hzkj.hzkj_data_library.base.global._set_kinder_domain
import hzkj.hzkj_data_library.base.global._set_kinder_id
import hzkj.hzkj_data_library.base.global._set_kinder_name
import hzkj.hzkj_data_library.base.global._set_un_id
import hzkj.hzkj_data_library.base.global._set_user_head
import hzkj.hzkj_data_library.base.global._set_user_id
import hzkj.hzkj_data_library.base.global._set_user_name
import hzkj.hzkj_data_library.base.global._set_user_phone
import hzkj.hzkj_data_library.base.global._set_user_position
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_hzkj_local_data
import hzkj.hzkj_data_library.base.global.get_model_sale_base
import hzkj.hzkj_data_library.base.properties._get_sale_interface
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 销售登录
 */
internal class SaleUserLoginTask(private val presenter: PresenterSaleUserInfoImpl, private val _phone: String, private val _pass: String) : Function1<AnkoAsyncContext<PresenterSaleUserInfoImpl>, Unit> {
    override fun invoke(asyncContext: AnkoAsyncContext<PresenterSaleUserInfoImpl>) {
        val params = mapOf("_interface_name" to "/api/user/userLoginCom", "account" to _phone, "password" to _pass)
        // Null means no parsable response was obtained, and that case gives the view an empty
        // message.
        val model = get_model_sale_base()._get_base_object(params, arrayOf(), UserLoginModel())
        if (model == null) {
            asyncContext.uiThread { presenter.get_view()._user_login_failed("") }
            return
        }
        // A response without msg or msg.obj is a rejected login, reported with the server message
        // or an empty string.
        if (model.msg == null || model.msg.obj == null) {
            asyncContext.uiThread { presenter.get_view()._user_login_failed(model.msg?.message ?: "") }
            return
        } else if (model.msg != null && model.msg.obj != null) {
            val _info = model.msg.obj
            _set_user_id(_info.id)
            _set_user_name(_info.name)
            // Nullable fields fall back to "" so these setters never receive null, while id, name
            // and un_id are passed on as returned.
            _set_user_head(_info.head_pic ?: "")
            _set_un_id(_info.un_id)
            _set_kinder_id(_info.kinder_id ?: "")
            _set_user_phone(_info.mobile_phone ?: "")
            _set_user_position(_info.position ?: "")
            _set_kinder_name(_info.kinder_name ?: "")
            // The kindergarten domain is not read from the response; it is built from the
            // "_server_debug_url" sales property plus a trailing slash.
            _set_kinder_domain(_get_sale_interface("_server_debug_url") + "/")
            // Saving under "_sale_user" keeps these records apart from the "_user" group used by
            // the other logins.
            get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_info, "_sale_user", "_user_login_info") }
            get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_phone, "_sale_user", "_user_login_phone") }
            get_app_context()?.let { get_hzkj_local_data(it)?._save_object(_pass, "_sale_user", "_user_login_pass") }

            // The view hears of success only after every setter and save above has run.
            asyncContext.uiThread { presenter.get_view()._user_login_success(_info) }
        }
    }
}
