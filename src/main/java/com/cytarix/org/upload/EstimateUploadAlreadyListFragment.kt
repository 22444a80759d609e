/*
 * Shows the current user's already uploaded records and lets them delete the local copies of those
 * files. A broadcast delivers the records still waiting to upload and triggers a fetch through the
 * presenter, which answers in _get_estimate_upload_list. That callback flags each record, collects
 * the deletable ones into _ready_list and installs a new adapter. The delete button asks for
 * confirmation, removes the files in _ready_list on a background thread, and then fetches again so
 * the flags are recomputed. The receiver is registered in onActivityCreated and unregistered in
 * onDestroy.
 */
package com.cytarix.org.upload

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytarix.org.R
import com.cytarix.org.util.dialog.LoadingUtil
import com.cytarix.org.util.kb.SizeConverter

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._presenter_estimate_upload_list
import hzkj.hzkj_data_library.base.global.get_user_flag
import hzkj.hzkj_data_library.data.entity.estimate.upload.EstimateUploadListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.data.view.estimate.upload.ViewEstimateUploadListInterface

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

class EstimateUploadAlreadyListFragment:Fragment(),ViewEstimateUploadListInterface,View.OnClickListener {
    private var _view: View? = null
    /**
     * Set to false in onDestroy before the receiver is unregistered.
     */
    private var _br_tag = true

    /**
     * Records whose local file existed at the last fetch and that are not pending upload; the
     * delete button acts on these.
     */
    val _ready_list = ArrayList<EstimateUploadListModel.MsgModel.ObjModel>()
    /**
     * Pending records from the last broadcast. A fetch flags any record sharing one of their
     * local_path values with file_local = 1.
     */
    private var _local_file_list = ArrayList<EstimateUploadListModel.MsgModel.ObjModel>()
    private var _dialog: AlertDialog? = null
    var _loading_util: LoadingUtil? = null

    /**
     * Replaces the pending list wholesale and then refetches, so the flags match the new list.
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            //多张
            _local_file_list = _intent?.getSerializableExtra("_local_file_list")as ArrayList<EstimateUploadListModel.MsgModel.ObjModel>

            _get_estimate_upload_list_data()
        }
    }

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //可以复用
        if (_view == null) {
            _view = _inflater.inflate(R.layout.fragment_estimate_upload_already_layout_kt, container, false)
        }
        return _view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Subscribes _br to the refresh broadcast that carries the pending list.
        BroadCastUtil.getIns(activity)._get_broadcast("_refresh_upload_estimate_already_list", _br)

        _init_view(_view)
    }

    private fun _init_view(_view: View?) {
        // The delete button stays hidden until a fetch returns at least one record.
        requireView().findViewById<LinearLayout>(R.id._upload_estimate_delete_upload).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id._upload_estimate_delete_upload)?.setOnClickListener(this)

        requireView().findViewById<RecyclerView>(R.id._upload_estimate_recycler).apply {
            layoutManager = LinearLayoutManager(activity)
        }

    }

    private fun _init_delete_dialog() {
        // Builds the progress dialog that the uiThread block in _delete_file dismisses. It runs
        // after the user confirms and before deletion starts.
        _loading_util = LoadingUtil()
        if (activity != null && _loading_util != null) {
            _loading_util!!._get_dialog(activity!!, "正在清理中..")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id._upload_estimate_delete_upload -> {
                // An empty _ready_list means nothing is deletable, even while rows are shown. This
                // happens, for example, when every file is pending upload or already missing.
                if (_ready_list.size == 0) {
                    _hzkj_toast(activity, "未检测到您有本地文件需要删除")
                } else {
                    if (activity != null) {
                        _dialog = DialogUtil.getIns(activity)._get_dialog_two_btn(
                                "提示", "删除后本地不可恢复，您确认要删除吗？",
                                "确定", "取消",
                                DialogInterface.OnClickListener { di, i ->
                                    _init_delete_dialog()
                                    _delete_file()
                                },
                                null)

                        DialogUtil.getIns(activity)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#428edf"))

                        DialogUtil.getIns(activity)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#428edf"))
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun _delete_file() {
        // A copy, since a refresh may refill _ready_list on the main thread meanwhile.
        val _delete_list = ArrayList(_ready_list)
        doAsync {
            for (model in _delete_list) {
                try {
                    // Each file gets its own try block, so a failure is logged and the loop goes
                    // on with the remaining files.
                    File(model.local_path).delete()
                } catch (e: Exception) {
                    _hzkj_log("文件不存在，删除失败")
                }
            }

            // Back on the main thread, the dialog closes and the list is fetched again. Deleted
            // files then get file_exit = 1 and drop out of _ready_list.
            uiThread {
                _loading_util?._get_dialog_dismiss()

                _hzkj_toast(activity, "文件清理成功")

                _get_estimate_upload_list_data()
            }
        }
    }


    //ViewEstimateUploadList
    fun _get_estimate_upload_list_data() {
        // The presenter's answer arrives in _get_estimate_upload_list below.
        _presenter_estimate_upload_list(this)._get_estimate_upload_list("1", get_user_flag()?:"")
    }

    override fun _get_estimate_upload_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimateUploadListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // An answer that comes after the user left (the view is gone) is dropped.
        if (view == null) return
        if (_result) {
            _ready_list.clear()

            // Built in the same order as _model, so a row's index is also its position in the
            // preview.
            val _pic_list = ArrayList<PreImageVideoListModel>()

            for (model in _model) {
                if (model.content_type.contains(Regex("image"))) {
                    _pic_list.add(PreImageVideoListModel(true, model.file_path))
                } else {
                    _pic_list.add(PreImageVideoListModel(false, model.file_path))
                }

                model.file_size = SizeConverter.BTrim.convert(model.size)

                // For example, if the broadcast listed a record with local_path /x.jpg, a fetched
                // record with that path gets file_local = 1. The inner loop stops at that first
                // match.
                for (mm in _local_file_list) {
                    if (mm.local_path == model.local_path) {
                        model.file_local = 1
                        break
                    }
                }

                // A null or empty path, or a file no longer on disk, sets file_exit = 1. Only
                // records whose file exists and whose file_local is still 0 become deletable.
                if (model.local_path == null || model.local_path.isNullOrEmpty() || !File(model.local_path).exists()) {
                    model.file_exit = 1
                } else {
                    if (model.file_local == 0)
                        _ready_list.add(model)
                }
            }

            // An empty result shows the error panel and hides the list and delete button, the same
            // state a failed request gets.
            if (_model.size == 0) {
                requireView().findViewById<LinearLayout>(R.id._upload_estimate_delete_upload).visibility = View.GONE

                requireView().findViewById<RecyclerView>(R.id._upload_estimate_recycler).visibility = View.GONE

                requireView().findViewById<RelativeLayout>(R.id._upload_estimate_error).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id._upload_estimate_delete_upload).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id._upload_estimate_recycler).visibility = View.VISIBLE

                requireView().findViewById<RelativeLayout>(R.id._upload_estimate_error).visibility = View.GONE

                requireView().findViewById<RecyclerView>(R.id._upload_estimate_recycler).apply {
                    // Each non-empty successful fetch builds a new adapter, with _model as its
                    // rows and _pic_list as its preview list.
                    adapter = EstimateUploadAlreadyListAdpater(
                            activity,
                            _pic_list,
                            _model,
                            R.layout.item_estimate_upload_list_layout_kt)
                }
            }
        } else if (!_result) {
            // A failed request hides the list and delete button and shows the error panel.
            requireView().findViewById<LinearLayout>(R.id._upload_estimate_delete_upload).visibility = View.GONE

            requireView().findViewById<RecyclerView>(R.id._upload_estimate_recycler).visibility = View.GONE

            requireView().findViewById<RelativeLayout>(R.id._upload_estimate_error).visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            if (activity == null) {
                return
            }
            BroadCastUtil.getIns(activity)._get_un_broadcast(_br)
        }

        super.onDestroy()
    }

}
