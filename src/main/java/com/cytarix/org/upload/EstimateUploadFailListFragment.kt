/*
 * Shows a list of pending upload items and uploads their local files one at a time, then reports
 * the items whose file is missing. The list answer rebuilds two lists: _ready_list holds items
 * whose file exists, and _fail_list holds the rest. A button click starts a background loop in
 * _upload_file. The loop hands the head of _upload_list to the upload presenter and waits while
 * _upload_flag is set. An upload result binds the uploaded path to the head of _ready_list. A
 * successful bind pops the head of both lists and clears the flag, so the next file goes out. When
 * nothing is left, the missing ids are sent through _upload_fail_file, and that answer reloads the
 * list.
 */
package com.cytarix.org.upload

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.cytarix.org.R
import com.cytarix.org.util.dialog.UploadDialog
import com.cytarix.org.util.kb.SizeConverter

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_estimate_upload
import hzkj.hzkj_data_library.base.global._presenter_estimate_upload_list
import hzkj.hzkj_data_library.base.global._presenter_estimate_upload_result
import hzkj.hzkj_data_library.base.global._user_flag
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.estimate.upload.EstimateUploadListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.data.view.estimate.upload.ViewEstimateUploadListInterface

import java.io.File

import kotlinx.android.synthetic.main.fragment_estimate_upload_none_layout_kt.view.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class EstimateUploadFailListFragment : Fragment(), ViewBaseUploadInterface, ViewBaseResultInterface, ViewEstimateUploadListInterface, View.OnClickListener {
    /**
     * Kept so that onCreateView returns the same inflated view when it is called again.
     */
    private var _view: View? = null
    /**
     * Makes the cleanup in onDestroy run only once for this instance.
     */
    private var _br_tag: Boolean = true

    private val _upload_temp_index: Int = 1
    private var _upload_upload_index: Int = 0
    /**
     * The head of this list is the item being uploaded; it stays until its bind succeeds.
     */
    private val _ready_list: ArrayList<EstimateUploadListModel.MsgModel.ObjModel> = arrayListOf()
    /**
     * Their ids go out together as one comma-joined string.
     */
    val _fail_list: ArrayList<EstimateUploadListModel.MsgModel.ObjModel> = arrayListOf()
    /**
     * Holds one single-path list per ready item, in the same order as _ready_list; the two lists
     * must shrink together.
     */
    val _upload_list: ArrayList<ArrayList<String>> = arrayListOf()
    // Volatile: the upload loop reads them on its own thread while the callbacks set them.
    @Volatile var _while_flag: Boolean = true
    /**
     * True while a file is in flight, so the loop sleeps; false lets the loop send the next head.
     */
    @Volatile var _upload_flag: Boolean = false
    var _upload_dialog: UploadDialog? = null
    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_view == null) {
            _view = _inflater.inflate(R.layout.fragment_estimate_upload_none_layout_kt, container, false)
        }
        return _view
    }

    /**
     * _init_view reads the fragment's view, which only exists after onCreateView has returned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        _init_view(_view)
    }

    /**
     * des:初始化视图
     */
    private fun _init_view(_view: View?) {
        // Stays hidden until a list answer with at least one item shows it.
        view!!._upload_estimate_start_upload.visibility = View.GONE
        view!!._upload_estimate_start_upload?.setOnClickListener(this@EstimateUploadFailListFragment)
        view!!._upload_estimate_recycler.layoutManager = LinearLayoutManager(activity)
        _get_estimate_upload_list_data()
    }

    /**
     * des:进度
     */
    private fun _init_upload_dialog() {
        // Dismisses any earlier dialog so that only one progress dialog is shown.
        _upload_dialog?.dismiss()
        _upload_dialog = null
        _upload_dialog = UploadDialog(activity, 0, object : UploadDialog.OnUploadCancelClickListener {
            override fun _upload_cancel_click() {
                // Clearing _while_flag ends the loop at its next check, and setting _upload_flag
                // keeps the loop from sending another file before then.
                _while_flag = false
                _upload_flag = true
                _upload_dialog?.dismiss()
                _get_estimate_upload_list_data()
            }
        })
        _upload_dialog?.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id._upload_estimate_start_upload -> {
                if (_ready_list.size == 0 && _fail_list.size == 0) {
                    _hzkj_toast(
                            activity,
                            "未检测到您有图片需要上传"
                    )
                    return
                }
                // Ready files are uploaded first; missing ones are reported only when the loop in
                // _upload_file has drained the queue.
                if (_ready_list.size > 0) {
                    _init_upload_dialog()
                    // Both flags are reset because a cancel or a failure leaves them set to stop
                    // the loop.
                    _while_flag = true
                    _upload_flag = false
                    _upload_file()
                } else {
                    // For fail ids 7 and 9 this builds "7,9,", and the substring call cuts the
                    // string to "7,9".
                    var _fail_ids = ""
                    for (j in 0 until _fail_list.size) {
                        _fail_ids += "${_fail_list[j].id},"
                    }
                    _fail_ids = _fail_ids.substring(0, _fail_ids.length - 1)
                    _upload_fail_file(_fail_ids)
                }
            }
        }
    }

    /**
     * des:上传文件
     */
    private fun _upload_file() {
        // Rebuilt from _ready_list on every start, so both lists begin with the same length and
        // order.
        _upload_list.clear()
        for (ready in _ready_list) {
            _upload_list.add(arrayListOf(ready.local_path))
        }
        doAsync {
            // Polls every 200 ms. The flag is set before each dispatch, so at most one upload is
            // in flight at a time.
            while (_while_flag) {
                if (!_upload_flag) {
                    if (_upload_list.size == 0) {
                        // Cleared before the UI block runs so that the loop does not pass through
                        // this branch again.
                        _while_flag = false
                        uiThread {
                            if (_fail_list.size > 0) {
                                var _fail_ids = ""
                                for (j in 0 until _fail_list.size) {
                                    _fail_ids += "${_fail_list[j].id},"
                                }
                                _fail_ids = _fail_ids.substring(0, _fail_ids.length - 1)
                                _upload_fail_file(_fail_ids)

                            } else {
                                _upload_dialog?.dismiss()
                                _hzkj_toast(activity, "图片已经上传完成")
                                _get_estimate_upload_list_data()
                            }
                        }
                    } else {
                        _upload_flag = true
                        uiThread {
                            // Sends only the head; _get_base_result removes it after a successful
                            // bind.
                            _presenter_estimate_upload(this@EstimateUploadFailListFragment)
                                    ._upload_file(_upload_list[0])
                        }
                    }
                } else {
                    Thread.sleep(200)
                }
            }
        }
    }

    /**
     * des:上报上传失败的文件
     */
    fun _upload_fail_file(_fail_ids: String) {
        // The answer arrives in _get_base_result under the updateFalseItemAjax name, which closes
        // the dialog and reloads the list.
        _presenter_estimate_upload_result(this)
                ._update_estimate_upload_fail_info(_fail_ids)
    }

    /**
     * des:获取上传列表数据
     */
    fun _get_estimate_upload_list_data() {
        val peuli = _presenter_estimate_upload_list(this)
        peuli._get_estimate_upload_list("3", _user_flag ?: "")
    }

    /**
     * des:返回上传列表数据
     */
    override fun _get_estimate_upload_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimateUploadListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // An answer that comes after the user left (the view is gone) is dropped.
        if (view == null) return
        // Both lists are rebuilt from the answer. Each item's file_exit is set to 0 when the file
        // at local_path exists and to 1 when it does not.
        if (_result) {
            _ready_list.clear()
            _fail_list.clear()
            val _pre_image_list: ArrayList<PreImageVideoListModel> = arrayListOf()
            for (model in _model) {
                model.file_size = SizeConverter.BTrim.convert(model.size)
                if (File(model.local_path).exists()) {
                    _ready_list.add(model)
                    model.file_exit = 0
                } else {
                    _fail_list.add(model)
                    model.file_exit = 1
                }
                // Any content_type containing "image" is marked as an image for preview. The
                // entries in _pre_image_list follow the same order as _model.
                if (Regex("image").containsMatchIn(model.content_type)) {
                    _pre_image_list.add(PreImageVideoListModel(
                            true,
                            model.local_path
                    ))
                } else {
                    _pre_image_list.add(PreImageVideoListModel(
                            false,
                            model.local_path
                    ))
                }
            }
            // With an empty answer the button and list are hidden and the error view is shown
            // instead.
            if (_model.size == 0) {
                view!!._upload_estimate_start_upload.visibility = View.GONE
                view!!._upload_estimate_recycler.visibility = View.GONE
                view!!._upload_estimate_error.visibility = View.VISIBLE
            } else {
                view!!._upload_estimate_start_upload.visibility = View.VISIBLE
                view!!._upload_estimate_recycler.visibility = View.VISIBLE
                view!!._upload_estimate_error.visibility = View.GONE
                view!!._upload_estimate_recycler.adapter =
                        EstimateUploadNoneListAdpater(
                                activity,
                                _pre_image_list,
                                _model,
                                R.layout.item_estimate_upload_list_layout_kt
                        )
            }
        } else if (!_result) {
            view!!._upload_estimate_start_upload.visibility = View.GONE
            view!!._upload_estimate_recycler.visibility = View.GONE
            view!!._upload_estimate_error.visibility = View.VISIBLE
        }
    }

    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {

    }

    /**
     * The file name shown is the head of _ready_list, because that is the file in flight; _index
     * is not read.
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
        if (_ready_list.size > 0) {
            _upload_dialog?._set_file_name(_ready_list[0].title)
        }
        _upload_dialog?._set_file_progress("$_progress%")
    }

    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        if (_result) {
            // onDestroy clears _upload_flag, so an upload answer that arrives after it is not
            // bound. Otherwise the first returned path is bound to the id of the head item.
            if (_upload_flag) {
                _presenter_estimate_upload_result(this)
                        ._insert_estimate_upload_info(_ready_list[0].id, _success_file_path[0]._file_path)
            }
        } else {
            // A failed upload ends the batch like a failed bind: the loop stops and the list
            // reloads.
            _while_flag = false
            _upload_dialog?.dismiss()
            _hzkj_toast_error(
                    activity,
                    "文件上传失败，请联系管理员"
            )
            _get_estimate_upload_list_data()
        }
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        // This is the answer to the fail report; any other interface name is treated as the answer
        // to a bind call.
        if (_interface_name == "/api/evaluate/updateFalseItemAjax") {
            _upload_dialog?.dismiss()
            if (_result) _hzkj_toast(activity, "图片已经上传完成") else _hzkj_toast_error(activity, _message ?: "请求失败")
            _get_estimate_upload_list_data()
        } else {
            if (_result) {
                // Pops the head of both lists together, and clearing the flag lets the loop
                // dispatch the next file.
                _ready_list.removeAt(0)
                _upload_list.removeAt(0)
                _upload_flag = false
            } else if (!_result) {
                // Setting _upload_flag as well keeps the loop from dispatching again before it
                // sees _while_flag and exits.
                _while_flag = false
                _upload_flag = true
                _upload_dialog?.dismiss()
                _hzkj_toast_error(
                        activity,
                        "文件绑定失败，错误信息：${_message ?: "无"}"
                )
                _get_estimate_upload_list_data()
            }
        }
    }

    override fun onDestroy() {
        if (_br_tag) {
            // Stops the background loop so that it does not keep polling after the fragment is
            // destroyed.
            _while_flag = false
            _upload_flag = false
            _br_tag = false
            _upload_dialog?.dismiss()
            _upload_dialog = null
        }
        super.onDestroy()
    }
}
