/*
 * Exercises the preview, video, office-file and picker screens of the app and its data library
 * under Robolectric, with the logged-in session and server that LoggedInTest provides. Small temp
 * files serve as local media. Screens are started with the extras they read, then checked through
 * the pager's pages, the VideoView shadow's URI and state, the WebView's last loaded URL and the
 * intents they start. Picker checks tap tiles through ServerHelper.picker, then read the selector
 * config from the SelectorProviders singleton, so each read reflects only the latest launch. The
 * last test checks that time spent on a screen ends up as a statistics record on the server.
 */
package com.cytarix.org

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cytarix.org.ServerHelper.waitFor
import com.cytarix.org.advice.add.AdviceAddActivity
import com.cytarix.org.history.HistoryListActivity
import com.cytarix.org.util.pick.PickNewImageAdpater
import com.cytarix.org.util.preview.PreviewFileWebActivity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorProviders
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel
import hzkj.hzkj_data_library.data.presenter.upload.StatisticsHzUploadThread
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVideoView
import java.io.File
import java.time.Duration

/** The preview screens, the video player, the office-file preview, the pick tiles and the screen-time report. */
@RunWith(RobolectricTestRunner::class)
class PreviewPickTest : LoggedInTest() {

    /**
     * Media and camera permissions are granted before every test, so the screens do not stop at a
     * permission request.
     */
    @Before
    fun _grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
    }

    /**
     * Creates a new non-empty temp file of 2000 bytes. The suffix decides whether a screen treats
     * it as a picture or a video.
     */
    private fun _file(_suffix: String): File = File.createTempFile("preview", _suffix).apply { writeBytes(ByteArray(2_000) { it.toByte() }) }

    /** The page of the pager whose counter reads "n / size". */
    private fun _page(_pager: ViewPager, _counter: String): View =
        (0 until _pager.childCount).map { _pager.getChildAt(it) }.first { it.findViewById<TextView>(R.id._preview_image_item_position).text == _counter }

    @Test
    fun image_pager_shows_each_picture_and_swipes() {
        val _paths = arrayOf(_file(".jpg").path, _file(".png").path)
        // Position 1 opens on the second of the two pictures.
        val _activity = Robolectric.buildActivity(PreImageViewActivity::class.java, Intent().putExtra(PreImageViewActivity._ARRAY_NAME, _paths)
            .putExtra(PreImageViewActivity._POSITION_NAME, 1)).setup().get()
        val _pager = _activity.findViewById<ViewPager>(R.id._preview_image_pager)
        // Two pages, with the pager starting on index 1.
        assertEquals(listOf(2, 1), listOf(_pager.adapter!!.count, _pager.currentItem))
        _pager.currentItem = 0
        // Counters are 1-based: page 0 reads "1 / 2".
        assertEquals("1 / 2", _page(_pager, "1 / 2").findViewById<TextView>(R.id._preview_image_item_position).text.toString())
        // Tapping a picture closes the preview.
        _page(_pager, "1 / 2").findViewById<View>(R.id._preview_image_item_src).performClick()
        assertTrue(_activity.isFinishing)
    }

    @Test
    fun image_video_pager_opens_at_its_position_and_plays_local_and_remote_videos() {
        val _video = _file(".mp4")
        val _remote = "https://localhost:$_port/static/a.mp4"
        // Four items: a picture, a local video, a remote video, and a video path that does not
        // exist.
        val _list = arrayListOf(PreImageVideoListModel(true, _file(".jpg").path), PreImageVideoListModel(false, _video.path),
            PreImageVideoListModel(false, _remote), PreImageVideoListModel(false, "/no/such/video.mp4"))
        // Declared outside the loop so the checks after it use the last iteration's activity and
        // pager.
        lateinit var _activity: PreImageVideoViewActivity
        lateinit var _pager: ViewPager
        // the page shown plays; the other video page, built offscreen, waits (they share one player)
        for ((_position, _counter, _url) in listOf(Triple(1, "2 / 4", _video.path), Triple(2, "3 / 4", _remote))) {
            _activity = Robolectric.buildActivity(PreImageVideoViewActivity::class.java, Intent()
                .putExtra(PreImageVideoViewActivity._ARRAY_NAME, _list).putExtra(PreImageVideoViewActivity._POSITION_NAME, _position)).setup().get()
            _pager = _activity.findViewById(R.id._preview_image_pager)
            assertEquals(_position, _pager.currentItem)
            // single() fails unless the page holds exactly one VideoView.
            val _player = ServerHelper.views(_page(_pager, _counter), VideoView::class.java).single()
            assertEquals(_url, shadowOf(_player).videoURIString)
            assertEquals(ShadowVideoView.START, shadowOf(_player).currentVideoState)
            // The other video page is built offscreen and must not be in the START state.
            val _other = ServerHelper.views(_page(_pager, if (_position == 1) "3 / 4" else "2 / 4"), VideoView::class.java).single()
            assertTrue(shadowOf(_other).currentVideoState != ShadowVideoView.START)
        }
        // a video missing on the phone shows its error picture instead of a player
        assertEquals(View.GONE, _page(_pager, "4 / 4").findViewById<View>(R.id._preview_image_item_video).visibility)
        // The missing file's page shows its picture view instead of the player.
        assertEquals(View.VISIBLE, _page(_pager, "4 / 4").findViewById<View>(R.id._preview_image_item_src).visibility)
        // The cancel button closes the screen.
        _activity.findViewById<View>(R.id._preview_image_cancel).performClick()
        assertTrue(_activity.isFinishing)
    }

    @Test
    fun video_player_plays_a_local_or_remote_file_and_back_closes_it() {
        // The same checks run for a local file and for a remote URL.
        for (_path in listOf(_file(".mp4").path, "https://localhost:$_port/static/a.mp4")) {
            val _controller = Robolectric.buildActivity(VideoPlayActivity::class.java, Intent().putExtra(VideoPlayActivity._VIDEO_PATH, _path)).setup()
            // Looks for the only VideoView in the whole window.
            val _player = ServerHelper.views(_controller.get().window.decorView, VideoView::class.java).single()
            assertEquals(_path, shadowOf(_player).videoURIString)
            assertEquals(ShadowVideoView.START, shadowOf(_player).currentVideoState)
            // Back marks the activity finishing, but playback only reaches PAUSE once the pause()
            // lifecycle step runs.
            _controller.get().onBackPressedDispatcher.onBackPressed()
            assertTrue(_controller.get().isFinishing)
            _controller.pause()
            assertEquals(ShadowVideoView.PAUSE, shadowOf(_player).currentVideoState)
        }
    }

    @Test
    fun office_file_preview_opens_the_viewer_and_hands_links_to_their_screens() {
        val _file = "https://res.filehost.example/estimate/plan.docx"
        val _activity = Robolectric.buildActivity(PreviewFileWebActivity::class.java, Intent().putExtra(PreviewFileWebActivity._FILE_PATH, _file)).setup().get()
        val _web = ServerHelper.webView(_activity.findViewById(android.R.id.content))!!
        // The file link is appended raw, without encoding, as the viewer URL's furl parameter.
        assertEquals("https://ow365.cn/?i=APP_ID_PLACEHOLDER&ssl=1&furl=$_file", shadowOf(_web).lastLoadedUrl)
        // A loading dialog shows until page progress is reported.
        val _loading = ShadowDialog.getLatestDialog()
        assertTrue(_loading.isShowing)
        shadowOf(_web).webChromeClient.onProgressChanged(_web, 99)
        // Progress 99 plus 1300 ms of main-looper time is enough for the dialog to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        assertFalse(_loading.isShowing)
        // links in the page: pictures, audio and video go to their screens, a file-host document to the viewer
        val _client = shadowOf(_web).webViewClient
        // true means the app handled the link itself; a .png goes to the image preview.
        assertTrue(_client.shouldOverrideUrlLoading(_web, "https://localhost:$_port/static/banner.png"))
        assertEquals(PreImageViewActivity::class.java.name, ServerHelper.started(_activity, PreImageViewActivity::class.java).component?.className)
        assertTrue(_client.shouldOverrideUrlLoading(_web, "https://localhost:$_port/static/song.mp3"))
        val _audio = shadowOf(_activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "audio/*"), listOf(_audio.action, _audio.type))
        // Video reaches the player through the download listener, not the URL override, with its
        // URL in _VIDEO_PATH.
        shadowOf(_web).downloadListener.onDownloadStart("https://localhost:$_port/static/a.mp4", "", "", "video/mp4", 10)
        assertEquals("https://localhost:$_port/static/a.mp4", ServerHelper.started(_activity, VideoPlayActivity::class.java).getStringExtra(VideoPlayActivity._VIDEO_PATH))
        // A .pdf on the file host is reloaded inside the same WebView through the viewer.
        assertTrue(_client.shouldOverrideUrlLoading(_web, "http://res.filehost.example/estimate/report.pdf"))
        assertEquals("https://ow365.cn/?i=YOUR_OW365_ID&furl=http://res.filehost.example/estimate/report.pdf", shadowOf(_web).lastLoadedUrl)
        // an unknown suffix stays in the page
        assertFalse(_client.shouldOverrideUrlLoading(_web, "https://localhost:$_port/static/notes.txt"))
        // back goes back in the page, then closes
        shadowOf(_web).pushEntryToHistory(_file)
        shadowOf(_web).pushEntryToHistory("https://res.filehost.example/estimate/next.docx")
        _activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(_activity.isFinishing)
        // With one entry left there is nothing to go back to, so this press finishes the screen.
        _activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(_activity.isFinishing)
    }

    @Test
    fun pick_tiles_open_the_picker_of_their_kind_preview_files_and_delete() {
        // AdviceAddActivity hosts a list of pick tiles and needs an "_info_id" extra.
        val _host = Robolectric.buildActivity(AdviceAddActivity::class.java, Intent().putExtra("_info_id", "201")).setup().get()
        val _tiles = _host.findViewById<RecyclerView>(R.id._advice_add_pic_recycler)
        val _picture = _file(".jpg")
        // Row 0 is the tile tapped to open the picker; the second model is an already picked
        // picture of file type 1. A new list is built for each adapter.
        fun _list() = arrayListOf(SelectFileModel(true), SelectFileModel(false).apply {
            _file_type = 1; _file_path = _picture.path; _file_compress_path = _picture.path })
        /** Taps the tile and returns the picker's mode, the count it allows and whether it only takes photos. */
        fun _tap(_row: Int, _then: () -> Unit = {}): List<Any> {
            // Tiles are laid out before every tap, since a newly set adapter has no child rows
            // until layout.
            ServerHelper.layout(_tiles)
            ServerHelper.picker(_host) { _tiles.getChildAt(_row).performClick(); _then() }
            // The config lives in a library singleton, so it holds the settings of the latest
            // picker launch.
            val _config = SelectorProviders.getInstance().selectorConfig
            return listOf(_config.chooseMode, _config.maxSelectNum, _config.isOnlyCamera)
        }
        // the app's own list: a picked file's tile opens its preview, and its delete mark takes it out again
        ServerHelper.layout(_tiles)
        // The picker opened from the first tile is answered with _picture, after which the list
        // holds two tiles.
        ServerHelper.answer(_host, ServerHelper.picker(_host) { _tiles.getChildAt(0).performClick() }, _picture)
        assertEquals(2, _tiles.adapter!!.itemCount)
        ServerHelper.layout(_tiles)
        // Tapping the picked tile previews exactly that one path.
        _tiles.getChildAt(1).performClick()
        assertEquals(_picture.path, ServerHelper.started(_host, PreImageViewActivity::class.java)
            .getStringArrayExtra(PreImageViewActivity._ARRAY_NAME)!!.single())
        _tiles.getChildAt(1).findViewById<View>(R.id._pick_image_item_del).performClick()
        // The list shrinks back to one tile asynchronously, hence the wait.
        waitFor { _tiles.adapter!!.itemCount == 1 }
        // the app's tiles: pictures with the remaining count
        _tiles.adapter = PickNewImageAdpater(_host, _list(), R.layout.item_picker_list_pic_layout, PickNewImageAdpater._pick_image_type_pic)
        // The picture type opens image picking, allows 8 with one picture already in the list, and
        // is not camera-only.
        assertEquals(listOf(SelectMimeType.ofImage(), 8, false), _tap(0))
        _tiles.adapter = PickNewImageAdpater(_host, _list(), R.layout.item_picker_list_pic_layout, PickNewImageAdpater._pick_image_type_video)
        assertEquals(SelectMimeType.ofVideo(), _tap(0)[0])
        _tiles.adapter = PickNewImageAdpater(_host, _list(), R.layout.item_picker_list_pic_layout, PickNewImageAdpater._pick_image_type_pic_camera)
        // The pic_camera type sets camera-only.
        assertEquals(true, _tap(0)[2])
        // ALL asks first: 视频 / 照片 / 关闭
        _tiles.adapter = PickNewImageAdpater(_host, _list(), R.layout.item_picker_list_pic_layout, PickNewImageAdpater._pick_image_type_all)
        // The all type asks first in a dialog; its first row leads to video picking.
        assertEquals(SelectMimeType.ofVideo(), _tap(0) {
            val _dialog = ShadowDialog.getLatestDialog()
            assertEquals(listOf("视频", "照片", "关闭"), listOf(R.id._pick_dialog_camera_txt, R.id._pick_dialog_photo_txt, R.id._pick_dialog_cancel_txt)
                .map { _dialog.findViewById<TextView>(it).text.toString() })
            _dialog.findViewById<View>(R.id._pick_dialog_camera_rel).performClick()
            // Choosing a row closes the dialog before the picker starts.
            assertFalse(_dialog.isShowing)
        }[0])
        // The photo row leads to image picking.
        assertEquals(SelectMimeType.ofImage(), _tap(0) { ShadowDialog.getLatestDialog().findViewById<View>(R.id._pick_dialog_photo_rel).performClick() }[0])
        ServerHelper.layout(_tiles)
        _tiles.getChildAt(0).performClick()
        // The cancel row just closes the dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id._pick_dialog_cancel_txt).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // the library's tiles: ALL offers photo (照片), camera (视频 row) and video picking through _go_select
        _tiles.adapter = PickImageAdpater(_host, _list(), R.layout.item_picker_list_pic_layout, PickImageAdpater._pick_image_type_all)
        // The library's adapter maps its photo row to image picking with the same count of 8.
        assertEquals(listOf(SelectMimeType.ofImage(), 8, false),
            _tap(0) { ShadowDialog.getLatestDialog().findViewById<View>(R.id._pick_dialog_photo_rel).performClick() })
        // Its camera row sets camera-only.
        assertEquals(true, _tap(0) { ShadowDialog.getLatestDialog().findViewById<View>(R.id._pick_dialog_camera_rel).performClick() }[2])
    }

    @Test
    fun picker_screen_opens_here() {
        val _host = Robolectric.buildActivity(AdviceAddActivity::class.java, Intent().putExtra("_info_id", "201")).setup().get()
        // _get_image_all with a count of 9 launches the selector, whose intent then starts its
        // screen here.
        val _picker = ServerHelper.picker(_host) { hzkj.hzkj_data_library.ui.camera.CameraUtil()._get_image_all(_host, 9) }
        val _screen = Robolectric.buildActivity(com.luck.picture.lib.basic.PictureSelectorSupporterActivity::class.java, _picker.intent).setup().get()
        assertFalse(_screen.isFinishing)
        // The screen stays open and holds a fragment, so the intent carries everything the screen
        // needs.
        assertTrue(_screen.supportFragmentManager.fragments.isNotEmpty())
    }

    @Test
    fun each_screens_time_reaches_the_server() {
        // The upload thread's static queue and flag are reset, so records from earlier tests do
        // not mix in.
        StatisticsHzUploadThread._array_list.clear()
        StatisticsHzUploadThread._start_state = false
        val _controller = Robolectric.buildActivity(HistoryListActivity::class.java).setup()
        // 50 ms pass on screen before the pause that reports the time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        _controller.pause()
        // The record's func_code is the activity's name below the app package.
        waitFor(20) { _server.records("statistics").any { it["func_code"] == "history.HistoryListActivity" } }
        val _record = _server.records("statistics").first { it["func_code"] == "history.HistoryListActivity" }
        // remain_time must parse as a non-negative number; the whole record serves as the failure
        // message.
        assertTrue(_record.toString(), _record["remain_time"]!!.toLong() >= 0)
    }
}
