/*
 * Runs the app's SMS-code login screens against a local EvaluateServer with Robolectric. _start
 * starts the server, clears any toast, and gives consent on LoadActivity so a first start reaches
 * LoginActivity. Each test then binds the server's host and port, types a phone, sends a code, and
 * reads that code back from the server to log in. The helpers wait on toasts or started
 * activities, because the requests complete asynchronously. The checks cover the toasts, the
 * button labels, the stored user fields, and which main screen opens.
 */
package com.cytarix.org

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cytarix.org.ServerHelper.bind
import com.cytarix.org.ServerHelper.clearToast
import com.cytarix.org.ServerHelper.codeFor
import com.cytarix.org.ServerHelper.stored
import com.cytarix.org.ServerHelper.toast
import com.cytarix.org.ServerHelper.waitFor
import com.cytarix.org.load.LoadActivity
import com.cytarix.org.login.LoginActivity
import com.cytarix.org.main.MainThreeActivity
import com.cytarix.org.main.MainTwoActivity
import evaluate.server.EvaluateServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** SMS-code login against the stand-in evaluation server, from the bind to the main screen. */
@RunWith(RobolectricTestRunner::class)
class LoginWithServerTest {
    private lateinit var _server: EvaluateServer
    private var _port = 0
    private lateinit var _activity: LoginActivity

    @Before
    fun _start() {
        // The port is kept so each test can bind the domain as localhost:port.
        ServerHelper.start().let { _server = it.first; _port = it.second }
        // Clears any toast left over, so the first waitFor on a toast reacts only to a new one.
        clearToast()
        // the first start: consent given, the start opens the login screen
        Robolectric.buildActivity(LoadActivity::class.java).setup().get().let {
            it.findViewById<View>(R.id._agree_txt).performClick()
            // Waits until the load screen starts its next activity, which confirms consent was
            // taken before the login screen is built.
            waitFor { shadowOf(it).nextStartedActivity != null }
        }
        _activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun _stop() = _server.stop()

    private fun _phone(_text: String) = _activity.findViewById<EditText>(R.id._login_phone_text).setText(_text)

    private fun _send_code() {
        _activity.findViewById<View>(R.id._login_send_code).performClick()
        // Sending a code always ends in a toast, success or error, so the helper waits for one.
        waitFor { toast() != null }
    }

    private fun _login(_code: String) {
        _activity.findViewById<EditText>(R.id._login_pass_text).setText(_code)
        // The previous toast from sending the code is cleared, so the wait below sees only the
        // login's own outcome.
        clearToast()
        _activity.findViewById<View>(R.id._login_btn).performClick()
        // Waits for either a refusal toast or a started activity. peek leaves the intent in place
        // for the test to read with nextStartedActivity.
        waitFor { toast() != null || shadowOf(_activity).peekNextStartedActivity() != null }
    }

    @Test
    fun a_known_phone_gets_a_code_and_the_label_counts_down() {
        // Without this bind both buttons only toast a request to bind, as the last test shows.
        bind(_activity, "localhost:$_port")
        _phone("13800000001")
        _send_code()
        assertEquals("验证码发送成功", toast())
        // The code is read from the server, not the app, and it must be six digits.
        assertTrue(codeFor(_server, "13800000001").matches(Regex("\\d{6}")))
        // The send label counts down from 59S after a successful send.
        waitFor { _activity.findViewById<TextView>(R.id._login_send_code).text.toString() == "59S" }
    }

    @Test
    fun an_unknown_phone_gets_the_servers_error_and_can_send_again() {
        bind(_activity, "localhost:$_port")
        _phone("13900000000")
        _send_code()
        assertEquals("该手机号未注册", toast())
        // After an error the send button keeps its click listener, so the user can try again.
        assertTrue(shadowOf(_activity.findViewById<View>(R.id._login_send_code)).onClickListener != null)
    }

    @Test
    fun logging_in_stores_the_user_and_opens_the_main_screen_of_its_sys() {
        bind(_activity, "localhost:$_port")
        _phone("13800000001")
        _send_code()
        _login(codeFor(_server, "13800000001"))
        // A user with type hb and flag 1 opens MainThreeActivity.
        assertEquals(MainThreeActivity::class.java.name, shadowOf(_activity).nextStartedActivity.component?.className)
        val _context = RuntimeEnvironment.getApplication()
        assertEquals("101", stored(_context, "_user_login_id"))
        assertEquals("13800000001", stored(_context, "_user_login_phone"))
        assertEquals("王老师", stored(_context, "_user_login_name"))
        assertEquals("hb", stored(_context, "_user_login_type"))
        // Without the expert toggle, the stored flag is 1.
        assertEquals("1", stored(_context, "_user_login_flag"))
        assertEquals("幼儿园办园质量评估", stored(_context, "_user_login_title"))

        // The next start logs in from what was stored, 1.5 s after the start.
        Robolectric.buildActivity(LoadActivity::class.java).setup().get().let { _load ->
            waitFor { shadowOf(_load).peekNextStartedActivity() != null }
            // The stored login alone gets a second start to MainThreeActivity, with no code
            // entered.
            assertEquals(MainThreeActivity::class.java.name, shadowOf(_load).nextStartedActivity.component?.className)
            // the start screen is gone, so back from the main screen leaves the app
            assertTrue(_load.isFinishing)
        }
    }

    @Test
    fun the_expert_toggle_sends_flag_0_and_a_gd_user_opens_the_two_tab_screen() {
        bind(_activity, "localhost:$_port")
        // The toggle makes the login send flag 0; the server log records this, and this user opens
        // MainTwoActivity.
        _activity.findViewById<View>(R.id._login_switch_expert_click).performClick()
        _phone("13800000002")
        _send_code()
        _login(codeFor(_server, "13800000002"))
        assertEquals(MainTwoActivity::class.java.name, shadowOf(_activity).nextStartedActivity.component?.className)
        assertEquals("0", stored(RuntimeEnvironment.getApplication(), "_user_login_flag"))
        assertTrue(_server.log().contains("login 13800000002 flag 0"))
    }

    @Test
    fun a_wrong_code_is_refused_and_the_button_is_restored() {
        bind(_activity, "localhost:$_port")
        _phone("13800000001")
        _send_code()
        val _code = codeFor(_server, "13800000001")
        // Picks a code that is certain to differ from the real one, whatever the server generated.
        _login(if (_code == "000000") "111111" else "000000")
        assertEquals("验证码错误", toast())
        // After the refusal the login button shows its label again.
        assertEquals("验证手机", _activity.findViewById<TextView>(R.id._login_btn).text.toString())
        assertTrue(shadowOf(_activity).peekNextStartedActivity() == null)
    }

    @Test
    fun without_a_bound_domain_sending_and_logging_in_ask_for_one() {
        // No bind is done here. Both checks run without waitFor, so the request to bind is shown
        // immediately on click.
        _phone("13800000001")
        _activity.findViewById<View>(R.id._login_send_code).performClick()
        assertEquals("请绑定域名", toast())
        clearToast()
        _activity.findViewById<EditText>(R.id._login_pass_text).setText("123456")
        _activity.findViewById<View>(R.id._login_btn).performClick()
        assertEquals("请绑定域名", toast())
    }
}
