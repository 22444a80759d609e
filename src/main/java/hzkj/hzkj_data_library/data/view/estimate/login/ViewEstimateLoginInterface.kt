/*
 * Receives the login's ObjModel, or null, with an optional error.
 */
package hzkj.hzkj_data_library.data.view.estimate.login

import hzkj.hzkj_data_library.data.entity.estimate.login.EstimateLoginInfoModel

interface ViewEstimateLoginInterface {
    fun _get_login_info(_result: Boolean, _interface_name: String, _model: EstimateLoginInfoModel.MsgModel.ObjModel?, _error: String?)
}
