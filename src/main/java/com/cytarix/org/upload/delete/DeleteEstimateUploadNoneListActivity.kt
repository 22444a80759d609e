/*
 * Shows the uploaded estimate files of one type for the current user, marks which of them still
 * exist on the device, and lets the user pick files and delete them after a confirmation dialog.
 * onCreate builds the views and asks the list presenter for data. The presenter answers through
 * _get_estimate_upload_list, which rebuilds _ready_list and the adapter and broadcasts the result.
 * The delete button collects the ids of selected items and passes them to the result presenter.
 * _get_base_result then reloads the list and broadcasts a refresh, so every successful delete is
 * followed by a fresh load.
 */
package com.cytarix.org.upload.delete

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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytarix.org.R
import com.cytarix.org.util.kb.SizeConverter

import hzkj.hzkj_data_library.base.global.*
import hzkj.hzkj_data_library.data.entity.estimate.upload.EstimateUploadListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.estimate.upload.ViewEstimateUploadListInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

import java.io.File
import java.io.Serializable

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

class DeleteEstimateUploadNoneListActivity : BaseAllNoAutoActivity(),
    ViewEstimateUploadListInterface, View.OnClickListener, ViewBaseResultInterface {

    private val _activity_title = "删除文件"
    private var _adapter: DeleteEstimateUploadNoneListAdpater? = null
    private var _dialog: AlertDialog? = null
    /**
     * True while _br is registered. onDestroy() clears it so the receiver is unregistered only once.
     */
    private var _br_tag = true
    /**
     * Items from the last successful load, in server order; the adapter gets the same list, so
     * selection flags set in either place are seen by the delete button and the select-all menu.
     */
    private val _ready_list =
        ArrayList<EstimateUploadListModel.MsgModel.ObjModel>()
    /**
     * Value written to every item on the next select-all tap, flipped afterwards; it starts true,
     * so the first tap selects all and the second clears all.
     */
    private var _all_select = true

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        _get_estimate_upload_list_data()

        BroadCastUtil.getIns(this)
            ._get_broadcast("_get_history_list", _br)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_delete_estimate_upload_none_layout_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title

        findViewById<RecyclerView>(R.id._delete_upload_estimate_recycler)
            .layoutManager = LinearLayoutManager(this)

        findViewById<LinearLayout>(R.id._delete_upload_estimate_delete)
            .setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //删除
            R.id._delete_upload_estimate_delete -> {
                val _s_list =
                    ArrayList<EstimateUploadListModel.MsgModel.ObjModel>()

                // Ids are joined with a trailing comma, e.g. selected ids 3 and 7 give "3,7,".
                var _ids = ""
                for (i in 0 until _ready_list.size) {
                    if (_ready_list[i].select_state) {
                        _s_list.add(_ready_list[i])
                        _ids += "${_ready_list[i].id},"
                    }
                }

                // Covers both an empty list and a list where nothing is ticked.
                if (_ready_list.size == 0 || _s_list.size == 0) {

                    _hzkj_toast_error(
                        this,
                        "请选择至少一个文件"
                    )
                } else {
                    // The ids string is captured now, so changing the selection while the dialog
                    // is open does not change what gets deleted; the negative button has no
                    // listener and only closes the dialog.
                    _dialog = DialogUtil.getIns(this)
                        ._get_dialog_two_btn(
                            "提示",
                            "删除后云端不可恢复，您确认要删除吗？",
                            "确定",
                            "取消",
                            object : DialogInterface.OnClickListener {
                                override fun onClick(di: DialogInterface, p1: Int) {
                                    // At least one id was appended before the dialog opened, so
                                    // removing the last character drops only the trailing comma:
                                    // "3,7," becomes "3,7".
                                    _presenter_estimate_upload_result(
                                        this@DeleteEstimateUploadNoneListActivity
                                    )._delete_estimate_upload_info(
                                        _ids.substring(0, _ids.length - 1)
                                    )
                                }
                            }, null
                        )
                    // Both buttons are recoloured after the dialog is built, because they are read
                    // back from the dialog object.
                    DialogUtil.getIns(this)._get_dialog_button_positive(_dialog)
                        .setTextColor(Color.parseColor("#428edf"))
                    DialogUtil.getIns(this)._get_dialog_button_negative(_dialog)
                        .setTextColor(Color.parseColor("#428edf"))
                }
            }
        }
    }

    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any>?
    ) {
        // On success the list is reloaded, so deleted items drop out. Other screens are told to
        // refresh via the broadcast. On failure the server message is shown, or a fallback text
        // when it is null.
        if (_result) {
            _hzkj_toast(this, "删除成功")
            _get_estimate_upload_list_data()

            sendBroadcast(Intent("_refresh_upload_estimate_list"))

        } else {
            _hzkj_toast_error(
                this,
                if (_message == null) "删除异常，请联系管理员" else _message
            )
        }
    }

    private fun _get_estimate_upload_list_data() {
        // A missing "_type" extra or a null user flag is sent as an empty string rather than null.
        _presenter_estimate_upload_list(this)._get_estimate_upload_list(
            intent?.getStringExtra("_type") ?: "",
            get_user_flag() ?: ""
        )
    }

    override fun _get_estimate_upload_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<EstimateUploadListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        if (_result) {
            // Cleared before rebuilding so repeated loads, such as after each delete, do not
            // duplicate items.
            _ready_list.clear()

            // Holds preview entries only for files found on the device, marked as image when
            // content_type contains "image" and as non-image otherwise.
            val _already_list = ArrayList<PreImageVideoListModel>()
            for (i in 0 until _model.size) {

                // Fills the display size from the raw size field before the adapter reads it.
                _model[i].file_size =
                    SizeConverter.BTrim.convert(_model[i].size)

                //判断文件是否存在存在则加入数组
                val _file = File(_model[i].local_path)
                if (_file.exists()) {
                    if (_model[i].content_type.contains("image")) {
                        _already_list.add(PreImageVideoListModel(true, _model[i].local_path))
                    } else {
                        _already_list.add(PreImageVideoListModel(false, _model[i].local_path))
                    }

                    // file_exit is 0 when the local file is present and 1 when it is absent.
                    _model[i].file_exit = 0
                } else {
                    _model[i].file_exit = 1
                }

                // Every item is kept whether or not its local file exists; only the preview list
                // is filtered.
                _ready_list.add(_model[i])
            }

            // With nothing to show, the delete bar and list are hidden and the empty/error view is
            // shown instead.
            if (_ready_list.size == 0) {
                findViewById<LinearLayout>(R.id._delete_upload_estimate_delete).visibility =
                    View.GONE

                findViewById<RecyclerView>(R.id._delete_upload_estimate_recycler).visibility =
                    View.GONE

                findViewById<RelativeLayout>(R.id._delete_upload_estimate_error).visibility =
                    View.VISIBLE

            } else {
                findViewById<LinearLayout>(R.id._delete_upload_estimate_delete).visibility =
                    View.VISIBLE

                findViewById<RecyclerView>(R.id._delete_upload_estimate_recycler).visibility =
                    View.VISIBLE

                findViewById<RelativeLayout>(R.id._delete_upload_estimate_error).visibility =
                    View.GONE
                //开始适配
                _adapter = DeleteEstimateUploadNoneListAdpater(
                    this, _already_list, _ready_list,
                    R.layout.item_delete_estimate_upload_list_layout_kt
                )
                findViewById<RecyclerView>(R.id._delete_upload_estimate_recycler)
                    .adapter = _adapter
            }

            // Sends the full item list, not just the local previews, under "_local_file_list".
            sendBroadcast(
                Intent("_refresh_upload_estimate_already_list")
                    .putExtra("_local_file_list", _ready_list as Serializable)
            )
        } else {
            // On a failed load the list and delete bar are hidden, and an empty list is broadcast
            // so listeners clear their data. _ready_list keeps its previous items.
            if (!_result) {
                findViewById<LinearLayout>(R.id._delete_upload_estimate_delete).visibility =
                    View.GONE

                findViewById<RecyclerView>(R.id._delete_upload_estimate_recycler).visibility =
                    View.GONE

                findViewById<RelativeLayout>(R.id._delete_upload_estimate_error).visibility =
                    View.VISIBLE


                sendBroadcast(
                    Intent("_refresh_upload_estimate_already_list")
                        .putExtra("_local_file_list", ArrayList<PreImageVideoListModel>() as Serializable)
                )
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_select_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_select) {
            // Sets every item to the same state rather than toggling each one, so a mixed
            // selection becomes all selected or all cleared.
            for (i in _ready_list) {
                i.select_state = _all_select
            }

            _all_select = !_all_select
        }

        // Refreshes the rows after any menu item, not only select-all, so the new flags are drawn.
        if (_adapter != null) _adapter!!.notifyDataSetChanged()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The flag makes unregistering happen at most once, even if onDestroy runs again.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
