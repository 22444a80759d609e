/*
 * Lists the estimate files waiting for upload, splits them by whether each local file still
 * exists, then uploads and binds the present files one by one and reports the missing ones in a
 * single call. The list callback fills _ready_list and _fail_list, sets the adapter and broadcasts
 * the ready list. The start button opens an UploadDialog and either starts the background loop or
 * sends the missing ids at once. The loop and the presenter callbacks pass control through
 * _upload_flag and _while_flag: the loop sends the head of _upload_list, an upload success
 * triggers an insert call, and a bind success removes the head so the loop sends the next. Cancel,
 * failures, completion and onDestroy stop the loop, and most of these paths reload the list.
 */
package com.cytarix.org.upload

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytarix.org.R
import com.cytarix.org.util.dialog.UploadDialog
import com.cytarix.org.util.kb.SizeConverter
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_estimate_upload
import hzkj.hzkj_data_library.base.global._presenter_estimate_upload_list
import hzkj.hzkj_data_library.base.global._presenter_estimate_upload_result
import hzkj.hzkj_data_library.base.global.get_user_flag
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.estimate.upload.EstimateUploadListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.data.view.estimate.upload.ViewEstimateUploadListInterface
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Each presenter helper is given this fragment and answers through the overridden interface
 * methods below, so the upload flow is split across those callbacks.
 */
class EstimateUploadNoneListFragment:Fragment(),
    ViewBaseUploadInterface,
    ViewBaseResultInterface,
    ViewEstimateUploadListInterface,
    View.OnClickListener {

    /**
     * Cached so the layout is inflated only once for each fragment instance; later calls return
     * the same view.
     */
    private var _view:View? = null
    /**
     * Makes the teardown in onDestroy run at most once.
     */
    private var _br_tag = true

    private val _upload_temp_index = 1
    var _upload_dialog:UploadDialog? = null
    private var _upload_upload_index = 0
    /**
     * Items whose local_path exists; index 0 is the file currently being uploaded, kept in step
     * with _upload_list.
     */
    private val _ready_list = ArrayList<EstimateUploadListModel.MsgModel.ObjModel>()
    /**
     * Items whose local file is missing; only their ids are reported, joined with commas.
     */
    val _fail_list = ArrayList<EstimateUploadListModel.MsgModel.ObjModel>()
    /**
     * One single-path list per ready item, in the form the presenter's _upload_file takes; entries
     * are removed together with the matching _ready_list entries.
     */
    val _upload_list = ArrayList<ArrayList<String>>()
    // Volatile: the upload loop reads them on its own thread while the callbacks set them.
    @Volatile var _upload_flag = false
    @Volatile var _while_flag:Boolean = true

    override fun onCreateView(
        _inflater: LayoutInflater,
        _container: ViewGroup?,
        _savedInstanceState: Bundle?
    ): View? {
        if(null == _view){
            _view = _inflater.inflate(R.layout.fragment_estimate_upload_none_layout_kt,_container,false)
        }
        return _view
    }

    override fun onActivityCreated(_savedInstanceState: Bundle?) {
        super.onActivityCreated(_savedInstanceState)
        // Called here because _init_view uses requireView, which needs the view that onCreateView
        // returned.
        _init_view(_view)
    }
    
    private fun _init_view(_view:View?){
        requireView()!!.findViewById<LinearLayout>(R.id._upload_estimate_start_upload).apply {
            // Hidden until a list response shows at least one item.
            visibility = View.GONE
            setOnClickListener(this@EstimateUploadNoneListFragment)
        }
        requireView()!!.findViewById<RecyclerView>(R.id._upload_estimate_recycler).apply {
            layoutManager = LinearLayoutManager(activity)
        }

        _get_estimate_upload_list_data()
    }

    /**
     * Replaces any open dialog with a new one. Its cancel clears _while_flag to end the loop and
     * sets _upload_flag so the loop sends no further file, then reloads the list.
     */
    private fun _init_upload_dialog(){
        if(null != _upload_dialog){
            _upload_dialog!!.dismiss()
        }
        _upload_dialog = null
        _upload_dialog = UploadDialog(activity, _upload_upload_index,object:UploadDialog.OnUploadCancelClickListener{
            override fun _upload_cancel_click() {
                _while_flag = false
                _upload_flag=true
                _upload_dialog?.dismiss()
                _get_estimate_upload_list_data()
            }
        })
        _upload_dialog?.show()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id._upload_estimate_start_upload->{
                // With nothing present and nothing missing, only a toast is shown and no dialog
                // opens.
                if(_ready_list.size == 0 && _fail_list.size == 0){
                    _hzkj_toast(activity,"未检测到您有图片需要上传")
                    return
                }
                _init_upload_dialog()
                // Present files go first; the missing ids are sent only after the loop has drained
                // _upload_list.
                if(_ready_list.size > 0){
                    _while_flag = true
                    _upload_flag = false
                    _upload_file()
                }else{
                    var _fail_ids = ""
                    for(i in 0 until _fail_list.size){
                        _fail_ids += "${_fail_list[i].id},"
                    }
                    // Drops the trailing comma: ids 7 and 9 give "7,9," and then "7,9". The list
                    // is non-empty here, so the string always has at least one comma.
                    _fail_ids = _fail_ids.substring(0,_fail_ids.length - 1)
                    _upload_fail_file(_fail_ids)
                }
            }
        }
    }

    private fun _upload_file(){
        // Rebuilt from _ready_list so the two lists start with matching indexes.
        _upload_list.clear()
        for(i in 0 until _ready_list.size){
            _upload_list.add(arrayListOf(_ready_list[i].local_path))
        }
        // Uploads the queued files one at a time; _upload_flag stays set while a file is in flight
        doAsync {
            // Polls every 200 ms until _while_flag is cleared by cancel, a failed upload or bind,
            // onDestroy or an empty queue.
            while(_while_flag){
                if(!_upload_flag){
                    if(_upload_list.size == 0){
                        // Cleared before the final step is posted, so that step runs only once.
                        _while_flag = false
                        uiThread {
                            if(_fail_list.size > 0){
                                var _fail_ids = ""
                                for(i in 0 until _fail_list.size){
                                    _fail_ids += "${_fail_list[i].id},"
                                }
                                _fail_ids = _fail_ids.substring(0,_fail_ids.length - 1)
                                _upload_fail_file(_fail_ids)
                            }else{
                                _upload_dialog?.dismiss()
                                _hzkj_toast(activity,"图片已经上传完成")
                                _get_estimate_upload_list_data()
                            }
                        }
                    }else{
                        // Set before posting the send, so later passes sleep instead of sending
                        // the same file again; a successful bind clears it.
                        _upload_flag = true
                        uiThread {
                            _presenter_estimate_upload(this@EstimateUploadNoneListFragment)._upload_file(_upload_list[0])
                        }
                    }
                }else{
                    Thread.sleep(200)
                }
            }
        }
    }

    /**
     * The reply comes to _get_base_result under the name "/api/evaluate/updateFalseItemAjax".
     */
    fun _upload_fail_file(_fail_ids:String){
        _presenter_estimate_upload_result(this)._update_estimate_upload_fail_info(_fail_ids)
    }

    fun _get_estimate_upload_list_data(){
        // A null user flag is sent as an empty string; the reply arrives in
        // _get_estimate_upload_list.
        _presenter_estimate_upload_list(this)._get_estimate_upload_list("2", get_user_flag()?:"")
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
        // An answer that comes after the user left (the view is gone) is dropped.
        if (view == null) return
        if(_result){
            _ready_list.clear()
            _fail_list.clear()
            val _preview_list = ArrayList<PreImageVideoListModel>()
            _model.forEach {
                // Fills file_size from the raw size through SizeConverter.BTrim.
                it.file_size = SizeConverter.BTrim.convert(it.size)
                if(File(it.local_path).exists()){
                    _ready_list.add(it)
                    // file_exit is 0 for a present file and 1 for a missing one.
                    it.file_exit = 0
                }else{
                    _fail_list.add(it)
                    it.file_exit = 1
                }
                val _tLocal = it.content_type
                // A content type containing "image" anywhere marks the preview entry as an image.
                // Each model adds one preview in the same order as _model.
                if((".*image.*".toRegex()).containsMatchIn(_tLocal)){
                    _preview_list.add(PreImageVideoListModel(true,it.local_path))
                }else{
                    _preview_list.add(PreImageVideoListModel(false,it.local_path))
                }
            }
            // An empty result hides the button and list and shows the error layout instead.
            if(_model.size == 0){
                requireView()!!.findViewById<LinearLayout>(R.id._upload_estimate_start_upload).apply {
                    visibility = View.GONE
                }
                requireView()!!.findViewById<RecyclerView>(R.id._upload_estimate_recycler).apply {
                    visibility = View.GONE
                }
                requireView()!!.findViewById<RelativeLayout>(R.id._upload_estimate_error).apply {
                    visibility = View.VISIBLE
                }
            }else{
                requireView()!!.findViewById<LinearLayout>(R.id._upload_estimate_start_upload).apply {
                    visibility = View.VISIBLE
                }
                requireView()!!.findViewById<RecyclerView>(R.id._upload_estimate_recycler).apply {
                    visibility = View.VISIBLE
                }
                requireView()!!.findViewById<RelativeLayout>(R.id._upload_estimate_error).apply {
                    visibility = View.GONE
                }
                requireView()!!.findViewById<RecyclerView>(R.id._upload_estimate_recycler).adapter =
                    EstimateUploadNoneListAdpater(activity,_preview_list,_model, R.layout.item_estimate_upload_list_layout_kt)
            }
            // Broadcasts the present files under "_local_file_list" after every successful load; a
            // failed load sends an empty list instead.
            activity?.sendBroadcast(
                Intent("_refresh_upload_estimate_already_list")
                    .putExtra("_local_file_list",_ready_list))
        }else{
            if(!_result){
                requireView()!!.findViewById<LinearLayout>(R.id._upload_estimate_start_upload).apply {
                    visibility = View.GONE
                }
                requireView()!!.findViewById<RecyclerView>(R.id._upload_estimate_recycler).apply {
                    visibility = View.GONE
                }
                requireView()!!.findViewById<RelativeLayout>(R.id._upload_estimate_error).apply {
                    visibility = View.VISIBLE
                }
                val _local_list = ArrayList<EstimateUploadListModel.MsgModel.ObjModel>()
                activity?.sendBroadcast(
                    Intent("_refresh_upload_estimate_already_list")
                        .putExtra("_local_file_list",_local_list))
            }
        }
    }

    /**
     * The file name is taken from the head of _ready_list, the file in flight, and the progress is
     * shown as text such as "45%".
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
        if(_ready_list.size > 0){
            _upload_dialog?._set_file_name(_ready_list[0].title)
        }
        _upload_dialog?._set_file_progress("$_progress%")
    }

    override fun _get_base_insert_upload_result(
        _result: Boolean,
        _file_model: InsertFileModel?,
        _error: String
    ) {
    }

    override fun _get_base_upload_result(
        _result: Boolean,
        _success_file_path: ArrayList<FileModel>,
        _error: String
    ) {
        if(_result){
            // After onDestroy this flag is false, so a late upload success is not bound. After a
            // cancel it is true, so the file already in flight is still bound.
            if(_upload_flag){
                // Only the first returned path is used, because each upload sends a single path.
                _presenter_estimate_upload_result(this)._insert_estimate_upload_info(_ready_list[0].id,_success_file_path[0]._file_path)
            }
        }else{
            // A failed upload ends the batch like a failed bind: the loop stops and the list
            // reloads.
            _while_flag = false
            _upload_dialog?.dismiss()
            _hzkj_toast_error(activity, "文件上传失败，请联系管理员")
            _get_estimate_upload_list_data()
        }
    }

    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any>?
    ) {
        // The reply to the missing-file report is told apart by its interface name; any other name
        // is treated as a bind result.
        if(_interface_name=="/api/evaluate/updateFalseItemAjax"){
            _upload_dialog?.dismiss()
            if (_result) _hzkj_toast(activity, "图片已经上传完成") else _hzkj_toast_error(activity, _message ?: "请求失败")
            _get_estimate_upload_list_data()
        }else{
            if(_result){
                // Removes the head of both lists together and clears _upload_flag so the loop
                // sends the next file. With three ready files, three bind successes empty
                // _upload_list and the loop then ends.
                _ready_list.removeAt(0)
                _upload_list.removeAt(0)
                _upload_flag = false
            }else{
                if (!_result) {
                    // Stops the loop, and the set _upload_flag keeps it from sending any more
                    // files before it exits.
                    _while_flag = false
                    _upload_flag=true
                    _upload_dialog?.dismiss()
                    _hzkj_toast_error(activity, "文件绑定失败，错误信息：${_message ?: "无"}")
                    _get_estimate_upload_list_data()
                }
            }
        }
    }

    override fun onDestroy() {
        if(_br_tag){
            // Lets the background loop leave its while on its next check, so it stops calling the
            // presenter for a fragment that is being destroyed.
            _while_flag = false
            _upload_flag=false
            _br_tag = false
            _upload_dialog?.dismiss()
            _upload_dialog = null
        }
        super.onDestroy()
    }

}
