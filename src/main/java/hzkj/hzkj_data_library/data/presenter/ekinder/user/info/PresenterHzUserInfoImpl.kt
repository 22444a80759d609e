/*
 * Starts the login task off the main thread with this presenter, whose get_view exposes the
 * private view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface
import org.jetbrains.anko.doAsync

/**
 * 幼儿园用户登录
 */
class PresenterHzUserInfoImpl(private val _view: ViewUserLoginInfoInterface) {
    fun get_view(): ViewUserLoginInfoInterface = _view

    fun _user_login(_phone: String, _pass: String) {
        doAsync(task = HzUserLoginTask(this, _phone, _pass))
    }
}
