/*
 * Asks the server to send a verification code to a phone number and reports the answer to the
 * view. The request map is built with mapOf rather than _user_map.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.code

import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.estimate.code.ViewEstimateCodeInterface

class PresenterEstimateCodeInfoImpl(val _view: ViewEstimateCodeInterface) : PresenterEstimateBaseImpl() {

    /** 发送验证码 to the phone; flag "1" 园所, "0" 专家 */
    fun _get_code_info(_phone: String, _flag: String) {
        val _interface = "/api/evaluate/sendCodeAjax"
        _get_object(mapOf("_interface_name" to _interface, "mobile_tel" to _phone, "flag" to _flag), ResultModel()) {
            // A null response yields (false, interface, null, "验证码发送失败"). The third argument is
            // the raw server message.
            _view._get_code_info(it?.msg?.success ?: false, _interface, it?.msg?.message, it?.msg?.message ?: "验证码发送失败")
        }
    }
}
