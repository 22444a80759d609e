/*
 * Shows the unarchived files of one instance, found by _inst_id and optionally narrowed to one
 * directory, and lets the user archive, rename or delete the selected files. onResume asks the
 * presenters for the directory list and the file list. Their callbacks fill the popup directory
 * menu and rebuild the RecyclerView adapter. Selected ids live in _select_id, which starts from
 * the "_ids" extra, is handed to the adapter and is emptied by the "_clear_select_id" broadcast.
 * Rename and delete both report to _get_base_result, which clears the selection and reloads both
 * lists.
 */
package com.cytarix.org.place.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytarix.org.R
import com.cytarix.org.place.folder.first.PlaceFolderFirstListActivity
import com.cytarix.org.util.dialog.RenameDialog
import com.cytarix.org.util.kb.SizeConverter

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_estimate_place_dir_list
import hzkj.hzkj_data_library.base.global._presenter_estimate_place_list
import hzkj.hzkj_data_library.base.global._presenter_estimate_place_result
import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceDirListModel
import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.estimate.place.ViewEstimatePlaceDirListInterface
import hzkj.hzkj_data_library.data.view.estimate.place.ViewEstimatePlaceListInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

class PlaceListActivity : BaseAllNoAutoActivity(), ViewBaseResultInterface, ViewEstimatePlaceListInterface, ViewEstimatePlaceDirListInterface, View.OnClickListener {
    /**
     * Delete confirmation dialog, made anew on each delete click.
     */
    private var _dialog: AlertDialog? = null
    private var _rename_dialog: RenameDialog? = null
    private var _adapter: PlaceListAdpater? = null
    private var _place_model: EstimatePlaceListModel.MsgModel.ObjModel? = null
    private val _activity_title = "全部未归档文件"
    private var _br_name = ""
    /**
     * Sent with every list request and passed on to the archive screen.
     */
    private var _inst_id = ""
    /**
     * Directory filter for the file list. An empty string asks for all unarchived files, which is
     * what picking the "99999" menu entry sets.
     */
    private var _dir_id = ""
    /**
     * Popup menu entries built from the directory list. When that request has succeeded, the list
     * holds at least the prepended "all" entry, so an empty list means no directory list has
     * arrived yet.
     */
    private var _menu_list: ArrayList<MenuListModel> = ArrayList()
    /**
     * Selected file ids as strings. onClick reads them, the adapter gets this list, and a
     * successful action or the broadcast clears it.
     */
    private var _select_id: ArrayList<String> = ArrayList()
    /**
     * Guards onDestroy so the receiver is unregistered at most once.
     */
    private var _br_tag = true
    /**
     * Last non-empty file list. onClick uses it to find the current name of the file being
     * renamed.
     */
    private var _list_model: ArrayList<EstimatePlaceListModel.MsgModel.ObjModel> = ArrayList()
    /**
     * Receiving the "_clear_select_id" broadcast empties the current selection. It is registered
     * in onCreate and unregistered in onDestroy.
     */
    private val _clear_br = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            _select_id.clear()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BroadCastUtil.getIns(this)._get_broadcast("_clear_select_id", _clear_br)

        _init_bundle()

        _init_view()
    }

    private fun _init_bundle() {
        // A missing extra becomes "", the same value the code uses for "no filter".
        _inst_id = intent?.getStringExtra("_inst_id") ?: ""

        _dir_id = intent?.getStringExtra("_dir_id") ?: ""

        // Replaces the empty default, so a selection carried in from the caller is kept.
        _select_id = intent?.getStringArrayListExtra("_ids") ?: ArrayList()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_place_list_layout_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title

        findViewById<RecyclerView>(R.id._place_list_recycle).let {
            it.layoutManager = LinearLayoutManager(this)
        }
    }

    /**
     * Dismisses any open rename dialog first, so only one is shown and the old one is not left
     * behind.
     */
    private fun _show_rename_dialog(_param_text: String) {
        _rename_dialog?.let {
            it.dismiss()
        }
        _rename_dialog = null

        // The callback dismisses the dialog before checking the name, so an empty name closes it
        // and shows an error toast.
        _rename_dialog = RenameDialog(this, 0, _param_text, object : RenameDialog.OnRenameClickListener {
            override fun _rename_click(_content: String?) {
                _rename_dialog?.let {
                    it.dismiss()
                }

                if (_content.isNullOrEmpty()) {
                    _hzkj_toast_error(this@PlaceListActivity, "重命名失败，请填写文件名")
                } else {
                    // onClick has already made sure exactly one id is selected, so index 0 is that
                    // file. The result arrives in _get_base_result.
                    _presenter_estimate_place_result().let { pepri ->
                        pepri._rename_estimate_place_info(_select_id[0], _content)
                    }
                }

            }
        }).also { it.show() }
    }

    override fun onClick(_view: View?) {
        // Archive needs at least one selected file. It opens the folder picker with the ids joined
        // by commas.
        if (_view == findViewById<LinearLayout>(R.id._place_list_file)) {
            if (_select_id.isEmpty()) {
                _hzkj_toast_error(this@PlaceListActivity, "请至少选择一个文件归档")
                return
            }

            // Example: ["12","15"] becomes "12,15," and then "12,15" once the last comma is cut.
            // The empty check above keeps substring from getting a negative end.
            var ids = ""
            for (x in 0 until _select_id.size) {
                ids += _select_id[x] + ","
            }
            ids = ids.substring(0, ids.length - 1)

            startActivity<PlaceFolderFirstListActivity>("_inst_id" to _inst_id, "_ids" to ids, "_type" to "1")
        } else if (_view == findViewById<LinearLayout>(R.id._place_list_rename)) {
            if (_select_id.isEmpty()) {
                _hzkj_toast_error(this@PlaceListActivity, "请至少选择一个文件重命名")
                return
            }

            // Rename takes exactly one selected file.
            if (_select_id.size > 1) {
                _hzkj_toast_error(this@PlaceListActivity, "只能选择一个文件重命名")
                return
            }

            var text = ""
            // Finds the selected file's current name, preferring sub_title and falling back to
            // title. If no row matches, the dialog opens with an empty field. If several match,
            // the last one wins.
            for (x in 0 until _list_model.size) {
                if (_list_model[x].id.toString() == _select_id[0]) {
                    text = _list_model[x].sub_title ?: _list_model[x].title
                }
            }

            _show_rename_dialog(text)
        } else if (_view == findViewById<LinearLayout>(R.id._place_list_delete)) {
            if (_select_id.isEmpty()) {
                _hzkj_toast_error(this@PlaceListActivity, "请至少选择一个文件删除")
                return
            }

            // The ids are joined only when the user confirms, so the call uses the selection as it
            // stands at that moment.
            _dialog = DialogUtil.getIns(this@PlaceListActivity)._get_dialog_two_btn("提示", "删除后云端不可恢复，您确认要删除吗？", "确定", "取消", DialogInterface.OnClickListener { _, _ ->
                var ids = ""
                for (x in 0 until _select_id.size) {
                    ids += _select_id[x] + ","
                }
                ids = ids.substring(0, ids.length - 1)

                _presenter_estimate_place_result()._delete_estimate_place_info(ids)

            }, null)

            // Both dialog buttons get the same blue text colour.
            DialogUtil.getIns(this@PlaceListActivity)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#428edf"))
            DialogUtil.getIns(this@PlaceListActivity)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#428edf"))
        }
    }

    /**
     * Runs on first start and on each return to this screen, for example from the archive screen,
     * so the counts and the list are always freshly requested.
     */
    override fun onResume() {
        _get_place_dir_list()

        _get_place_list()

        super.onResume()
    }

    private fun _get_place_list() {
        _presenter_estimate_place_list()._get_estimate_place_list(_inst_id, _dir_id)
    }

    private fun _get_place_dir_list() {
        _presenter_estimate_place_dir_list()._get_estimate_place_dir_list(_inst_id)
    }

    /**
     * A failed or empty result only swaps the list for the error view. _list_model and the adapter
     * are replaced only on success with at least one item.
     */
    override fun _get_estimate_place_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimatePlaceListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: java.util.HashMap<String, Any>?) {
        if (_result && _model.size > 0) {
            _list_model.clear()
            _list_model.addAll(_model)

            findViewById<RecyclerView>(R.id._place_list_recycle).let {
                it.visibility = View.VISIBLE

                findViewById<RelativeLayout>(R.id._place_list_error).let { r ->
                    r.visibility = View.GONE
                }

                val array_list = kotlin.collections.ArrayList<PreImageVideoListModel>()
                _model.let { mm ->
                    mm.let { l ->
                        for (x in 0 until l.size) {
                            // Fills the display size from the raw size before the rows go to the
                            // adapter.
                            l[x].file_size = SizeConverter.BTrim.convert(l[x].size)
                            // Each preview points at local_path when file_path is null or empty,
                            // otherwise at file_path. The flag is true when content_type contains
                            // "image" anywhere, so "image/png" gives true and "video/mp4" gives
                            // false.
                            if (l[x].file_path.isNullOrEmpty()) {
                                if (Regex("image").containsMatchIn(l[x].content_type)) {
                                    array_list.add(PreImageVideoListModel(true, l[x].local_path))
                                } else {
                                    array_list.add(PreImageVideoListModel(false, l[x].local_path))
                                }
                            } else {
                                if (Regex("image").containsMatchIn(l[x].content_type)) {
                                    array_list.add(PreImageVideoListModel(true, l[x].file_path))
                                } else {
                                    array_list.add(PreImageVideoListModel(false, l[x].file_path))
                                }
                            }
                        }
                    }
                }

                // A new adapter is made on every load, given the selection list, the preview list
                // and the rows in the same order.
                _adapter = PlaceListAdpater(this, _select_id, array_list, _model, R.layout.item_place_list_layout_kt)
                it.adapter = _adapter
            }

        } else {
            findViewById<RecyclerView>(R.id._place_list_recycle).let {
                it.visibility = View.GONE

                findViewById<RelativeLayout>(R.id._place_list_error).let { r ->
                    r.visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * On failure the old menu entries stay as they are.
     */
    override fun _get_estimate_place_dir_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimatePlaceDirListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            _menu_list.clear()
            var number = 0
            for (x in 0 until _model.size) {
                // Each label is the directory name plus its count in brackets, and the plain name
                // is kept as the screen title. Example: dirs A with cnt 3 and B with cnt 5 give
                // "A【3】", "B【5】", and the sum 8 goes on the first entry.
                _menu_list.add(MenuListModel(_model[x].dir_id, _model[x].dir_name + "【" + _model[x].cnt + "】", _model[x].dir_name))

                number += _model[x].cnt.toInt()
            }

            // Inserted at position 0 with id "99999", which _load_menu treats as "no directory
            // filter".
            _menu_list.add(0, MenuListModel("99999", "全部未归档" + "【$number】", "全部未归档文件"))
        }
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            // Only the delete endpoint is matched by name. Any other successful result is reported
            // as a rename.
            if (_interface_name == "/api/evaluate/delItemAjax") {
                _hzkj_toast(this@PlaceListActivity, "删除文件成功")
            } else {
                _hzkj_toast(this@PlaceListActivity, "文件重命名成功")
            }

            // Both actions change the files, so the selection is dropped and the counts and list
            // are fetched again.
            _select_id.clear()

            _get_place_dir_list()

            _get_place_list()
        } else {
            _hzkj_toast_error(this@PlaceListActivity, _message ?: "处理失败")
        }
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.base_list_menu, menu)

        // When the "_web" extra is true, the directory picker item is hidden.
        if (intent?.getBooleanExtra("_web", false) == true) {
            val menuItem = menu?.findItem(R.id.action_list)
            menuItem?.let { item ->
                item.isVisible = false
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        when (item.itemId) {
            R.id.action_list -> {
                // An empty menu means no directory list has loaded yet.
                if (_menu_list.size == 0) {
                    _hzkj_toast_error(this@PlaceListActivity, "暂无分类目录")
                } else {
                    _load_menu(_menu_list, findViewById<TextView>(R.id._place_list_right))
                }

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Each entry's id becomes the menu item id through toInt(), or 0 when the id is null, and its
     * position becomes the item order.
     */
    fun _load_menu(_menu_list: ArrayList<MenuListModel>, _view: View) {
        val popup = PopupMenu(this, _view)
        val menu = popup.menu
        for (x in 0 until _menu_list.size) {
            menu.add(0, _menu_list[x]._menu_id?.toInt() ?: 0, x, _menu_list[x]._menu_name)
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                for (x in 0 until _menu_list.size) {
                    // Finds the tapped entry by comparing item ids. The first matching entry wins,
                    // then the loop stops.
                    if (item.itemId == _menu_list[x]._menu_id?.toInt()) {
                        // Sets the filter and shows the entry's remark as the screen title, before
                        // any request is sent.
                        _dir_id = _menu_list[x]._menu_id

                        findViewById<TextView>(R.id._action_title).let { tv ->
                            tv.text = _menu_list[x]._menu_remark
                        }

                        // The "all" entry clears the filter, so the request covers every
                        // unarchived file.
                        if (Integer.parseInt("99999") == item.itemId) {
                            _dir_id = ""
                        }

                        _get_place_list()

                        break
                    }
                }

                return true
            }
        })

        popup.show()
    }

    /**
     * Here rather than in finish, so a screen destroyed without it (rotation) lets the receiver
     * and an open rename dialog go too. _br_tag makes the receiver unregister only once.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false

            BroadCastUtil.getIns(this@PlaceListActivity)._get_un_broadcast(_clear_br)
        }

        _rename_dialog?.let {
            it.dismiss()
        }
        _rename_dialog = null

        super.onDestroy()
    }
}
