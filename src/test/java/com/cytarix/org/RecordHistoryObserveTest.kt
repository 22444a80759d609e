/*
 * Drives three screens of the app against the EvaluateServer that LoggedInTest starts and logs in
 * to: the operation-record tabs, the past-evaluation list and the indicator groups. Each test
 * builds an activity with Robolectric and then calls ServerHelper.waitFor, which runs the main
 * looper until an adapter holds the expected rows, because the app's requests answer on other
 * threads. Between steps the test changes the server's records with add or records(...) so that a
 * refresh, a broadcast or a reopened screen shows the change. The last test stops the server to
 * reach the error views, then starts a new one so that LoggedInTest's @After still has a server to
 * stop.
 */
package com.cytarix.org

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cytarix.org.ServerHelper.texts
import com.cytarix.org.ServerHelper.toast
import com.cytarix.org.ServerHelper.waitFor
import com.cytarix.org.history.HistoryListActivity
import com.cytarix.org.observe.list.ObserveListActivity
import com.cytarix.org.observe.web.ObserveWebActivity
import com.cytarix.org.record.EstimateRecordCopyListFragment
import com.cytarix.org.record.EstimateRecordDeleteListFragment
import com.cytarix.org.record.EstimateRecordListActivity
import com.cytarix.org.record.EstimateRecordMoveListFragment
import com.cytarix.org.util.recycler.RecyclerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

/** 操作记录, 历史评估 and 指标观摩 on the stand-in server's data. */
@RunWith(RobolectricTestRunner::class)
class RecordHistoryObserveTest : LoggedInTest() {
    /**
     * Returns the first attached fragment of class F; reified F lets the `is` check run at
     * runtime, and first throws NoSuchElementException if the activity holds no such tab.
     */
    private inline fun <reified F : RecyclerFragment> _tab(_activity: EstimateRecordListActivity): F =
        _activity.supportFragmentManager.fragments.first { it is F } as F

    /** The record screen after its three delayed refreshes. */
    private fun _records(): EstimateRecordListActivity =
        Robolectric.buildActivity(EstimateRecordListActivity::class.java).setup().get().also {
            // Moves the main looper's clock 1600 ms forward so that refreshes posted with a delay
            // during setup have run before any tab is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        }

    @Test
    fun records_list_each_type_page_by_page_and_refresh_from_the_first_page() {
        val _activity = _records()
        val _delete = _tab<EstimateRecordDeleteListFragment>(_activity)
        waitFor { _delete._recycler_view.adapter?.itemCount == 20 }
        val _titles = texts(_delete._recycler_view, R.id._item_record_title)
        assertEquals("删除文件22.jpg", _titles[0])
        // The first row's content line shows the record's operate date, four spaces, then the
        // operator label and name.
        assertEquals("2026-11-22 10:00:00    操作人：王老师", _delete._recycler_view.getChildAt(0)
            .findViewById<android.widget.TextView>(R.id._item_record_content).text.toString())
        waitFor { _tab<EstimateRecordCopyListFragment>(_activity)._recycler_view.adapter?.itemCount == 1 }
        waitFor { _tab<EstimateRecordMoveListFragment>(_activity)._recycler_view.adapter?.itemCount == 1 }
        assertEquals(listOf("党日活动.jpg"), texts(_tab<EstimateRecordCopyListFragment>(_activity)._recycler_view, R.id._item_record_title))
        // scrolling to the end loads the second page, the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        // Gives the list a 400 px high frame, so that scrolling 100000 px reaches its bottom and
        // the refresh layout starts loading more.
        _delete._recycler_view.layout(0, 0, 1000, 400)
        _delete._recycler_view.scrollBy(0, 100_000)
        waitFor { _delete._recycler_view.adapter?.itemCount == 22 }
        // Lets the load-more animation run out before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        // The test expects autoLoadMore to report false once all 22 records are shown, meaning no
        // further page is requested.
        assertFalse(_delete._smart_layout.autoLoadMore())
        // pull to refresh shows page 1 again, with a new record first
        _server.add("record", mapOf("user_id" to "101", "type" to "1", "id" to "999", "title" to "新删除.jpg", "operator" to "王老师",
            "size" to "10", "operate_date" to "2026-12-15 08:00:00"))
        // Starts a pull-to-refresh as if the user had pulled; true means it began.
        assertTrue(_delete._smart_layout.autoRefresh())
        // A count of 20 rather than 23 shows that the refresh replaced the list with page 1
        // instead of appending to it, and the added record now leads it.
        waitFor { _delete._recycler_view.adapter?.itemCount == 20 && texts(_delete._recycler_view, R.id._item_record_title)[0] == "新删除.jpg" }
    }

    @Test
    fun history_lists_past_evaluations_answers_taps_and_reloads_on_broadcast() {
        val _history = Robolectric.buildActivity(HistoryListActivity::class.java).setup().get()
        val _rows = _history.findViewById<RecyclerView>(R.id._history_estimate_recycler)
        waitFor { _rows.adapter?.itemCount == 2 }
        assertEquals(listOf("育才幼儿园", "彩虹幼儿园"), texts(_rows, R.id._item_home_estimate_title))
        // Resets the toast throttle and the recorded toasts, so the tap's toast is the one toast()
        // returns.
        ServerHelper.clearToast()
        _rows.getChildAt(0).performClick()
        assertEquals("功能暂未开通，敬请期待", toast())
        _server.add("evaluation", mapOf("user_id" to "101", "inst_id" to "206", "org_name" to "童心幼儿园", "eval_purp_name" to "年检评估",
            "is_view" to "1", "status" to "0", "cnt" to "1"))
        // The activity reloads when this action is broadcast, and the evaluation added above makes
        // a third row.
        _history.sendBroadcast(Intent("_get_history_list"))
        waitFor { _rows.adapter?.itemCount == 3 }
    }

    @Test
    fun observe_groups_open_and_close_and_an_indicator_shows_its_page() {
        val _observe = Robolectric.buildActivity(ObserveListActivity::class.java).setup().get()
        val _groups = _observe.findViewById<RecyclerView>(R.id._observe_recycler)
        waitFor { _groups.adapter?.itemCount == 2 }
        // Without an animator, expand and collapse apply at once, so _open reads final visibility
        // and not a state mid-animation.
        _groups.itemAnimator = null
        assertEquals(listOf("办园方向", "保育与安全"), texts(_groups, R.id._item_observe_title))
        // For each of the two group rows, pairs whether its child list is visible with whether its
        // icon was created from the up-icon resource; an open group is expected to show both as
        // true.
        fun _open() = (0 until 2).map { _i ->
            val _row = _groups.getChildAt(_i)
            val _icon = shadowOf(_row.findViewById<ImageView>(R.id._item_observe_icon).drawable).createdFromResId
            (_row.findViewById<View>(R.id._item_observe_recycler).visibility == View.VISIBLE) to (_icon == R.mipmap.item_observe_up_icon)
        }
        // The first group starts open and the second starts closed.
        assertEquals(listOf(true to true, false to false), _open())
        _groups.getChildAt(1).performClick()
        // Called only for its layout side effect, so the clicked row is rebound before _open reads
        // it.
        texts(_groups, R.id._item_observe_title)
        // Opening the second group leaves the first open, so groups open and close independently.
        assertEquals(listOf(true to true, true to true), _open())
        _groups.getChildAt(0).performClick()
        texts(_groups, R.id._item_observe_title)
        assertEquals(listOf(false to false, true to true), _open())
        val _children = _groups.getChildAt(1).findViewById<RecyclerView>(R.id._item_observe_recycler)
        assertEquals(listOf("1： 卫生保健", "2： 生活照料"), texts(_children, R.id._item_observe_child_title))
        _children.getChildAt(0).performClick()
        // The intent started by tapping the first child carries that indicator's id in the "_id"
        // extra.
        val _next = shadowOf(_observe).nextStartedActivity
        assertEquals("803", _next.getStringExtra("_id"))
        val _page = Robolectric.buildActivity(ObserveWebActivity::class.java, _next).setup().get()
        // Robolectric's WebView renders nothing, so the test reads the last URL the page asked it
        // to load, which holds the indicator id and the logged-in user id.
        val _url = shadowOf(ServerHelper.webView(_page.findViewById(android.R.id.content))!!).lastLoadedUrl
        assertEquals("https://localhost:$_port/evaluate/observePage?id=803&user_id=101", _url)
        // Fetches that URL straight from the server to check that it serves the page for this
        // indicator.
        assertTrue(String(URL(_url).readBytes()).contains("指标观摩：卫生保健"))
    }

    @Test
    fun empty_answers_and_a_server_that_is_gone_show_the_error_views() {
        // Removing every type-3 record before the screen opens makes the move tab receive an empty
        // answer.
        _server.records("record").removeIf { it["type"] == "3" }
        val _activity = _records()
        val _move = _tab<EstimateRecordMoveListFragment>(_activity)
        waitFor { _move._data_error.visibility == View.VISIBLE }
        // With no server listening, the history and indicator screens that open next both fail
        // their requests and show their error views.
        _server.stop()
        val _history = Robolectric.buildActivity(HistoryListActivity::class.java).setup().get()
        waitFor { _history.findViewById<View>(R.id._history_estimate_error).visibility == View.VISIBLE }
        val _observe = Robolectric.buildActivity(ObserveListActivity::class.java).setup().get()
        waitFor { _observe.findViewById<View>(R.id._observe_error).visibility == View.VISIBLE }
        // Only the new server instance is kept, not its port, so that the @After _stop has a
        // running server to stop.
        _server = ServerHelper.start().first
    }
}
