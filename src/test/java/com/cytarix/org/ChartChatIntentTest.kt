/*
 * Drives the library's two bar-chart fragments, its chat WebSocket listener and its file-picker
 * intents in a Robolectric test. Each chart fragment is attached to a fresh activity through
 * _shown, fed ids, values and names, and read back from _bar_linear. The chat test connects a
 * client socket with the listener to a local ChatServer, then checks the frames the server
 * received and the listener's log lines under the tag "webscoket".
 */
package com.cytarix.org

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cytarix.org.ServerHelper.waitFor
import com.hzkj.pro.hzkj_android_data.R
import com.neovisionaries.ws.client.WebSocketFactory
import evaluate.server.ChatServer
import hzkj.hzkj_data_library.ui.chart.ChartBarFragment
import hzkj.hzkj_data_library.ui.chart.ChartBarNoAutoFragment
import hzkj.hzkj_data_library.ui.intent.IntentUtil
import hzkj.hzkj_data_library.ui.nio.ChatWebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The library's bar charts, chat socket listener and picker intents, used as a caller uses them. */
@RunWith(RobolectricTestRunner::class)
class ChartChatIntentTest {

    /**
     * Builds and sets up an empty FragmentActivity and adds the fragment with commitNow, so the
     * fragment's views exist as soon as this returns; every call makes a new activity.
     */
    private fun _shown(_fragment: Fragment): Fragment {
        val _activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        _activity.supportFragmentManager.beginTransaction().add(android.R.id.content, _fragment).commitNow()
        return _fragment
    }

    @Test
    fun each_chart_draws_one_bar_a_value_and_marks_the_selected_one() {
        val _ids = arrayListOf("1", "2", "3")
        val _values = arrayListOf("37", "100", "0")
        val _names = arrayListOf("大一班", "一个名字有十五个字以上的很长很...", "小班")
        val _auto = _shown(ChartBarFragment()) as ChartBarFragment
        val _no_auto = _shown(ChartBarNoAutoFragment()) as ChartBarNoAutoFragment
        // Each pair is a getter for the bar container and a draw action, so the same assertions
        // run on both fragment kinds; both select id "2" and draw at height 400.
        for ((_linear, _draw) in listOf(
                { _auto._bar_linear } to { _auto._set_select_id("2"); _auto._init_bar_data(400, _ids, _values, _names) },
                { _no_auto._bar_linear } to { _no_auto._set_select_id("2"); _no_auto._init_bar_data(400, _ids, _values, _names) })) {
            _draw()
            val _bars = (0 until _linear().childCount).map { _linear().getChildAt(it) }
            // A bar's height is its value as a percentage of the given height: 37 of 400 gives
            // 148, 100 gives the full 400 and 0 gives 0.
            assertEquals(listOf(148, 400, 0), _bars.map { it.findViewById<android.view.View>(R.id._chart_bar_item_view).layoutParams.height })
            assertEquals(listOf("37%", "100%", "0%"), _bars.map { it.findViewById<TextView>(R.id._chart_bar_item_progress).text.toString() })
            assertEquals(listOf("大一班", "一个名字有十五个字以上的很长很...", "小班"), _bars.map { it.findViewById<TextView>(R.id._chart_bar_item_name).text.toString() })
            // Only the middle bar, whose id matches the selected "2", gets the second colour; the
            // other two share the first.
            assertEquals(listOf(0xFF00ACC1.toInt(), 0xFFD81B60.toInt(), 0xFF00ACC1.toInt()),
                    _bars.map { (it.findViewById<android.view.View>(R.id._chart_bar_item_view).background as ColorDrawable).color })
        }
        // new data replaces the bars; no height draws none
        _auto._init_bar_data(400, arrayListOf("9"), arrayListOf("50"), arrayListOf("中班"))
        assertEquals(1, _auto._bar_linear.childCount)
        _auto._init_bar_data(0, _ids, _values, _names)
        assertEquals(0, _auto._bar_linear.childCount)
    }

    @Test
    fun the_chat_listener_authenticates_keeps_its_heartbeat_and_takes_a_message() {
        val _server = ChatServer(0)
        _server.send("{\"msg\":\"欢迎进入直播间\"}")
        // Clearing the shadow log keeps lines from earlier runs from satisfying the waits below.
        ShadowLog.clear()
        val _socket = WebSocketFactory().createSocket("ws://localhost:${_server.port()}/sub")
                .addListener(ChatWebSocketListener(RuntimeEnvironment.getApplication()))
        _socket.connect()
        // Frames arrive on the socket's own thread, so the test polls until the listener has
        // logged a received message.
        waitFor { ShadowLog.getLogsForTag("webscoket").any { it.msg.startsWith("message:") } }
        val _sent = _server.received()
        // The client sent exactly two frames, whose first words are "7" and then "2".
        assertEquals(listOf("7", "2"), _sent.map { it.substringBefore(" ") })
        // The room id is JSON with escaped slashes, so it is matched in that escaped form.
        assertTrue(_sent[0], _sent[0].contains("\"room_id\":\"live:\\/\\/1000\""))
        val _logs = ShadowLog.getLogsForTag("webscoket").map { it.msg }
        assertTrue(_logs.toString(), _logs.containsAll(listOf("连接成功", "发送鉴权消息成功", "发送心跳消息成功", "心跳连接成功")))
        assertTrue(_logs.single { it.startsWith("message:") }.startsWith("message:{\"msg\":\"欢迎进入直播间\"},_package_length:"))
        _socket.disconnect()
        _server.stop()
        // no server: the connect error reaches the listener
        val _refused = WebSocketFactory().createSocket("ws://localhost:${_server.port()}/sub")
                .addListener(ChatWebSocketListener(RuntimeEnvironment.getApplication()))
        // connect() would throw the error to the caller; connectAsynchronously hands it to the
        // listener's connect-error callback, which logs "连接错误".
        _refused.connectAsynchronously()
        waitFor { ShadowLog.getLogsForTag("webscoket").any { it.msg == "连接错误" } }
    }

    @Test
    fun the_picker_intents_offer_their_kinds_of_file() {
        val _util = IntentUtil()
        // The three intents offer nine, eight and one MIME types.
        for ((_intent, _types) in listOf(_util._go_music() to 9, _util._go_office() to 8, _util._go_pdf() to 1)) {
            assertEquals(Intent.ACTION_GET_CONTENT, _intent.action)
            assertTrue(_intent.hasCategory(Intent.CATEGORY_OPENABLE))
            assertEquals(_types, _intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.size)
        }
        assertEquals(listOf("application/pdf"), _util._go_pdf().getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
    }
}
