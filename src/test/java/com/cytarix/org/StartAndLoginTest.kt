/*
 * Checks the load screen's consent panel, its countdown and links, the way consent leads to the
 * login screen, and the login screen's domain binding and empty-field checks. Each test builds a
 * fresh activity with Robolectric and reads toasts and the "_user" shared preferences to see what
 * the app stored. Real sleeps and looper idling are mixed because the countdown is checked after
 * real time passes, while delayed starts are reached by moving the looper clock.
 */
package com.cytarix.org

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.cytarix.org.conceal.ConcealInfoWebActivity
import com.cytarix.org.load.LoadActivity
import com.cytarix.org.login.LoginActivity
import com.cytarix.org.softserver.SoftServerInfoWebActivity
import hzkj.hzkj_data_library.base.global._toast_space_time
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The start (LoadActivity) and the login screen, as the app joins them. */
@RunWith(RobolectricTestRunner::class)
class StartAndLoginTest {

    /**
     * The application context, used to read the shared preferences the app writes.
     */
    private val _context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun _reset() {
        // Clears the library's toast spacing so a toast is not dropped for following a recent one.
        _toast_space_time = 0
    }

    /**
     * With 0 it runs only the tasks already due, without moving the clock.
     */
    private fun _idle(_ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(_ms))

    /**
     * The preferences file where the consent flag and the bound domain are stored.
     */
    private fun _user() = _context.getSharedPreferences("_user", Context.MODE_PRIVATE)

    @Test
    fun first_start_shows_privacy_panel_counts_down_and_agree_opens_login() {
        val _activity = Robolectric.buildActivity(LoadActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, _activity.findViewById<View>(R.id._private_policy_lin).visibility)
        val _agree = _activity.findViewById<TextView>(R.id._agree_txt)
        // The test expects the countdown to follow real time: after 300 ms the button reads "4S"
        // and is disabled, and after about 4.6 s it reads the agree text.
        Thread.sleep(300)
        _idle()
        assertEquals("4S", _agree.text.toString())
        assertTrue(!_agree.isEnabled)
        Thread.sleep(4300)
        _idle()
        assertEquals("同意", _agree.text.toString())

        _activity.findViewById<View>(R.id.login_conceal_text).performClick()
        assertEquals(ConcealInfoWebActivity::class.java.name, shadowOf(_activity).nextStartedActivity.component?.className)
        _activity.findViewById<View>(R.id.login_softserver_text).performClick()
        assertEquals(SoftServerInfoWebActivity::class.java.name, shadowOf(_activity).nextStartedActivity.component?.className)

        _agree.performClick()
        assertTrue(_user().contains("_is_agree_private_policy"))
        // Moves the looper clock 1600 ms so the delayed start of the login screen runs.
        _idle(1600)
        assertEquals(LoginActivity::class.java.name, shadowOf(_activity).nextStartedActivity.component?.className)
        assertTrue(_activity.isFinishing)
    }

    @Test
    fun not_agreeing_closes_the_app() {
        val _activity = Robolectric.buildActivity(LoadActivity::class.java).setup().get()
        _activity.findViewById<View>(R.id._not_agree_txt).performClick()
        assertTrue(_activity.isFinishing)
    }

    @Test
    fun start_after_consent_skips_panel_and_goes_to_login_without_stored_user() {
        // The first screen's agree stores consent, so the second screen built next finds it.
        Robolectric.buildActivity(LoadActivity::class.java).setup().get().findViewById<View>(R.id._agree_txt).performClick()
        val _activity = Robolectric.buildActivity(LoadActivity::class.java).setup().get()
        assertEquals(View.GONE, _activity.findViewById<View>(R.id._private_policy_lin).visibility)
        _idle(1600)
        // With no stored user, the delayed start goes to the login screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(_activity).nextStartedActivity.component?.className)
    }

    @Test
    fun binding_a_domain_stores_it_and_shows_it_again() {
        val _activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        _activity.findViewById<View>(R.id._login_binder).performClick()
        var _dialog = ShadowDialog.getLatestDialog()
        _dialog.findViewById<EditText>(R.id._dialog_binder_input).setText("evaluate.example.org")
        _dialog.findViewById<View>(R.id._dialog_binder_save).performClick()
        assertEquals("绑定域名成功", ShadowToast.getTextOfLatestToast())

        _activity.findViewById<View>(R.id._login_binder).performClick()
        _dialog = ShadowDialog.getLatestDialog()
        assertEquals("evaluate.example.org", _dialog.findViewById<EditText>(R.id._dialog_binder_input).text.toString())
        // Once a domain is bound, the dialog shows it again and its save button reads the rebind
        // text.
        assertEquals("重新绑定", _dialog.findViewById<TextView>(R.id._dialog_binder_save).text.toString())
    }

    @Test
    fun binding_an_empty_domain_is_refused_and_stores_nothing() {
        val _activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        _activity.findViewById<View>(R.id._login_binder).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id._dialog_binder_save).performClick()
        assertEquals("绑定失败，请填写域名", ShadowToast.getTextOfLatestToast())
        // The refused binding leaves _user_login_url unset.
        assertNull(_user().getString("_user_login_url", null))
    }

    @Test
    fun sending_a_code_or_logging_in_without_a_phone_asks_for_it() {
        val _activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        _activity.findViewById<View>(R.id._login_send_code).performClick()
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast())
        // Clears spacing and recorded toasts, so the second check sees the login button's own
        // toast and not the earlier one.
        _toast_space_time = 0
        ShadowToast.reset()
        _activity.findViewById<View>(R.id._login_btn).performClick()
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast())
    }
}
