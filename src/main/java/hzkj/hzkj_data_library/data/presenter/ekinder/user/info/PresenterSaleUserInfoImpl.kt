/*
 * Has the same shape as the kindergarten login presenter, but hands the phone and password to
 * SaleUserLoginTask instead.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface
import org.jetbrains.anko.doAsync

/**
 * 销售用户登录, on the sale server
 */
class PresenterSaleUserInfoImpl(private val _view: ViewUserLoginInfoInterface) {
    fun get_view(): ViewUserLoginInfoInterface = _view

    fun _user_login(_phone: String, _pass: String) {
        doAsync(task = SaleUserLoginTask(this, _phone, _pass))
    }
}
