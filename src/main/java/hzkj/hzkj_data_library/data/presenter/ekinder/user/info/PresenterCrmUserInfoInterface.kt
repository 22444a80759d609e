package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

/**
 *   crm登录用户
 */
interface PresenterCrmUserInfoInterface{

    /**
     * crm--用户登录
     */
    fun _user_login(_phone: String, _pass: String, _service: Int)

    /**
     * 退出登录
     */
    fun _user_login_out()

}
