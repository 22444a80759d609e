/*
 * Shared helpers for Robolectric tests that talk to an EvaluateServer started from files under
 * stubs/server. waitFor is the core: it pumps the main looper until a condition holds, and the
 * other helpers that wait for the app's answers all go through it. The list helpers lay a
 * RecyclerView out so its rows become children before reading them, and loginAs walks consent,
 * domain binding, SMS code and login the way a user does. LoggedInTest and StorageTest build on
 * start and loginAs to give each test a fresh server and a logged-in user, and Heard gathers
 * library callbacks as text lines.
 */
package com.cytarix.org

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import evaluate.server.EvaluateServer
import hzkj.hzkj_data_library.base.global._toast_space_time
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.nio.file.Paths
import java.time.Duration

/** The stand-in evaluation server on a free port of this machine, and waits for the app's answers. */
object ServerHelper {
    fun start(_code_millis: Long = 60_000): Pair<EvaluateServer, Int> {
        // _code_millis is handed to the server unchanged; the data file supplies its initial
        // records.
        val _server = EvaluateServer(Paths.get("stubs/server/data.txt"), _code_millis)
        return _server to _server.start(0, Paths.get("stubs/server/server.p12"))
    }

    /** Runs the main looper until the condition holds (the app's requests run on other threads). */
    fun waitFor(_seconds: Long = 10, _condition: () -> Boolean) {
        // The deadline is wall-clock time, 10 s by default.
        val _end = System.currentTimeMillis() + _seconds * 1000
        while (System.currentTimeMillis() < _end) {
            // Each turn runs 10 ms of looper time so posted callbacks run, checks the condition,
            // then sleeps 20 ms of real time for background threads; after the deadline it throws,
            // so a missing answer fails the test instead of hanging it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (_condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting")
    }

    /** Lays the list out, so that its rows are its children. */
    fun layout(_recycler: androidx.recyclerview.widget.RecyclerView) {
        // measure(0, 0) is an unspecified spec, and the 1000 x 5000 frame lets enough rows fit to
        // be attached as children; rows past 5000 px are not read.
        _recycler.measure(0, 0)
        _recycler.layout(0, 0, 1000, 5000)
    }

    /** The next screen of that class the activity started, passing over earlier starts of other screens. */
    fun started(_activity: android.app.Activity, _class: Class<*>): android.content.Intent {
        var _found: android.content.Intent? = null
        // Every nextStartedActivity call removes one intent from the queue, so starts of other
        // classes are taken and dropped until one of the wanted class appears.
        waitFor { shadowOf(_activity).nextStartedActivity?.takeIf { it.component?.className == _class.name }?.also { _found = it } != null }
        // waitFor returns only after _found is set and throws otherwise.
        return _found!!
    }

    /** Lays the list out and reads the text view of each row. */
    fun texts(_recycler: androidx.recyclerview.widget.RecyclerView, _id: Int): List<String> {
        layout(_recycler)
        return (0 until _recycler.childCount).map { _recycler.getChildAt(it).findViewById<android.widget.TextView>(_id).text.toString() }
    }

    /** Every view of that class inside a view, in layout order. */
    fun <T : View> views(_view: View, _class: Class<T>): List<T> = when {
        // Searches depth-first and does not look inside a view that already matches.
        _class.isInstance(_view) -> listOf(_class.cast(_view)!!)
        _view is android.view.ViewGroup -> (0 until _view.childCount).flatMap { views(_view.getChildAt(it), _class) }
        else -> listOf()
    }

    /** The page's WebView inside a screen. */
    fun webView(_group: android.view.ViewGroup): android.webkit.WebView? = views(_group, android.webkit.WebView::class.java).firstOrNull()

    /**
     * Taps what opens PictureSelector and returns its start for result 188, passing over other
     * starts. PictureSelector takes a start within 600 ms of its last one for a double tap, and
     * each test's clock starts anew, so its last start is forgotten first.
     */
    fun picker(_activity: android.app.Activity, _tap: () -> Unit): org.robolectric.shadows.ShadowActivity.IntentForResult {
        // The field is private, hence the reflection, and static, hence the null receiver.
        com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        _tap()
        var _found: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Starts without request code 188 are taken from the queue and passed over.
        waitFor { shadowOf(_activity).nextStartedActivityForResult?.takeIf { it.requestCode == 188 }?.also { _found = it } != null }
        return _found!!
    }

    /** Answers the picker with the picture files, as PictureSelector does. */
    fun answer(_activity: android.app.Activity, _picker: org.robolectric.shadows.ShadowActivity.IntentForResult, vararg _files: java.io.File) {
        // Path, real path and compress path all point to the same file, typed image/jpeg.
        val _media = ArrayList(_files.map { com.luck.picture.lib.entity.LocalMedia().apply { path = it.path; realPath = it.path; compressPath = it.path; mimeType = "image/jpeg" } })
        // Hands the result to the activity as the answer to the picker's own start intent.
        shadowOf(_activity).receiveResult(_picker.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().putParcelableArrayListExtra(com.luck.picture.lib.config.PictureConfig.EXTRA_RESULT_SELECTION, _media))
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun clearToast() {
        // Zero lets the library show a toast right after another, and reset makes toast() return
        // null until a new toast appears.
        _toast_space_time = 0
        ShadowToast.reset()
    }

    /** Binds the domain through the login screen's dialog, as a user does. */
    fun bind(_activity: android.app.Activity, _domain: String) {
        _activity.findViewById<View>(R.id._login_binder).performClick()
        val _dialog = ShadowDialog.getLatestDialog()
        _dialog.findViewById<EditText>(R.id._dialog_binder_input).setText(_domain)
        _dialog.findViewById<View>(R.id._dialog_binder_save).performClick()
        // Drops the binding toast so later toast checks do not see it.
        clearToast()
    }

    fun codeFor(_server: EvaluateServer, _phone: String): String =
        _server.log().last { it.startsWith("SMS to $_phone") }.substringAfterLast(" ")

    /**
     * Logs in as a user of the server the way a user does (consent, bind, code, login) and
     * returns the main screen that the login opens; the 专家 toggle sends flag "0".
     */
    fun loginAs(_server: EvaluateServer, _port: Int, _phone: String, _expert: Boolean = false): android.content.Intent {
        // Consent must be given on the load screen first; the test waits until that screen starts
        // its next activity.
        org.robolectric.Robolectric.buildActivity(com.cytarix.org.load.LoadActivity::class.java).setup().get().let {
            it.findViewById<View>(R.id._agree_txt).performClick()
            waitFor { shadowOf(it).nextStartedActivity != null }
        }
        val _login = org.robolectric.Robolectric.buildActivity(com.cytarix.org.login.LoginActivity::class.java).setup().get()
        bind(_login, "localhost:$_port")
        if (_expert) _login.findViewById<View>(R.id._login_switch_expert_click).performClick()
        _login.findViewById<EditText>(R.id._login_phone_text).setText(_phone)
        _login.findViewById<View>(R.id._login_send_code).performClick()
        // The code is read only after the server has logged the SMS.
        waitFor { _server.log().any { it.startsWith("SMS to $_phone") } }
        _login.findViewById<EditText>(R.id._login_pass_text).setText(codeFor(_server, _phone))
        _login.findViewById<View>(R.id._login_btn).performClick()
        waitFor { shadowOf(_login).peekNextStartedActivity() != null }
        clearToast()
        return shadowOf(_login).nextStartedActivity
    }

    fun stored(_context: Context, _key: String): Any? =
        qqkj.qqkj_library.storage.LocalDataUtil.getNew(_context)._get_object("_user", _key)
}

/** A test against the stand-in server, logged in as the hb user 13800000001 before each test. */
abstract class LoggedInTest {
    /**
     * Public and var so a test can replace the server after stopping it.
     */
    lateinit var _server: EvaluateServer
    var _port = 0

    @org.junit.Before
    fun _start() {
        ServerHelper.start().let { _server = it.first; _port = it.second }
        // Every subclass test begins logged in as the user on the server started just above.
        ServerHelper.loginAs(_server, _port, "13800000001")
    }

    @org.junit.After
    fun _stop() = _server.stop()
}

/** A logged-in test with the storage service's stand-in on 127.0.0.1:443, for uploads through the Qiniu SDK. */
abstract class StorageTest : LoggedInTest() {
    val _storage = evaluate.server.StorageServer()

    @org.junit.Before
    fun _start_storage() {
        // Binds the fixed port 443 with the same keystore as the evaluation server.
        _storage.start(443, Paths.get("stubs/server/server.p12"))
        com.qiniu.android.collect.Config.isRecord = false
    }

    @org.junit.After
    fun _stop_storage() = _storage.stop()
}

/** What a library view heard, one line a callback. */
class Heard : ArrayList<String>() {
    /**
     * Joins the parts with spaces, writing null as "null".
     */
    fun _say(vararg _parts: Any?) { add(_parts.joinToString(" ")) }

    /** Runs the call and returns the line the view heard from it. */
    fun _call(_seconds: Long = 10, _block: () -> Unit): String {
        // Any line added after this count ends the wait; if no callback comes, waitFor throws
        // after _seconds.
        val _before = size
        _block()
        ServerHelper.waitFor(_seconds) { size > _before }
        return last()
    }
}
