/*
 * Login outcome: a failure message or the user's ObjModel. There is no logout callback here.
 */
package hzkj.hzkj_data_library.data.view.ekinder.user

import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel

interface ViewUserLoginInfoInterface {
    fun _user_login_failed(_message: String)

    fun _user_login_success(_model: UserLoginModel.MsgModel.ObjModel)
}
