/*
 * Robolectric tests of the archiving screens, run against the server held in _server. They cover
 * the kindergarten list with its unfiled counts, the unfiled file list with its directory filter,
 * preview, rename and delete, the folder chain that files are filed through, the evaluation page's
 * move and copy bridge, and the error views shown for empty answers or a stopped server. Helpers
 * build a screen, wait until a list shows the expected number of rows and follow the activity a
 * tap starts, so each step reads data the screen loaded asynchronously. Assertions check both the
 * text on screen and the records the server ends up holding.
 */
package com.cytarix.org

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cytarix.org.ServerHelper.texts
import com.cytarix.org.ServerHelper.toast
import com.cytarix.org.ServerHelper.waitFor
import com.cytarix.org.estimate.EstimateWaitWebActivity
import com.cytarix.org.place.folder.child.PlaceFolderChildListActivity
import com.cytarix.org.place.folder.first.PlaceFolderFirstListActivity
import com.cytarix.org.place.kinder.PlaceKinderListActivity
import com.cytarix.org.place.list.PlaceListActivity
import com.cytarix.org.util.web.HzkjJSMethod
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** 归档: from 等待归档 through the unfiled files and the folder chain, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ArchiveTest : LoggedInTest() {
    /**
     * Blocks until the list is visible and its adapter holds exactly _count rows. After an action,
     * it is also how a test waits for a reload to finish.
     */
    private fun _list(_activity: Activity, _id: Int, _count: Int): RecyclerView =
        _activity.findViewById<RecyclerView>(_id).also { _r -> waitFor { _r.visibility == View.VISIBLE && _r.adapter?.itemCount == _count } }

    /** Taps a row and opens the screen it starts. */
    private fun _open(_activity: Activity, _row: View): Activity {
        // The tap has to start an activity; otherwise peekNextStartedActivity is null and the !!
        // fails.
        _row.performClick()
        // The peek reads the class without using up the intent, and nextStartedActivity then takes
        // it, so later checks see only activities started afterwards. setup runs the new screen
        // through resume.
        return Robolectric.buildActivity(Class.forName(shadowOf(_activity).peekNextStartedActivity().component!!.className) as Class<Activity>,
            shadowOf(_activity).nextStartedActivity).setup().get()
    }

    private fun _place_list(): Pair<PlaceListActivity, RecyclerView> {
        // Institution 201's unfiled list, which the seeded data fills with three files.
        val _place = Robolectric.buildActivity(PlaceListActivity::class.java, Intent().putExtra("_inst_id", "201")).setup().get()
        return _place to _list(_place, R.id._place_list_recycle, 3)
    }

    /**
     * Throws if no file record has that id.
     */
    private fun _file(_id: String) = _server.records("file").first { it["id"] == _id }

    /** The operation records the test's own operations added to the seeded ones. */
    private fun _new_records() = _server.records("record").filter { it["id"]!!.toInt() > 10000 }

    @Test
    fun kindergarten_list_counts_unfiled_files_opens_one_and_reloads_on_broadcast() {
        // Each row shows the kindergarten name with its unfiled count in full-width brackets.
        val _kinder = Robolectric.buildActivity(PlaceKinderListActivity::class.java).setup().get()
        val _rows = _list(_kinder, R.id._select_list_recycle, 4)
        assertEquals(listOf("阳光幼儿园（3）", "星星幼儿园（0）", "育才幼儿园（0）", "彩虹幼儿园（0）"), texts(_rows, R.id._item_home_estimate_title))
        // Tapping the first row opens that kindergarten's unfiled list with its institution id as
        // the extra.
        _rows.getChildAt(0).performClick()
        val _next = shadowOf(_kinder).nextStartedActivity
        assertEquals(PlaceListActivity::class.java.name, _next.component?.className)
        assertEquals("201", _next.getStringExtra("_inst_id"))
        // An empty item_id leaves the file unfiled, so it adds one to institution 202's count.
        _server.add("file", mapOf("user_id" to "101", "id" to "306", "inst_id" to "202", "dir_id" to "12", "item_id" to "",
            "title" to "食谱.jpg", "content_type" to "image/jpeg", "size" to "100", "file" to "306.png"))
        // The list reloads only when this broadcast is received, so waitFor polls until the new
        // count shows.
        _kinder.sendBroadcast(Intent("_get_place_kinder_list"))
        waitFor { texts(_rows, R.id._item_home_estimate_title).contains("星星幼儿园（1）") }
    }

    @Test
    fun unfiled_files_filter_by_directory_preview_rename_and_delete() {
        val (_place, _rows) = _place_list()
        // Each title carries a type prefix for image or video ahead of the file name.
        assertEquals(listOf("图片：晨间活动.jpg", "视频：区域游戏.mp4", "图片：升旗仪式.jpg"), texts(_rows, R.id._item_place_title))
        // the directory menu: all, then each directory that holds unfiled files, with its count
        waitFor { shadowOf(_place).clickMenuItem(R.id.action_list); ShadowPopupMenu.getLatestPopupMenu() != null }
        val _popup = ShadowPopupMenu.getLatestPopupMenu()
        // The counts add up: 2 + 1 equals the 3 shown for all unfiled files.
        assertEquals(listOf("全部未归档【3】", "办园方向【2】", "保育与安全【1】"), (0 until _popup.menu.size()).map { _popup.menu.getItem(it).title.toString() })
        // Menu item ids are directory ids; 12 matches the dir_id used in the test above and leaves
        // one file, with the directory name shown as the screen title.
        shadowOf(_popup).onMenuItemClickListener.onMenuItemClick(_popup.menu.findItem(12))
        _list(_place, R.id._place_list_recycle, 1)
        assertEquals("保育与安全", _place.findViewById<TextView>(R.id._action_title).text.toString())
        // The item with id 99999 brings back all three files.
        shadowOf(_popup).onMenuItemClickListener.onMenuItemClick(_popup.menu.findItem(99999))
        _list(_place, R.id._place_list_recycle, 3)
        texts(_rows, R.id._item_place_title)
        // Tapping a row's image, not the row, opens the preview at that row's index.
        _rows.getChildAt(2).findViewById<View>(R.id._item_place_image).performClick()
        val _preview = shadowOf(_place).nextStartedActivity
        assertEquals(PreImageVideoViewActivity::class.java.name, _preview.component?.className)
        assertEquals(2, _preview.getIntExtra(PreImageVideoViewActivity._POSITION_NAME, -1))
        // rename takes exactly one file and a name
        ServerHelper.clearToast()
        _place.findViewById<View>(R.id._place_list_rename).performClick()
        // With nothing selected, rename stops at a toast and opens no dialog.
        assertEquals("请至少选择一个文件重命名", toast())
        _rows.getChildAt(0).performClick()
        // Tapping rows selects them, so two files are now selected.
        _rows.getChildAt(2).performClick()
        ServerHelper.clearToast()
        _place.findViewById<View>(R.id._place_list_rename).performClick()
        assertEquals("只能选择一个文件重命名", toast())
        // A second tap deselects row 2, leaving only 晨间活动.jpg.
        _rows.getChildAt(2).performClick()
        _place.findViewById<View>(R.id._place_list_rename).performClick()
        val _input = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id._dialog_rename_input)
        // The dialog opens filled with the full current name, extension included.
        assertEquals("晨间活动.jpg", _input.text.toString())
        _input.setText("")
        ServerHelper.clearToast()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id._dialog_rename_save).performClick()
        // An empty name is rejected before any request.
        assertEquals("重命名失败，请填写文件名", toast())
        _place.findViewById<View>(R.id._place_list_rename).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id._dialog_rename_input).setText("早操")
        ServerHelper.clearToast()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id._dialog_rename_save).performClick()
        // The new name is entered without an extension and the row shows 早操.jpg, so the extension
        // is kept; waitFor covers the request and reload.
        waitFor { toast() == "文件重命名成功" && texts(_rows, R.id._item_place_title).contains("图片：早操.jpg") }
        // delete after the confirm; the server keeps it as a delete record
        _rows.getChildAt(1).performClick()
        ServerHelper.clearToast()
        // Delete asks for confirmation first; only the positive button goes on.
        _place.findViewById<View>(R.id._place_list_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        _list(_place, R.id._place_list_recycle, 2)
        assertEquals("删除文件成功", toast())
        // Exactly one record above 10000 exists, so the rename wrote none, and the delete recorded
        // only 区域游戏.mp4 with type 1.
        assertEquals(listOf("区域游戏.mp4" to "1"), _new_records().map { it["title"] to it["type"] })
    }

    @Test
    fun files_go_through_the_folder_chain_into_a_new_folder() {
        val (_place, _rows) = _place_list()
        ServerHelper.clearToast()
        _place.findViewById<View>(R.id._place_list_file).performClick()
        // Filing with no selection stops at a toast and starts no screen.
        assertEquals("请至少选择一个文件归档", toast())
        _rows.getChildAt(0).performClick()
        _rows.getChildAt(2).performClick()
        val _first = _open(_place, _place.findViewById(R.id._place_list_file))
        // The selected rows' ids go on as one comma-joined extra, in row order.
        assertEquals("301,304", _first.intent.getStringExtra("_ids"))
        val _dirs = _list(_first, R.id._place_folder_first_list_recycle, 2)
        // The first level lists the top directories, named with their codes.
        assertEquals(listOf("A1办园方向", "A2保育与安全"), texts(_dirs, R.id._folder_name))
        val _second = _open(_first, _dirs.getChildAt(0))
        val _items = _list(_second, R.id._place_folder_second_list_recycle, 2)
        assertEquals(listOf("党建工作", "品德启蒙"), texts(_items, R.id._folder_name))
        // Tapping the first second-level item opens the child list, whose confirm button reads
        // 确认归档 in this filing flow.
        val _child = _open(_second, _items.getChildAt(0))
        val _folders = _list(_child, R.id._place_folder_child_list_recycle, 1)
        assertEquals("确认归档", _child.findViewById<TextView>(R.id._place_folder_child_sure).text.toString())
        // a new folder under 党建活动记录, one level deeper
        val _deeper = _open(_child, _folders.apply { texts(this, R.id._folder_name) }.getChildAt(0))
        val _sub = _list(_deeper, R.id._place_folder_child_list_recycle, 1)
        shadowOf(_deeper).clickMenuItem(R.id.action_add)
        ServerHelper.clearToast()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id._dialog_folder_save).performClick()
        // An empty folder name is rejected.
        assertEquals("新建文件夹失败，请填写文件夹名称", toast())
        shadowOf(_deeper).clickMenuItem(R.id.action_add)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id._dialog_folder_input).setText("户外照片")
        ServerHelper.clearToast()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id._dialog_folder_save).performClick()
        // The list reloads with the new folder after the one already there.
        _list(_deeper, R.id._place_folder_child_list_recycle, 2)
        assertEquals("文件夹新建成功", toast())
        assertEquals(listOf("主题党日", "户外照片"), texts(_sub, R.id._folder_name))
        val _new = _server.records("folder").last()
        // The server stored the new folder's level and its dir_path_code, taken from the folder it
        // was created in.
        assertEquals(listOf("3", "701,711"), listOf(_new["level"], _new["dir_path_code"]))
        // 确认归档 in the new folder
        val _target = _open(_deeper, _sub.getChildAt(1))
        ServerHelper.clearToast()
        // Confirming inside the new folder files both selected files there.
        _target.findViewById<View>(R.id._place_folder_child_sure).performClick()
        waitFor { toast() == "归档成功" }
        // A successful filing finishes every screen of the chain, not only the last one.
        assertTrue(listOf(_first, _second, _child, _deeper, _target).all { it.isFinishing })
        // Both files now point at the new folder's item_id.
        assertEquals(listOf(_new["item_id"], _new["item_id"]), listOf(_file("301")["item_id"], _file("304")["item_id"]))
        // Reopened with the same intent, the list now shows 3 − 2 = 1 unfiled file.
        Robolectric.buildActivity(PlaceListActivity::class.java, _place.intent).setup().get()
            .let { _list(it, R.id._place_list_recycle, 1) }
    }

    @Test
    fun the_evaluation_page_moves_and_copies_filed_files_and_reloads() {
        val _web = Robolectric.buildActivity(EstimateWaitWebActivity::class.java,
            Intent().putExtra("_info_id", "201").putExtra("_status", "0")).setup().get()
        val _view = ServerHelper.webView(_web.findViewById(android.R.id.content))!!
        // The page reaches the app through the JavaScript interface registered as "hzkj"; calling
        // it directly does what the page's script would do.
        val _bridge = shadowOf(_view).getJavascriptInterface("hzkj") as HzkjJSMethod
        // Type "2" moves and "3" copies. The type sets both the confirm button's text and the
        // success toast.
        for ((_type, _button, _done) in listOf(Triple("2", "确认移动", "移动成功"), Triple("3", "确认复制", "复制成功"))) {
            _bridge._estimate_web_to_folder_list("201", "305", _type)
            waitFor { shadowOf(_web).peekNextStartedActivity() != null }
            // The bridge starts the first folder screen from the web activity, so it is built from
            // that started intent.
            val _first = Robolectric.buildActivity(PlaceFolderFirstListActivity::class.java, shadowOf(_web).nextStartedActivity).setup().get()
            val _second = _open(_first, _list(_first, R.id._place_folder_first_list_recycle, 2).apply { texts(this, R.id._folder_name) }.getChildAt(0))
            val _child = _open(_second, _list(_second, R.id._place_folder_second_list_recycle, 2).apply { texts(this, R.id._folder_name) }.getChildAt(1))
            // 品德启蒙 has no child folder yet
            waitFor { _child.findViewById<View>(R.id._place_folder_child_list_error).visibility == View.VISIBLE }
            assertEquals(_button, _child.findViewById<TextView>(R.id._place_folder_child_sure).text.toString().trim())
            ServerHelper.clearToast()
            _child.findViewById<View>(R.id._place_folder_child_sure).performClick()
            // The child screen finishes after success, which returns control to the web page.
            waitFor { toast() == _done && _child.isFinishing }
        }
        // The page reloads once for each finished operation.
        waitFor { shadowOf(_view).reloadInvocations == 2 }
        val _copies = _server.records("file").filter { it["title"] == "党日活动.jpg" }
        // The move put the original file into item 702 and the copy added a second record with the
        // same title there.
        assertEquals(listOf("702", "702"), _copies.map { it["item_id"] })
        // One record for each operation, carrying the type codes that were passed to the bridge.
        assertEquals(listOf("3", "2"), _new_records().map { it["type"] })
        // the page's own unfiled list: the given ids preselected, no directory menu
        _bridge._estimate_web_to_place_list("201", "", "301,302", "未归档")
        waitFor { shadowOf(_web).peekNextStartedActivity() != null }
        val _place = Robolectric.buildActivity(PlaceListActivity::class.java, shadowOf(_web).nextStartedActivity).setup().get()
        _place.findViewById<View>(R.id._place_list_file).performClick()
        // The preselected ids are sent on as they are, without tapping any rows.
        assertEquals("301,302", shadowOf(_place).nextStartedActivity.getStringExtra("_ids"))
        val _menu = org.robolectric.fakes.RoboMenu(_place)
        _place.onCreateOptionsMenu(_menu)
        // Opened from the page, the screen hides its directory menu.
        assertFalse(_menu.findItem(R.id.action_list).isVisible)
    }

    @Test
    fun empty_answers_and_a_server_that_is_gone_show_the_error_views() {
        // Institution 203 has no unfiled files, so only the error view shows.
        val _empty = Robolectric.buildActivity(PlaceListActivity::class.java, Intent().putExtra("_inst_id", "203")).setup().get()
        waitFor { _empty.findViewById<View>(R.id._place_list_error).visibility == View.VISIBLE }
        ServerHelper.clearToast()
        shadowOf(_empty).clickMenuItem(R.id.action_list)
        // With no directories loaded, the menu shows a toast instead of a popup.
        assertEquals("暂无分类目录", toast())
        // Every request from here on fails.
        _server.stop()
        val _kinder = Robolectric.buildActivity(PlaceKinderListActivity::class.java).setup().get()
        waitFor { _kinder.findViewById<View>(R.id._select_list_error).visibility == View.VISIBLE }
        val _first = Robolectric.buildActivity(PlaceFolderFirstListActivity::class.java, Intent().putExtra("_ids", "301").putExtra("_type", "1")).setup().get()
        waitFor { _first.findViewById<View>(R.id._place_folder_first_list_error).visibility == View.VISIBLE }
        val _child = Robolectric.buildActivity(PlaceFolderChildListActivity::class.java, Intent().putExtra("_item_id", "701")
            .putExtra("_ids", "301").putExtra("_type", "1")).setup().get()
        ServerHelper.clearToast()
        _child.findViewById<View>(R.id._place_folder_child_sure).performClick()
        // A failed filing shows a toast and leaves the screen open, so the user can retry.
        waitFor { toast() == "请求失败" }
        assertFalse(_child.isFinishing)
        // A new server replaces the stopped one in _server.
        _server = ServerHelper.start().first
    }
}
