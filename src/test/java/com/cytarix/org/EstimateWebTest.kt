/*
 * Opens the evaluation screen for info id 201 against a local HTTPS EvaluateServer and drives it
 * through the WebView's JavaScript bridge. Before each test a fresh server is started and one
 * phone number is logged in before the activity is built. The bridge object is fetched from the
 * interface registered on the WebView's shadow. Each bridge call is checked by the screen it
 * starts, read one at a time through _started, or by the toast it shows.
 */
package com.cytarix.org

import android.content.Intent
import android.webkit.WebView
import com.cytarix.org.ServerHelper.loginAs
import com.cytarix.org.ServerHelper.waitFor
import com.cytarix.org.estimate.EstimateWaitWebActivity
import com.cytarix.org.util.web.HzkjJSMethod
import evaluate.server.EvaluateServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The evaluation page: the server's page in WebFragment, with HzkjJSMethod as its "hzkj" object. */
@RunWith(RobolectricTestRunner::class)
class EstimateWebTest {
    private lateinit var _server: EvaluateServer
    private var _port = 0
    private lateinit var _activity: EstimateWaitWebActivity
    private lateinit var _bridge: HzkjJSMethod

    @Before
    fun _start() {
        // start returns the server and the port it listens on; every URL below is built from that
        // port.
        ServerHelper.start().let { _server = it.first; _port = it.second }
        // The login must come before the activity is built, because setup already loads the page.
        loginAs(_server, _port, "13800000001")
        _activity = Robolectric.buildActivity(EstimateWaitWebActivity::class.java,
            Intent().putExtra("_info_id", "201").putExtra("_status", "0")).setup().get()
        val _web = ServerHelper.webView(_activity.findViewById(android.R.id.content))!!
        // Calling this object's methods directly does what the page's script would do.
        _bridge = shadowOf(_web).getJavascriptInterface("hzkj") as HzkjJSMethod
    }

    @After
    fun _stop() = _server.stop()

    private fun _started(): String {
        // Waits for a start, then pops it with nextStartedActivity, so each call consumes exactly
        // one intent and successive bridge calls are matched in order.
        waitFor { shadowOf(_activity).peekNextStartedActivity() != null }
        return shadowOf(_activity).nextStartedActivity.component!!.className
    }

    @Test
    fun shows_the_servers_page_of_the_evaluation_and_reloads_on_broadcast() {
        val _web = ServerHelper.webView(_activity.findViewById(android.R.id.content))!!
        val _url = shadowOf(_web).lastLoadedUrl
        // The "_info_id" extra "201" shows up as inst_id=201 in the loaded URL.
        assertTrue(_url, _url.startsWith("https://localhost:$_port/evaluate/estimatePage?inst_id=201"))
        // The page is fetched again straight from the server to check that its body holds the
        // kindergarten name.
        assertTrue(String(URL(_url).readBytes()).contains("阳光幼儿园"))
        _activity.sendBroadcast(Intent("_web_reload"))
        // One "_web_reload" broadcast must give exactly one reload.
        waitFor { shadowOf(_web).reloadInvocations == 1 }
    }

    @Test
    fun each_bridge_call_of_the_page_reaches_its_screen() {
        _bridge._estimate_web_to_place_list("201", "", "301,302", "未归档")
        assertEquals("com.cytarix.org.place.list.PlaceListActivity", _started())
        _bridge._estimate_web_to_folder_list("201", "301", "2")
        assertEquals("com.cytarix.org.place.folder.first.PlaceFolderFirstListActivity", _started())
        _bridge._estimate_web_to_interact_info("{\"id\":\"601\",\"kqe_id\":\"201\",\"title\":\"户外活动时间如何计算\"}")
        assertEquals("com.cytarix.org.interact.info.InteractInfoActivity", _started())
        _bridge._preview_file("https://localhost:$_port/static/a.docx", "file")
        assertEquals("com.cytarix.org.util.preview.PreviewFileWebActivity", _started())
        // The second argument chooses the screen: "file" opens the web file preview, "image" the
        // image viewer and "video" the player.
        _bridge._preview_file("https://localhost:$_port/static/banner.png", "image")
        assertEquals("hzkj.hzkj_data_library.ui.preview.PreImageViewActivity", _started())
        _bridge._preview_file("https://localhost:$_port/static/a.mp4", "video")
        assertEquals("hzkj.hzkj_data_library.ui.video.VideoPlayActivity", _started())
        _bridge._preview_image_list("0", "[{\"_image\":true,\"_path\":\"https://localhost:$_port/static/banner.png\"}]")
        assertEquals("hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity", _started())
        // a page that gives no position opens the first picture
        _bridge._preview_image_list("", "[{\"_image\":true,\"_path\":\"https://localhost:$_port/static/banner.png\"}]")
        assertEquals("hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity", _started())
        // The old toast is cleared first so it cannot satisfy the wait.
        ServerHelper.clearToast()
        _bridge._base_get_toast("已保存", true)
        waitFor { ServerHelper.toast() == "已保存" }
        _bridge._base_activity_finish()
        waitFor { _activity.isFinishing }
    }

    @Test
    fun a_file_missing_on_the_phone_is_not_previewed() {
        ServerHelper.clearToast()
        // A phone path with no file behind it shows a toast and starts nothing.
        _bridge._preview_file("/no/such/file.jpg", "image")
        waitFor { ServerHelper.toast() != null }
        assertTrue(shadowOf(_activity).peekNextStartedActivity() == null)
    }
}
