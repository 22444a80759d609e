/*
 * Drives the screens shown after login through Robolectric, against an EvaluateServer started
 * fresh for each test. Each test builds a login intent with loginAs, builds MainThreeActivity or
 * MainTwoActivity from it, then waits until the server's request log or a view's state shows that
 * the asynchronous answers have landed. Only then does it read texts, visibilities and counts.
 * Started activities are read back through shadowOf(...).nextStartedActivity, which consumes each
 * intent, so every click is followed by exactly one such read. A test that stops the server must
 * store a running one again before _stop runs.
 */
package com.cytarix.org

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.cytarix.org.history.HistoryListActivity
import com.cytarix.org.interact.reply.update.InteractReplyUpdateActivity
import com.cytarix.org.place.kinder.PlaceKinderListActivity
import com.cytarix.org.place.list.PlaceListActivity
import com.cytarix.org.upload.EstimateUploadListActivity
import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractListModel
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytarix.org.ServerHelper.loginAs
import com.cytarix.org.ServerHelper.texts
import com.cytarix.org.ServerHelper.toast
import com.cytarix.org.ServerHelper.waitFor
import com.cytarix.org.estimate.EstimateWaitWebActivity
import com.cytarix.org.interact.info.InteractInfoActivity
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
import java.io.File

/** The main screens after login, on the stand-in server's data. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    /**
     * Server for the current test. It is assigned in _start and reassigned by the server-gone
     * test, so _stop always has a running server to stop.
     */
    private lateinit var _server: EvaluateServer
    /**
     * Port passed to loginAs so the app's requests reach this test's server; it stays 0 until
     * _start runs.
     */
    private var _port = 0

    @Before
    fun _start() {
        // start() returns a pair whose first element is the server and whose second is its port.
        ServerHelper.start().let { _server = it.first; _port = it.second }
    }

    /**
     * Runs after every test, including failed ones, so no server outlives its test.
     */
    @After
    fun _stop() = _server.stop()

    @Test
    fun home_tab_shows_title_banner_menu_badges_and_both_evaluation_lists() {
        // A real temp file backs the pending upload's local_path, so the upload has a file on the
        // phone behind it.
        val _local = File.createTempFile("pending", ".jpg")
        // One pending upload of 1536 bytes for user 101. The menu badge is expected to show it as
        // "(1.5KB)", since 1536 / 1024 = 1.5.
        _server.add("upload", mapOf("user_id" to "101", "id" to "509", "status" to "2", "title" to "晨检.jpg",
            "local_path" to _local.path, "size" to "1536"))
        // setup() runs create, start and resume, which is what starts the home tab's loads.
        val _main = Robolectric.buildActivity(MainThreeActivity::class.java, loginAs(_server, _port, "13800000001")).setup().get()
        val _menu = _main.findViewById<RecyclerView>(R.id._home_menu_recycler)
        // Two selectEvaluateListAjax calls are awaited, one per list (waiting and history). The
        // history layout must also be visible before its count is read.
        waitFor { _server.log().count { it.contains("selectEvaluateListAjax") } >= 2 && _main.findViewById<View>(R.id._home_estimate_history_layout).visibility == View.VISIBLE }
        // The two menu remarks are filled by separate answers (upload size and a count of three),
        // so both are awaited together.
        waitFor { texts(_menu, R.id._item_menu_remark).contains("(1.5KB)") && texts(_menu, R.id._item_menu_remark).contains("( 3 )") }
        assertEquals("幼儿园办园质量评估", _main.findViewById<TextView>(R.id._home_menu_title).text.toString())
        // This order is relied on by the click loop below, which taps menu rows by index.
        assertEquals(listOf("等待归档", "等待上传", "操作记录", "指标观摩"), texts(_menu, R.id._item_menu_text))
        assertEquals(View.VISIBLE, _main.findViewById<ImageView>(R.id._home_menu_banner).visibility)
        // Each list is expected to show two entries from the server's data for this login.
        assertEquals("2", _main.findViewById<TextView>(R.id._home_estimate_wait_count).text.toString())
        assertEquals("2", _main.findViewById<TextView>(R.id._home_estimate_history_count).text.toString())
        // Each menu row, tapped by index, must start the activity named at the same index under
        // com.cytarix.org. Because nextStartedActivity consumes the intent, each iteration sees
        // only its own click.
        listOf("place.kinder.PlaceKinderListActivity", "upload.EstimateUploadListActivity", "record.EstimateRecordListActivity",
            "observe.list.ObserveListActivity").forEachIndexed { _i, _screen ->
            _menu.getChildAt(_i).performClick()
            assertEquals("com.cytarix.org.$_screen", shadowOf(_main).nextStartedActivity.component?.className)
        }
        val _wait = _main.findViewById<RecyclerView>(R.id._home_estimate_wait_recycler)
        assertTrue(texts(_wait, R.id._item_home_estimate_title).joinToString().contains("阳光幼儿园"))
        // The first waiting item's info id, 201, must travel in the "_info_id" extra.
        _wait.getChildAt(0).performClick()
        val _next = shadowOf(_main).nextStartedActivity
        assertEquals(EstimateWaitWebActivity::class.java.name, _next.component?.className)
        assertEquals("201", _next.getStringExtra("_info_id"))
    }

    @Test
    fun home_tab_with_the_server_gone_shows_the_bundled_banner_and_hides_the_lists() {
        // The login intent is built while the server is up, so only the main screen's own loads
        // meet a stopped server.
        val _intent = loginAs(_server, _port, "13800000001")
        _server.stop()
        val _main = Robolectric.buildActivity(MainThreeActivity::class.java, _intent).setup().get()
        val _banner = _main.findViewById<ImageView>(R.id._home_menu_banner)
        waitFor { _banner.visibility == View.VISIBLE }
        // With no answer from the server, the banner uses the bundled mipmap image instead of a
        // downloaded one.
        assertEquals(R.mipmap.main_home_banner, shadowOf(_banner.drawable).createdFromResId)
        assertEquals(View.GONE, _main.findViewById<View>(R.id._home_estimate_wait_layout).visibility)
        assertEquals(View.GONE, _main.findViewById<View>(R.id._home_estimate_history_layout).visibility)
        // A new server is stored so the @After step has a running server to stop; its port is not
        // needed.
        _server = ServerHelper.start().first
    }

    @Test
    fun home_tab_of_an_expert_holds_history_and_upload_and_hides_what_the_server_has_not() {
        // With _expert = true the second number logs in as an expert, whose MainTwoActivity menu
        // holds two entries.
        val _main = Robolectric.buildActivity(MainTwoActivity::class.java, loginAs(_server, _port, "13800000002", _expert = true)).setup().get()
        val _menu = _main.findViewById<RecyclerView>(R.id._home_menu_recycler)
        // The waiting layout turning visible marks that the evaluation answer has arrived.
        waitFor { _main.findViewById<View>(R.id._home_estimate_wait_layout).visibility == View.VISIBLE }
        assertEquals(listOf("历史评估", "等待上传"), texts(_menu, R.id._item_menu_text))
        // this user has no pending upload: the server answers an empty list and the badge stays empty
        waitFor { _server.log().any { it.contains("selectUploadItemListAjax") } }
        // INVISIBLE rather than GONE: the empty remark keeps its space in the row.
        assertEquals(View.INVISIBLE, _menu.getChildAt(1).findViewById<View>(R.id._item_menu_remark).visibility)
        // This user has one waiting evaluation and no history, so the history layout stays GONE.
        assertEquals("1", _main.findViewById<TextView>(R.id._home_estimate_wait_count).text.toString())
        assertEquals(View.GONE, _main.findViewById<View>(R.id._home_estimate_history_layout).visibility)
        _menu.getChildAt(0).performClick()
        assertEquals("com.cytarix.org.history.HistoryListActivity", shadowOf(_main).nextStartedActivity.component?.className)
        _menu.getChildAt(1).performClick()
        assertEquals("com.cytarix.org.upload.EstimateUploadListActivity", shadowOf(_main).nextStartedActivity.component?.className)
        // a swipe to the mine page moves the tab highlight with it
        val _pager = _main.findViewById<ViewPager>(R.id._main_viewpager)
        // A leftward fake drag of 60% of the width passes half a page, so endFakeDrag settles on
        // page 1 instead of snapping back.
        _pager.beginFakeDrag()
        _pager.fakeDragBy(-_pager.width * 0.6f)
        _pager.endFakeDrag()
        assertEquals(1, _pager.currentItem)
        // The mine tab's icon turns to its selected image, showing that the tab highlight follows
        // the pager and not only tab clicks.
        assertEquals(R.mipmap.main_mine_sel, shadowOf(_main.findViewById<View>(R.id.mineLayout).findViewById<ImageView>(R.id.tabImg).drawable).createdFromResId)
    }

    @Test
    fun interact_tab_lists_questions_with_hints_narrows_by_search_and_opens_one() {
        val _main = Robolectric.buildActivity(MainThreeActivity::class.java, loginAs(_server, _port, "13800000001")).setup().get()
        val _list = _main.findViewById<RecyclerView>(R.id._home_interact_recycler)
        // This user is expected to have three questions.
        waitFor { _list.adapter?.itemCount == 3 }
        // The tab's hint dot appears once any question needs attention.
        waitFor { _main.findViewById<View>(R.id._main_interact_hint).visibility == View.VISIBLE }
        // the dot shows for a question with replies or not yet viewed
        texts(_list, R.id._item_home_interact_title)
        // Expected per row: the first question has no dot, the other two show one.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE),
            (0 until 3).map { _list.getChildAt(it).findViewById<View>(R.id._item_home_interact_hint).visibility })
        // Filtering runs on text change, with no submit; exactly one question matches this
        // keyword.
        _main.findViewById<EditText>(R.id._home_interact_search).setText("教研")
        waitFor { _list.adapter?.itemCount == 1 }
        assertEquals(listOf("主题：教研记录的归档要求"), texts(_list, R.id._item_home_interact_content))
        // A term that matches nothing shows the error view instead of an empty list.
        _main.findViewById<EditText>(R.id._home_interact_search).setText("没有这个问题")
        waitFor { _main.findViewById<View>(R.id._home_interact_error).visibility == View.VISIBLE }
        // Clearing the search must restore all three rows and make the list visible again, undoing
        // the error state.
        _main.findViewById<EditText>(R.id._home_interact_search).setText("")
        waitFor { _list.adapter?.itemCount == 3 && _list.visibility == View.VISIBLE }
        texts(_list, R.id._item_home_interact_title)
        // The second row's question has id 602 and is passed whole as the serializable
        // "_info_model".
        _list.getChildAt(1).performClick()
        val _next = shadowOf(_main).nextStartedActivity
        assertEquals(InteractInfoActivity::class.java.name, _next.component?.className)
        assertEquals("602", (_next.getSerializableExtra("_info_model") as hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractListModel.MsgModel.ObjModel).id)
    }

    @Test
    fun mine_tab_shows_the_user_and_logging_out_sends_the_next_start_to_login() {
        val _main = Robolectric.buildActivity(MainThreeActivity::class.java, loginAs(_server, _port, "13800000001")).setup().get()
        // Tapping the mine tab shows the logged-in user's name and phone.
        _main.findViewById<View>(R.id.mineLayout).performClick()
        assertEquals("王老师", _main.findViewById<TextView>(R.id._mine_user_name).text.toString())
        assertEquals("13800000001", _main.findViewById<TextView>(R.id._mine_user_phone).text.toString())
        _main.findViewById<View>(R.id._softserver_btn).performClick()
        assertEquals("com.cytarix.org.softserver.SoftServerInfoWebActivity", shadowOf(_main).nextStartedActivity.component?.className)
        _main.findViewById<View>(R.id._conceal_btn).performClick()
        assertEquals("com.cytarix.org.conceal.ConcealInfoWebActivity", shadowOf(_main).nextStartedActivity.component?.className)
        _main.findViewById<View>(R.id._icp_btn).performClick()
        assertEquals("com.cytarix.org.icp.IcpWebActivity", shadowOf(_main).nextStartedActivity.component?.className)
        // Logout starts the login screen and stores "_user_login_id" as an empty string.
        _main.findViewById<View>(R.id._mine_out_btn).performClick()
        assertEquals("com.cytarix.org.login.LoginActivity", shadowOf(_main).nextStartedActivity.component?.className)
        assertEquals("", ServerHelper.stored(RuntimeEnvironment.getApplication(), "_user_login_id"))
        // A fresh LoadActivity, as on the next app start, reads the cleared id and forwards to
        // login. The forward is asynchronous, so it is polled with peek, which does not consume
        // the intent.
        val _load = Robolectric.buildActivity(com.cytarix.org.load.LoadActivity::class.java).setup().get()
        waitFor { shadowOf(_load).peekNextStartedActivity() != null }
        assertEquals("com.cytarix.org.login.LoginActivity", shadowOf(_load).nextStartedActivity.component?.className)
    }

    @Test
    fun leaving_before_the_answers_or_recreating_keeps_the_tabs_whole() {
        val _intent = loginAs(_server, _port, "13800000001")
        // left before the home and interact answers came: they are dropped
        val _before = _server.log().size
        // The activity is destroyed right after setup, before any of its answers can be delivered.
        Robolectric.buildActivity(MainThreeActivity::class.java, _intent).setup().pause().stop().destroy()
        // Waits until all three requests of the home and interact tabs reached the server, so
        // their answers necessarily arrive after destruction.
        waitFor { _server.log().drop(_before).let { _log -> listOf("selectEvaluateListAjax", "getHomepagePicture", "selectInteractListAjax").all { _name -> _log.any { it.contains(_name) } } } }
        Thread.sleep(500)
        // Real time and main-looper time let the late answers be posted and run against the
        // destroyed activity; an exception there fails the test.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500))
        // recreated (as on rotation): the refresh on resume reaches the tab on screen
        val _controller = Robolectric.buildActivity(MainThreeActivity::class.java, _intent).setup()
        waitFor { _controller.get().findViewById<RecyclerView>(R.id._home_interact_recycler).adapter?.itemCount == 3 }
        // recreate() rebuilds the activity as on rotation. The list is looked up again because the
        // old views belong to the destroyed instance.
        _controller.recreate()
        val _list = _controller.get().findViewById<RecyclerView>(R.id._home_interact_recycler)
        waitFor { _list.adapter?.itemCount == 3 }
        // A fourth question for the same user is added while the recreated screen is showing.
        _server.add("question", mapOf("user_id" to "101", "id" to "604", "kqe_id" to "201", "title" to "午睡时长", "org_name" to "阳光幼儿园",
            "dir_name" to "保育教育", "qsn_ct" to "午睡多久合适", "reply" to "0", "is_view" to "1"))
        // Pause then resume triggers the refresh on resume. The count reaching four shows that the
        // new instance's tab, not the old one, received it.
        _controller.pause().resume()
        waitFor { _list.adapter?.itemCount == 4 }
    }

    @Test
    fun screens_destroyed_without_finish_let_their_receivers_go() {
        // Called for the login it performs; its intent is not used, since each screen below is
        // built with its own extras.
        loginAs(_server, _port, "13800000001")
        // Gathers the actions of every registered receiver, sorted so registration order does not
        // matter. Duplicates are kept, so a receiver left behind changes the list.
        fun _actions() = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.flatMap { it.intentFilter.actionsIterator().asSequence().toList() }.sorted()
        val _before = _actions()
        // InteractReplyUpdateActivity needs a question model carrying id and kqe_id in
        // "_info_model".
        val _question = Intent().putExtra("_info_model", EstimateInteractListModel.MsgModel.ObjModel().apply { id = "601"; kqe_id = "201" })
        // destroyed as on rotation
        for ((_screen, _extras) in listOf(HistoryListActivity::class.java to Intent(), PlaceKinderListActivity::class.java to Intent(),
                PlaceListActivity::class.java to Intent(), EstimateUploadListActivity::class.java to Intent(),
                InteractReplyUpdateActivity::class.java to _question)) {
            // Destroyed without finish(), as on rotation, so each screen must unregister its
            // receivers on this path.
            Robolectric.buildActivity(_screen, _extras).setup().pause().stop().destroy()
        }
        // Equal lists show that every receiver the five screens registered was unregistered.
        assertEquals(_before, _actions())
    }

    @Test
    fun back_twice_within_two_seconds_closes_the_app_and_once_warns() {
        val _main = Robolectric.buildActivity(MainThreeActivity::class.java, loginAs(_server, _port, "13800000001")).setup().get()
        val _back = android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)
        // Clears any earlier toast, so the one read below comes from this back press.
        ServerHelper.clearToast()
        // The first back press only shows the warning toast; the activity keeps running.
        _main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, _back)
        assertEquals("再按一次退出程序", toast())
        assertTrue(!_main.isFinishing)
        // The second press comes with no looper time in between, so it falls inside the two-second
        // window and finishes.
        _main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, _back)
        assertTrue(_main.isFinishing)
    }

    @Test
    fun a_main_screen_without_a_user_goes_back_to_the_start() {
        // With no user id set, the main screen has no user to show.
        hzkj.hzkj_data_library.base.global._set_user_id(null)
        val _main = Robolectric.buildActivity(MainTwoActivity::class.java).setup().get()
        // During setup the screen starts LoadActivity and finishes itself.
        assertEquals("com.cytarix.org.load.LoadActivity", shadowOf(_main).nextStartedActivity.component?.className)
        assertTrue(_main.isFinishing)
    }
}
