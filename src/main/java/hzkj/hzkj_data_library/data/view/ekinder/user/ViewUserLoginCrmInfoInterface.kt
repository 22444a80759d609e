/*
 * CRM login outcome: a failure message, the account's ObjModel, or a logout confirmation with no
 * data.
 */
package hzkj.hzkj_data_library.data.view.ekinder.user

import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginCrmModel

interface ViewUserLoginCrmInfoInterface {
    fun _user_login_failed(_message: String)

    fun _user_login_success(_model: UserLoginCrmModel.ObjModel)

    fun _user_login_out_success()
}
