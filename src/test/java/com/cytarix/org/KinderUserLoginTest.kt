/*
 * Calls the library's kindergarten login and its other login presenter against a local
 * EvaluateServer and checks what they report and store. Before each test, _start points both base
 * URLs at the server and empties the exception upload queue. The view callbacks append strings to
 * _heard. Since the presenters answer asynchronously, each test waits with waitFor until the list
 * grows before asserting. The checks cover the user id and domains stored through the library's
 * global getters, and the failure report the server receives.
 */
package com.cytarix.org

import com.cytarix.org.ServerHelper.waitFor
import evaluate.server.EvaluateServer
import hzkj.hzkj_data_library.base.global.get_domain
import hzkj.hzkj_data_library.base.global.get_kinder_domain
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.base.properties._set_estimate_interface
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginCrmModel
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel
import hzkj.hzkj_data_library.data.presenter.ekinder.user.info.PresenterCrmUserInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.user.info.PresenterHzUserInfoImpl
import hzkj.hzkj_data_library.data.presenter.upload.ExceptionHzUploadThread
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginCrmInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The library's kindergarten and CRM logins, called as another app of the maker calls them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class KinderUserLoginTest {
    private lateinit var _server: EvaluateServer
    /**
     * Plain list filled by the callbacks below. Its size is what the tests wait on, one step at a
     * time.
     */
    private val _heard = ArrayList<String>()

    @Before
    fun _start() {
        val (_s, _port) = ServerHelper.start()
        _server = _s
        // Both base URLs point at the same port, so either presenter reaches this server whichever
        // one it uses.
        _set_estimate_interface("_server_debug_url", "https://localhost:$_port")
        _set_estimate_interface("_kinder_domain_url", "https://localhost:$_port")
        // Clears the queued exception reports and stops their upload, so each test begins with no
        // pending reports.
        ExceptionHzUploadThread._array_list.clear()
        ExceptionHzUploadThread._stop_upload()
    }

    @After
    fun _stop() = _server.stop()

    private val _kinder_view = object : ViewUserLoginInfoInterface {
        override fun _user_login_failed(_message: String) { _heard.add("failed $_message") }
        override fun _user_login_success(_model: UserLoginModel.MsgModel.ObjModel) { _heard.add("success ${_model.name}") }
    }

    private val _crm_view = object : ViewUserLoginCrmInfoInterface {
        override fun _user_login_failed(_message: String) { _heard.add("failed $_message") }
        override fun _user_login_success(_model: UserLoginCrmModel.ObjModel) { _heard.add("success ${_model.user_name}") }
        override fun _user_login_out_success() { _heard.add("out") }
    }

    @Test
    fun kindergarten_login_keeps_the_user_and_the_kindergarten() {
        PresenterHzUserInfoImpl(_kinder_view)._user_login("13900000001", "kinder123")
        waitFor { _heard.isNotEmpty() }
        assertEquals(listOf("success 赵园长"), _heard)
        // A successful login leaves the user id and kindergarten domain from the server's answer
        // in the library's globals.
        assertEquals(listOf("701", "sunny.kinder.example"), listOf(get_user_id(), get_kinder_domain()))
        // The phone number is also saved in the app's stored settings.
        assertEquals("13900000001", ServerHelper.stored(RuntimeEnvironment.getApplication(), "_user_login_phone"))
    }

    @Test
    fun a_wrong_password_fails_and_is_reported_to_the_server() {
        PresenterHzUserInfoImpl(_kinder_view)._user_login("13900000001", "wrong")
        waitFor { _heard.isNotEmpty() }
        assertEquals(listOf("failed 账号或密码错误"), _heard)
        // The exception report arrives after the failure callback, so this wait uses a larger
        // limit than the default.
        waitFor(15) { _server.records("exception").isNotEmpty() }
        // The report has type "2", and its name ends with the phone number followed by the
        // login-error text.
        assertEquals("2", _server.records("exception")[0]["type"])
        assertEquals(true, _server.records("exception")[0]["name"]!!.endsWith("13900000001账号登录异常"))
    }

    @Test
    fun crm_login_takes_its_domain_from_the_url_host_and_logs_out() {
        val _presenter = PresenterCrmUserInfoImpl(_crm_view)
        // A wrong password first. Waiting for each callback keeps the three outcomes in call
        // order.
        _presenter._user_login("13900000001", "nope", 3)
        waitFor { _heard.size == 1 }
        _presenter._user_login("13900000001", "kinder123", 3)
        waitFor { _heard.size == 2 }
        _presenter._user_login_out()
        waitFor { _heard.size == 3 }
        assertEquals(listOf("failed 账号或密码错误", "success 赵园长", "out"), _heard)
        // After the login, both get_kinder_domain and get_domain return the same host.
        assertEquals(listOf("701", "sunny.kinder.example", "sunny.kinder.example"), listOf(get_user_id(), get_kinder_domain(), get_domain()))
    }
}
