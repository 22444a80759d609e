/*
 * Runs the question detail, reply add, reply edit and advice screens against the inherited server
 * and storage. Each flow starts where a user reaches it: the main screen's interact list or the
 * evaluation page. Screens are chained by taking the intent that a click started through
 * ServerHelper.started and building the next activity from it, so each step's extras come from the
 * screen before. Pictures and voice clips are made on the device, then picked or recorded and
 * uploaded. Results are checked in the server's records and in the storage's files. Reflection
 * reaches the recorder's file path and the voice adapter's player.
 */
package com.cytarix.org

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytarix.org.ServerHelper.texts
import com.cytarix.org.ServerHelper.toast
import com.cytarix.org.ServerHelper.waitFor
import com.cytarix.org.advice.add.AdviceAddActivity
import com.cytarix.org.interact.reply.add.InteractInfoReplyAddVoiceAdpater
import com.cytarix.org.advice.type.AdviceFirstTargetListActivity
import com.cytarix.org.advice.type.AdviceSecondTargetListActivity
import com.cytarix.org.advice.type.AdviceThirdTargetListActivity
import com.cytarix.org.estimate.EstimateWaitWebActivity
import com.cytarix.org.interact.info.InteractInfoActivity
import com.cytarix.org.interact.reply.add.InteractReplyAddActivity
import com.cytarix.org.interact.reply.update.InteractReplyUpdateActivity
import com.cytarix.org.main.MainThreeActivity
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** 详情, 新增回复, 编辑回复 and 提建议 against the stand-ins, pictures and voice through the upload path. */
@RunWith(RobolectricTestRunner::class)
class InteractAdviceTest : StorageTest() {
    @Before
    fun _grant() {
        // Runs before each test. It grants the media, storage, camera and audio permissions,
        // allows the manage-external-storage op for this app's uid and adds an external "sdcard"
        // dir.
        val _app = RuntimeEnvironment.getApplication()
        shadowOf(_app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        shadowOf(_app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, _app.applicationInfo.uid, _app.packageName, AppOpsManager.MODE_ALLOWED)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
    }

    /** Opens a question (row of the interact tab: 0 = 601, 1 = 602) from the interact tab, as a user does. */
    private fun _detail(_row: Int): InteractInfoActivity {
        val _main = Robolectric.buildActivity(MainThreeActivity::class.java).setup().get()
        val _list = _main.findViewById<RecyclerView>(R.id._home_interact_recycler)
        // The interact tab lists three questions; the list must be laid out before getChildAt
        // returns row views.
        waitFor { _list.adapter?.itemCount == 3 }
        ServerHelper.layout(_list)
        _list.getChildAt(_row).performClick()
        // The click only records a start; the detail screen is built here from that intent.
        return Robolectric.buildActivity(InteractInfoActivity::class.java, ServerHelper.started(_main, InteractInfoActivity::class.java)).setup().get()
    }

    /**
     * Each picture is 20,000 bytes, the size later expected of the uploaded file.
     */
    private fun _picture(_name: String): File = File.createTempFile("pick$_name", ".jpg").apply { writeBytes(ByteArray(20_000) { (it % 13).toByte() }) }

    /** Taps the add tile and answers the picker with the files. */
    private fun _pick(_activity: Activity, _tiles: RecyclerView, vararg _files: File) {
        ServerHelper.layout(_tiles)
        // Child 0 of the tile list is the add tile; answer replies with the given files to the
        // picker it opens.
        ServerHelper.answer(_activity, ServerHelper.picker(_activity) { _tiles.getChildAt(0).performClick() }, *_files)
    }

    /**
     * A list that has no adapter yet counts as zero tiles.
     */
    private fun _tile_count(_tiles: RecyclerView): Int = _tiles.adapter?.itemCount ?: 0

    /** Holds the voice button for the given time; the recorder's shadow writes nothing, so the clip's bytes are put in its file. */
    private fun _record(_activity: Activity, _millis: Long) {
        val _button = _activity.findViewById<ImageView>(R.id._interact_reply_add_voice_btn)
        val _now = SystemClock.uptimeMillis()
        _button.dispatchTouchEvent(MotionEvent.obtain(_now, _now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // The press comes first; only then are _recoder_util and its _file_path read by reflection
        // and 6,000 bytes written to that path.
        val _util = _activity.javaClass.getDeclaredField("_recoder_util").apply { isAccessible = true }.get(_activity)!!
        val _path = _util.javaClass.getDeclaredField("_file_path").apply { isAccessible = true }.get(_util) as String
        File(_path).writeBytes(ByteArray(6_000) { (it % 7).toByte() })
        // the recorder times the clip by the wall clock, its level updates running on the looper
        val _end = System.currentTimeMillis() + _millis
        while (System.currentTimeMillis() < _end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        // The release reuses the press's down time, so both events belong to one gesture.
        _button.dispatchTouchEvent(MotionEvent.obtain(_now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    /**
     * Returns the first reply record on the server with that id.
     */
    private fun _reply(_id: String) = _server.records("reply").first { it["id"] == _id }

    /** Plays a voice clip to its end: the animation stops and the player is released. */
    private fun _play_voice(_voices: RecyclerView, _icon: ImageView, _source: String, _millis: Int) {
        // Registering the clip's length lets the player's shadow prepare it and finish after that
        // many milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(_source), ShadowMediaPlayer.MediaInfo(_millis, 0))
        _voices.getChildAt(0).performClick()
        assertTrue((_icon.drawable as AnimationDrawable).isRunning)
        val _player = _voices.adapter!!.let { _a -> _a.javaClass.getDeclaredField("_media_play").apply { isAccessible = true }.get(_a) as android.media.MediaPlayer }
        // Idling the main looper 500 ms past the clip's length, for example 3,500 ms for a 3,000
        // ms clip, lets completion run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(_millis + 500L))
        assertFalse((_icon.drawable as AnimationDrawable).isRunning)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(_player).state)
    }

    @Test
    fun detail_shows_the_question_its_pictures_replies_and_plays_a_voice_clip() {
        val _info = _detail(0)
        val _content = _info.findViewById<TextView>(R.id._interact_info_content)
        val _find = _info.findViewById<TextView>(R.id._interact_info_content_find)
        val _pics = _info.findViewById<RecyclerView>(R.id._interact_info_content_recycler)
        assertEquals("所属指标：保育教育", _info.findViewById<TextView>(R.id._interact_info_target).text.toString())
        // When collapsed, the text shows exactly 200 characters and hides the pictures; each tap
        // of the toggle switches between that and the full text with pictures.
        assertEquals(200, _content.text.length)
        assertEquals(View.GONE, _pics.visibility)
        _find.performClick()
        assertTrue(_content.text.length > 200)
        assertEquals(listOf("收起全部", View.VISIBLE), listOf(_find.text.toString(), _pics.visibility))
        _find.performClick()
        assertEquals(listOf(200, "查看全部"), listOf(_content.text.length, _find.text.toString()))
        // A third tap expands the text again so the picture list is visible for the click below.
        _find.performClick()
        ServerHelper.layout(_pics)
        _pics.getChildAt(0).performClick()
        ServerHelper.started(_info, PreImageVideoViewActivity::class.java)
        waitFor { _info.findViewById<View>(R.id._interact_info_error).visibility == View.VISIBLE }
        // the question with replies
        val _replied = _detail(1)
        val _replies = _replied.findViewById<RecyclerView>(R.id._interact_info_recycler)
        waitFor { _replies.adapter?.itemCount == 2 }
        assertEquals("共2条回复", _replied.findViewById<TextView>(R.id._interact_info_reply_count).text.toString())
        assertEquals(listOf("专家", "园所"), texts(_replies, R.id._item_interact_reply_type))
        // Only the second reply, from "园所", shows an edit button.
        assertEquals(listOf(View.GONE, View.VISIBLE), (0 until 2).map { _replies.getChildAt(it).findViewById<View>(R.id._item_interact_reply_edit).visibility })
        // the expert's voice clip plays, its animation running until the clip ends and the player is let go
        val _voices = _replies.getChildAt(0).findViewById<RecyclerView>(R.id._item_interact_reply_voice_recycler)
        // The label "语音: 3s" matches the 3,000 ms registered for this clip.
        assertEquals(listOf("语音: 3s"), texts(_voices, R.id._item_interact_reply_voice_bg))
        val _icon = _voices.getChildAt(0).findViewById<ImageView>(R.id._item_interact_reply_voice_icon)
        _play_voice(_voices, _icon, "https://localhost:$_port/static/1101.amr", 3000)
        // edit the own reply, answer the question, reload on broadcast
        ServerHelper.layout(_replies)
        _replies.getChildAt(1).findViewById<View>(R.id._item_interact_reply_edit).performClick()
        val _edit = ServerHelper.started(_replied, InteractReplyUpdateActivity::class.java)
        assertEquals(listOf(1102, "收到，已按要求归档"), listOf(_edit.getIntExtra("_reply_id", 0), _edit.getStringExtra("_content")))
        _replied.findViewById<View>(R.id._interact_info_reply_btn).performClick()
        ServerHelper.started(_replied, InteractReplyAddActivity::class.java)
        // The reply is added on the server directly; the broadcast makes the detail reload, so 2
        // rows become 3.
        _server.add("reply", mapOf("question_id" to "602", "id" to "1103", "user_id" to "102", "replyer_name" to "李专家",
            "replyer_type" to "0", "reply_ct" to "补充", "reply_time" to "2026-12-15 08:00"))
        _replied.sendBroadcast(Intent("_get_interact_reply_list"))
        waitFor { _replies.adapter?.itemCount == 3 }
    }

    @Test
    fun a_new_reply_carries_text_pictures_and_a_voice_clip() {
        val _info = _detail(1)
        _info.findViewById<View>(R.id._interact_info_reply_btn).performClick()
        val _add = Robolectric.buildActivity(InteractReplyAddActivity::class.java, ServerHelper.started(_info, InteractReplyAddActivity::class.java)).setup().get()
        val _tiles = _add.findViewById<RecyclerView>(R.id._interact_reply_add_pic_recycler)
        ServerHelper.clearToast()
        // Saving with empty content is refused with a toast.
        shadowOf(_add).clickMenuItem(R.id.action_select)
        assertEquals("内容不能为空", toast())
        // two pictures picked, the first deleted again
        _pick(_add, _tiles, _picture("a"), _picture("b"))
        // The tiles are the add tile plus one per picture: two pictures give 3, and deleting one
        // leaves 2.
        waitFor { _tile_count(_tiles) == 3 }
        ServerHelper.layout(_tiles)
        _tiles.getChildAt(1).findViewById<View>(R.id._pick_image_item_del).performClick()
        waitFor { _tile_count(_tiles) == 2 }
        // a clip under a second is refused; a longer one is uploaded and listed
        ServerHelper.clearToast()
        // A 300 ms hold is refused as too short; a 1,500 ms hold then gives one clip labelled 2s.
        _record(_add, 300)
        assertEquals("说话时间太短", toast())
        _record(_add, 1500)
        val _voices = _add.findViewById<RecyclerView>(R.id._interact_reply_add_voice_recycler)
        waitFor(60) { _voices.adapter?.itemCount == 1 }
        assertEquals(listOf("语音: 2s"), texts(_voices, R.id._item_interact_reply_voice_bg))
        // The clip plays from the path the adapter keeps for it.
        _play_voice(_voices, _voices.getChildAt(0).findViewById(R.id._item_interact_reply_voice_icon),
            (_voices.adapter as InteractInfoReplyAddVoiceAdpater)._list[0].path, 2000)
        _add.findViewById<EditText>(R.id._interact_reply_add_content).setText("已补充材料")
        ServerHelper.clearToast()
        shadowOf(_add).clickMenuItem(R.id.action_select)
        waitFor(60) { toast() == "回复成功" && _add.isFinishing }
        val _new = _server.records("reply").last()
        // The new record carries the typed text, user id "101" and reply type "1".
        assertEquals(listOf("已补充材料", "101", "1"), listOf(_new["reply_ct"], _new["user_id"], _new["replyer_type"]))
        assertEquals(1, _new["pics"]!!.split(",").size)
        // One picture is left after the deletion, and its stored file, found by the URL part after
        // ".example/", is 20,000 bytes.
        assertEquals(20_000, _storage.file(_new["pics"]!!.substringAfter(".example/"))!!.size)
        assertTrue(_new["voices"], _new["voices"]!!.contains("\"duration\":2"))
        // The question's reply count goes from 2 to "3".
        assertEquals("3", _server.records("question").first { it["id"] == "602" }["reply"])
        val _replies = _info.findViewById<RecyclerView>(R.id._interact_info_recycler)
        waitFor { _replies.adapter?.itemCount == 3 }
    }

    @Test
    fun editing_keeps_remote_pictures_uploads_local_ones_and_sends_the_reply_id() {
        val _info = _detail(1)
        val _replies = _info.findViewById<RecyclerView>(R.id._interact_info_recycler)
        waitFor { _replies.adapter?.itemCount == 2 }
        texts(_replies, R.id._item_interact_reply_type)
        _replies.getChildAt(1).findViewById<View>(R.id._item_interact_reply_edit).performClick()
        val _edit = Robolectric.buildActivity(InteractReplyUpdateActivity::class.java, ServerHelper.started(_info, InteractReplyUpdateActivity::class.java)).setup().get()
        val _text = _edit.findViewById<EditText>(R.id._interact_reply_add_content)
        assertEquals("收到，已按要求归档", _text.text.toString())
        val _tiles = _edit.findViewById<RecyclerView>(R.id._interact_reply_add_pic_recycler)
        // There are two tiles before picking; the picked picture adds a third.
        assertEquals(2, _tile_count(_tiles))
        _pick(_edit, _tiles, _picture("c"))
        waitFor { _tile_count(_tiles) == 3 }
        _text.setText("已归档并补充照片")
        ServerHelper.clearToast()
        shadowOf(_edit).clickMenuItem(R.id.action_select)
        waitFor(60) { toast() == "编辑成功" }
        val _pics = _reply("1102")["pics"]!!.split(",")
        assertEquals("已归档并补充照片", _reply("1102")["reply_ct"])
        // The remote picture is kept as it was and comes first; the local one is uploaded and its
        // storage URL follows.
        assertEquals("https://localhost:$_port/static/1102.png", _pics[0])
        assertTrue(_pics[1], _pics[1].startsWith("https://res.upload-cdn.example/"))
        // The record count stays at 2, so editing changes reply 1102 and adds no new reply.
        assertEquals(2, _server.records("reply").size)
    }

    @Test
    fun advice_chooses_its_three_level_target_and_shows_in_the_interact_tab() {
        val _page = Robolectric.buildActivity(EstimateWaitWebActivity::class.java,
            Intent().putExtra("_info_id", "201").putExtra("_status", "0")).setup().get()
        shadowOf(_page).clickMenuItem(R.id.action_add)
        val _advice = Robolectric.buildActivity(AdviceAddActivity::class.java, ServerHelper.started(_page, AdviceAddActivity::class.java)).setup().get()
        assertEquals("提问题", _advice.findViewById<TextView>(R.id._action_title).text.toString())
        ServerHelper.clearToast()
        shadowOf(_advice).clickMenuItem(R.id.action_select)
        // The title is checked before the content: with both empty the title toast comes, and once
        // a title is set the content toast follows.
        assertEquals("标题不能为空", toast())
        _advice.findViewById<EditText>(R.id._advice_add_title).setText("党建资料如何整理")
        ServerHelper.clearToast()
        shadowOf(_advice).clickMenuItem(R.id.action_select)
        assertEquals("内容不能为空", toast())
        _advice.findViewById<EditText>(R.id._advice_add_content).setText("党组织建设的资料按年度整理吗")
        // the switch shows the target picker; each level chooses by broadcast
        val _switch = _advice.findViewById<View>(R.id._advice_add_switch)
        val _now = SystemClock.uptimeMillis()
        // The switch is toggled by a press and a release 50 ms apart, not by performClick, and the
        // target section shows afterwards.
        _switch.dispatchTouchEvent(MotionEvent.obtain(_now, _now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        _switch.dispatchTouchEvent(MotionEvent.obtain(_now, _now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        waitFor { _advice.findViewById<View>(R.id._advice_add_target).visibility == View.VISIBLE }
        ServerHelper.clearToast()
        _advice.findViewById<View>(R.id._advice_add_target_second).performClick()
        // The second level cannot be opened before a first-level target is chosen.
        assertEquals("请先选择一级指标", toast())
        // Each level opens its own list screen; tapping the named row finishes that screen, and
        // the name then shows inside that level's target view.
        for ((_target, _screen, _name) in listOf(Triple(R.id._advice_add_target_first, AdviceFirstTargetListActivity::class.java, "办园方向"),
                Triple(R.id._advice_add_target_second, AdviceSecondTargetListActivity::class.java, "党建工作"),
                Triple(R.id._advice_add_target_third, AdviceThirdTargetListActivity::class.java, "党组织建设"))) {
            _advice.findViewById<View>(_target).performClick()
            val _list = Robolectric.buildActivity(_screen, ServerHelper.started(_advice, _screen)).setup().get()
            val _rows = _list.findViewById<RecyclerView>(R.id._select_list_recycle)
            waitFor { (_rows.adapter?.itemCount ?: 0) > 0 }
            texts(_rows, R.id._select_list_item_name).indexOf(_name).let { _rows.getChildAt(it).performClick() }
            assertTrue(_list.isFinishing)
            waitFor { ServerHelper.views(_advice.findViewById(_target), TextView::class.java).any { it.text.toString() == _name } }
        }
        // reopening the first level shows the choice; tapping it again clears the check and stays
        _advice.findViewById<View>(R.id._advice_add_target_first).performClick()
        val _first = Robolectric.buildActivity(AdviceFirstTargetListActivity::class.java,
            ServerHelper.started(_advice, AdviceFirstTargetListActivity::class.java)).setup().get()
        // When reopened, the first level lists 2 rows; the chosen row shows its check, and tapping
        // it again hides the check without finishing the screen.
        val _rows = _first.findViewById<RecyclerView>(R.id._select_list_recycle).also { _r -> waitFor { _r.adapter?.itemCount == 2 } }
        texts(_rows, R.id._select_list_item_name)
        assertEquals(View.VISIBLE, _rows.getChildAt(0).findViewById<View>(R.id._select_list_item_switch).visibility)
        _rows.getChildAt(0).performClick()
        texts(_rows, R.id._select_list_item_name)
        assertEquals(View.GONE, _rows.getChildAt(0).findViewById<View>(R.id._select_list_item_switch).visibility)
        assertFalse(_first.isFinishing)
        ServerHelper.clearToast()
        shadowOf(_advice).clickMenuItem(R.id.action_select)
        waitFor { toast() == "提交成功" && _advice.isFinishing }
        val _question = _server.records("question").last()
        // The question keeps the title, the third-level name as dir_name, the info id "201" and
        // the kindergarten name.
        assertEquals(listOf("党建资料如何整理", "党组织建设", "201", "阳光幼儿园"),
            listOf(_question["title"], _question["dir_name"], _question["kqe_id"], _question["org_name"]))
        val _main = Robolectric.buildActivity(MainThreeActivity::class.java).setup().get()
        val _list = _main.findViewById<RecyclerView>(R.id._home_interact_recycler)
        // The interact tab now lists four questions: the three from before plus this one.
        waitFor { _list.adapter?.itemCount == 4 }
    }

    @Test
    fun a_reply_or_advice_the_server_cannot_take_gives_the_failure_and_stays_open() {
        val _info = _detail(1)
        _info.findViewById<View>(R.id._interact_info_reply_btn).performClick()
        val _add = Robolectric.buildActivity(InteractReplyAddActivity::class.java, ServerHelper.started(_info, InteractReplyAddActivity::class.java)).setup().get()
        _add.findViewById<EditText>(R.id._interact_reply_add_content).setText("回复")
        // With the server stopped, both submits fail with "请求失败" and their screens stay open.
        _server.stop()
        ServerHelper.clearToast()
        shadowOf(_add).clickMenuItem(R.id.action_select)
        waitFor { toast() == "请求失败" }
        assertFalse(_add.isFinishing)
        // The advice screen is built directly, with only the info id extra.
        val _advice = Robolectric.buildActivity(AdviceAddActivity::class.java, Intent().putExtra("_info_id", "201")).setup().get()
        _advice.findViewById<EditText>(R.id._advice_add_title).setText("标题")
        _advice.findViewById<EditText>(R.id._advice_add_content).setText("内容")
        ServerHelper.clearToast()
        shadowOf(_advice).clickMenuItem(R.id.action_select)
        waitFor { toast() == "请求失败" }
        assertFalse(_advice.isFinishing)
        // A new server is started and assigned to _server before the test ends.
        _server = ServerHelper.start().first
    }
}
