/*
 * Logs in with a phone number and a verification code and reports the user to the view. The
 * request map is built with mapOf rather than _user_map.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.login

import hzkj.hzkj_data_library.data.entity.estimate.login.EstimateLoginInfoModel
import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.estimate.login.ViewEstimateLoginInterface

class PresenterEstimateLoginInfoImpl(val _view: ViewEstimateLoginInterface) : PresenterEstimateBaseImpl() {

    /** 验证码登录; the user comes back only when the server accepts the code */
    fun _get_login_info(_phone: String, _code: String, _flag: String) {
        val _interface = "/api/evaluate/userLoginAjax"
        _get_object(mapOf("_interface_name" to _interface, "mobile_tel" to _phone, "code" to _code, "flag" to _flag), EstimateLoginInfoModel()) {
            // Success needs both the server flag and a user object. A true flag with a null obj
            // reports false and no user.
            val _success = it?.msg?.success == true && it.msg.obj != null
            // When the server sends no message, the fallback text is shown.
            _view._get_login_info(_success, _interface, if (_success) it?.msg?.obj else null, it?.msg?.message ?: "登录失败，请联系管理员")
        }
    }
}
