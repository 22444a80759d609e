/*
 * Robolectric tests of the upload list screen, its three tabs and its delete screen, driven by
 * clicks and checked against the upload records in _server and the bytes in _storage. Each test
 * seeds items with _item, builds EstimateUploadListActivity, waits through _rows until a tab's
 * list shows the expected row count, then clicks and polls with waitFor for a toast, a record
 * status or stored bytes. The counts include records already on _server: 501 and 502 are pending
 * with no local file, 504 is failed, and one item is already uploaded. As the assertions use them,
 * status "2" is pending, "1" uploaded and "3" failed, and null means the record is gone.
 */
package com.cytarix.org

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cytarix.org.ServerHelper.texts
import com.cytarix.org.ServerHelper.toast
import com.cytarix.org.ServerHelper.waitFor
import com.cytarix.org.upload.EstimateUploadAlreadyListFragment
import com.cytarix.org.upload.EstimateUploadFailListFragment
import com.cytarix.org.upload.EstimateUploadListActivity
import com.cytarix.org.upload.EstimateUploadNoneListFragment
import com.cytarix.org.upload.delete.DeleteEstimateUploadNoneListActivity
import com.flyco.tablayout.SlidingTabLayout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.nio.file.Paths

/** 等待上传: the three tabs, uploads through the Qiniu SDK to the storage stand-in, binding, fail report, delete. */
@RunWith(RobolectricTestRunner::class)
class UploadTest : StorageTest() {

    /** An upload item of the user whose local file exists. */
    private fun _item(_id: String, _status: String): File {
        // Byte i is (i * 7 + id) truncated to a byte, so each id gets its own 40,000 bytes: for
        // 511 the first bytes are -1, 6, 13 and for 512 they are 0, 7, 14, so a byte comparison
        // shows which file landed where; _id must be numeric or toInt throws.
        val _file = File.createTempFile("upload$_id", ".jpg").apply { writeBytes(ByteArray(40_000) { (it * 7 + _id.toInt()).toByte() }) }
        // The record points at the real temp file, so the app finds its local copy present, and
        // size is the written length, 40000.
        _server.add("upload", mapOf("user_id" to "101", "id" to _id, "status" to _status, "title" to "$_id.jpg", "local_path" to _file.path,
            "size" to _file.length().toString(), "org_name" to "阳光幼儿园", "content_type" to "image", "create_date" to "2026-12-15 08:00"))
        return _file
    }

    /**
     * Null when no record has the id, which is how the delete test sees a removed item.
     */
    private fun _status(_id: String) = _server.records("upload").firstOrNull { it["id"] == _id }?.get("status")

    /**
     * Takes the first fragment of type F that the activity hosts; requireView throws if that tab
     * has no view yet, so every tab needs a view after setup, even one never selected.
     */
    private inline fun <reified F : Fragment> _tab(_activity: EstimateUploadListActivity): View =
        _activity.supportFragmentManager.fragments.first { it is F }.requireView()

    /**
     * Polls until the list is visible and holds exactly _count items, records already on _server
     * included, then returns the list.
     */
    private fun _rows(_tab: View, _count: Int): RecyclerView =
        _tab.findViewById<RecyclerView>(R.id._upload_estimate_recycler).also { _r -> waitFor { _r.visibility == View.VISIBLE && _r.adapter?.itemCount == _count } }

    /** No thread runs the fragment's upload loop any more. */
    private fun _loop_ended(_fragment: Class<*>) = Thread.getAllStackTraces().values.none { _trace -> _trace.any { it.className.startsWith(_fragment.name) } }

    private fun _labels(_rows: RecyclerView): List<Int> {
        texts(_rows, R.id._item_upload_estimate_title)
        // One entry per row currently attached to the list, in order, giving the visibility of its
        // exit label.
        return (0 until _rows.childCount).map { _rows.getChildAt(it).findViewById<View>(R.id._item_upload_estimate_exit).visibility }
    }

    @Test
    fun the_tabs_list_pending_uploaded_and_failed_items_and_tell_missing_files() {
        _item("511", "2")
        val _activity = Robolectric.buildActivity(EstimateUploadListActivity::class.java).setup().get()
        val _pending = _rows(_tab<EstimateUploadNoneListFragment>(_activity), 3)
        // Each title is the record title after a prefix for its content type, so the seeded
        // 511.jpg, an image, reads 图片：511.jpg and comes last.
        assertEquals(listOf("图片：户外活动.jpg", "图片：午睡.jpg", "图片：511.jpg"), texts(_pending, R.id._item_upload_estimate_title))
        // the two whose file is gone from the phone are flagged
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), _labels(_pending))
        // The uploaded and failed tabs are read without being selected; _rows waits on each tab's
        // own list.
        val _uploaded = _rows(_tab<EstimateUploadAlreadyListFragment>(_activity), 1)
        assertEquals("本地已删除", _uploaded.getChildAt(0).findViewById<TextView>(R.id._item_upload_estimate_exit).text.toString())
        val _failed = _rows(_tab<EstimateUploadFailListFragment>(_activity), 1)
        assertEquals(listOf("视频：午餐.mp4"), texts(_failed, R.id._item_upload_estimate_title))
    }

    @Test
    fun start_uploads_each_file_to_storage_binds_it_reports_the_missing_and_cleans_local_copies() {
        val _files = listOf(_item("511", "2"), _item("512", "2"))
        val _activity = Robolectric.buildActivity(EstimateUploadListActivity::class.java).setup().get()
        val _pending = _tab<EstimateUploadNoneListFragment>(_activity)
        // Four pending rows: 501 and 502 plus the two seeded items.
        _rows(_pending, 4)
        _pending.findViewById<View>(R.id._upload_estimate_start_upload).performClick()
        val _dialog = ShadowDialog.getLatestDialog()
        // The completion toast marks the end of the whole batch; only then is the dialog checked
        // for 100% and for being closed.
        waitFor(60) { toast() == "图片已经上传完成" }
        assertEquals("100%", _dialog.findViewById<TextView>(R.id._dialog_upload_file_progress).text.toString())
        assertFalse(_dialog.isShowing)
        // each file is in storage, bound to its item, and served back from its path
        for ((_id, _file) in listOf("511", "512").zip(_files)) {
            val _path = _server.records("upload").first { it["id"] == _id }["file_path"]!!
            assertEquals("1", _status(_id))
            assertTrue(_path, _path.startsWith("https://res.upload-cdn.example/estimate/upload/"))
            // The storage key is the URL path after the host; fetching the URL then shows the same
            // bytes are served back.
            assertArrayEquals(_file.readBytes(), _storage.file(_path.substringAfter(".example/")))
            assertArrayEquals(_file.readBytes(), URL(_path).readBytes())
        }
        // 501 and 502 had no local file, so the batch marks them failed instead of uploading them.
        assertEquals(listOf("3", "3"), listOf(_status("501"), _status("502")))
        waitFor { _pending.findViewById<View>(R.id._upload_estimate_error).visibility == View.VISIBLE }
        // the uploaded tab offers to clean the local copies that were uploaded
        val _uploaded = _tab<EstimateUploadAlreadyListFragment>(_activity)
        // Three uploaded rows: the one already on _server plus 511 and 512.
        _rows(_uploaded, 3)
        // Cleared so the wait below matches the cleanup toast, not the upload toast still
        // recorded.
        ServerHelper.clearToast()
        _uploaded.findViewById<View>(R.id._upload_estimate_delete_upload).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { toast() == "文件清理成功" }
        assertTrue(_files.none { it.exists() })
    }

    @Test
    fun cancel_stops_after_the_file_in_flight_and_the_rest_stay_pending() {
        _item("511", "2")
        _item("512", "2")
        val _activity = Robolectric.buildActivity(EstimateUploadListActivity::class.java).setup().get()
        val _pending = _tab<EstimateUploadNoneListFragment>(_activity)
        _rows(_pending, 4)
        _pending.findViewById<View>(R.id._upload_estimate_start_upload).performClick()
        val _dialog = ShadowDialog.getLatestDialog()
        // A token request in the server log shows the first upload has begun, so the cancel lands
        // while 511 is in flight.
        waitFor { _server.log().any { it.contains("getUploadTokenAjax") } }
        _dialog.findViewById<View>(R.id._dialog_upload_file_cancel).performClick()
        // The file in flight still completes and is bound.
        waitFor(60) { _status("511") == "1" }
        // The pause and the idle main looper give a second upload, or any queued main-thread work,
        // time to happen before the counts are checked.
        Thread.sleep(600)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, _storage.count())
        // 512 was never sent, and 501 and 502 keep status 2: a cancelled batch does not mark
        // missing files failed the way a finished one does.
        assertEquals(listOf("2", "2", "2"), listOf(_status("512"), _status("501"), _status("502")))
    }

    @Test
    fun the_failed_tab_uploads_the_same_way() {
        val _file = _item("513", "3")
        val _activity = Robolectric.buildActivity(EstimateUploadListActivity::class.java).setup().get()
        val _failed = _tab<EstimateUploadFailListFragment>(_activity)
        // Two failed rows: 504 and the seeded 513.
        _rows(_failed, 2)
        // a failed upload ends the batch and reloads the tab
        _server.tokenSeconds = -60
        // Counting list requests before the click lets the wait below see the tab reload after the
        // failure.
        val _lists = _server.log().count { it.contains("selectUploadItemListAjax") }
        _failed.findViewById<View>(R.id._upload_estimate_start_upload).performClick()
        waitFor(60) { toast() == "文件上传失败，请联系管理员" }
        // Both conditions are needed: no thread is still in the fragment's upload code and a new
        // list request has arrived, so the retry below cannot overlap the first batch.
        waitFor { _loop_ended(EstimateUploadFailListFragment::class.java) && _server.log().count { it.contains("selectUploadItemListAjax") } > _lists }
        _server.tokenSeconds = 3600
        ServerHelper.clearToast()
        _failed.findViewById<View>(R.id._upload_estimate_start_upload).performClick()
        waitFor(60) { _status("513") == "1" && toast() == "图片已经上传完成" }
        val _path = _server.records("upload").first { it["id"] == "513" }["file_path"]!!
        assertArrayEquals(_file.readBytes(), _storage.file(_path.substringAfter(".example/")))
        assertEquals("3", _status("504"))
    }

    @Test
    fun delete_screen_toggles_selects_all_and_deletes_on_the_server() {
        _item("511", "2")
        val _activity = Robolectric.buildActivity(EstimateUploadListActivity::class.java).setup().get()
        shadowOf(_activity).clickMenuItem(R.id.action_delete)
        // The pending tab passes _type "2", the status its items carry; tapping the third title in
        // the tab strip then selects the failed tab, whose status is "3".
        assertEquals("2", shadowOf(_activity).nextStartedActivity.getStringExtra("_type"))
        // the failed tab opens the same screen on its own items
        (_activity.findViewById<SlidingTabLayout>(R.id._upload_estimate_list_tab).getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        shadowOf(_activity).clickMenuItem(R.id.action_delete)
        assertEquals("3", shadowOf(_activity).nextStartedActivity.getStringExtra("_type"))
        // Built directly with the pending type rather than from the started intent; it lists 501,
        // 502 and 511.
        val _delete = Robolectric.buildActivity(DeleteEstimateUploadNoneListActivity::class.java, Intent().putExtra("_type", "2")).setup().get()
        val _rows = _delete.findViewById<RecyclerView>(R.id._delete_upload_estimate_recycler).also { _r -> waitFor { _r.adapter?.itemCount == 3 } }
        // Per row, the first visible of the two delete icons counts as selected when its
        // background came from item_delete_sel_icon; the indices of texts give the row count.
        fun _selected() = texts(_rows, R.id._item_upload_estimate_title).indices.map { _i ->
            _rows.getChildAt(_i).let { _row -> listOf(R.id._item_upload_estimate_delete_icon_1, R.id._item_upload_estimate_delete_icon_2)
                .map { _row.findViewById<android.widget.ImageView>(it) }.first { it.visibility == View.VISIBLE }
                .let { shadowOf(it.background).createdFromResId == R.mipmap.item_delete_sel_icon } }
        }
        ServerHelper.clearToast()
        _delete.findViewById<View>(R.id._delete_upload_estimate_delete).performClick()
        // With nothing selected, delete answers only with a toast asking for at least one file.
        assertEquals("请选择至少一个文件", toast())
        _selected()
        // A row click toggles only that row.
        _rows.getChildAt(1).performClick()
        assertEquals(listOf(false, true, false), _selected())
        // The select menu item selects every row on its first use and clears them all on its
        // second.
        shadowOf(_delete).clickMenuItem(R.id.action_select)
        assertEquals(listOf(true, true, true), _selected())
        shadowOf(_delete).clickMenuItem(R.id.action_select)
        assertEquals(listOf(false, false, false), _selected())
        _rows.getChildAt(0).performClick()
        _rows.getChildAt(1).performClick()
        ServerHelper.clearToast()
        _delete.findViewById<View>(R.id._delete_upload_estimate_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The list drops to the one unselected row once the server has deleted the two selected
        // ones.
        waitFor { _rows.adapter?.itemCount == 1 }
        assertEquals("删除成功", toast())
        // The two selected records are gone from _server, so _status gives null, while 511 is
        // untouched.
        assertEquals(listOf(null, null, "2"), listOf(_status("501"), _status("502"), _status("511")))
    }

    @Test
    fun the_evaluation_pages_picture_is_picked_uploaded_and_handed_back_to_the_page() {
        // 30,000 bytes whose byte i is i truncated to a byte, compared byte for byte after the
        // upload.
        val _file = File.createTempFile("camera", ".jpg").apply { writeBytes(ByteArray(30_000) { it.toByte() }) }
        // Granted up front so the picker opens without a permission prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        val _page = Robolectric.buildActivity(com.cytarix.org.estimate.EstimateWaitWebActivity::class.java,
            Intent().putExtra("_info_id", "201").putExtra("_status", "0")).setup().get()
        // The page's WebView is searched for inside the content view; !! fails the test if none is
        // found.
        val _web = ServerHelper.webView(_page.findViewById(android.R.id.content))!!
        // picker runs the block, which calls the camera method the page reaches through the hzkj
        // interface, and answer hands back _file as the picked picture.
        ServerHelper.answer(_page, ServerHelper.picker(_page) {
            (shadowOf(_web).getJavascriptInterface("hzkj") as com.cytarix.org.util.web.HzkjJSMethod)._base_get_camera()
        }, _file)
        // The upload is done once the activity evaluates _base_upload_result in the page.
        waitFor(60) { shadowOf(_web).lastEvaluatedJavascript?.startsWith("_base_upload_result") == true }
        // The path is the first quoted string after [" and is JSON-escaped, so a\/b becomes a/b
        // before it serves as a storage key.
        val _path = shadowOf(_web).lastEvaluatedJavascript.substringAfter("[\"").substringBefore("\"").replace("\\/", "/")
        assertArrayEquals(_file.readBytes(), _storage.file(_path.substringAfter(".example/")))
    }

    @Test
    fun a_refused_token_or_storage_that_is_gone_fails_the_upload_and_leaves_the_items_pending() {
        _item("511", "2")
        // Round 0 runs with tokenSeconds at -60; round 1 sets it back to 3600 but stops _storage,
        // so each round fails at a different step.
        _server.tokenSeconds = -60
        for (_round in 0..1) {
            if (_round == 1) { _server.tokenSeconds = 3600; _storage.stop() }
            val _activity = Robolectric.buildActivity(EstimateUploadListActivity::class.java).setup().get()
            val _pending = _tab<EstimateUploadNoneListFragment>(_activity)
            _rows(_pending, 3)
            ServerHelper.clearToast()
            _pending.findViewById<View>(R.id._upload_estimate_start_upload).performClick()
            waitFor(60) { toast() == "文件上传失败，请联系管理员" }
            // The next round must not start while this round's upload thread is still in the
            // fragment's code.
            waitFor { _loop_ended(EstimateUploadNoneListFragment::class.java) }
            assertEquals(listOf("2", "2", "2"), listOf(_status("511"), _status("501"), _status("502")))
        }
        // Neither round stored anything.
        assertEquals(0, _storage.count())
        // Starts _storage again on port 443 with the server.p12 keystore after round 1 stopped it;
        // this runs only if every assertion above passed.
        _storage.start(443, Paths.get("stubs/server/server.p12"))
    }
}
