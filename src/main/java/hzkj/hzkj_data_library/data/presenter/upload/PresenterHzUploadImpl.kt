/*
 * Uploads local files in order and reports each outcome to a ViewBaseUploadInterface on the UI
 * thread. It also registers uploaded file records with the server. Each upload call fetches a
 * token through ModelHzUploadImpl on a background thread. It then polls: it starts one file, waits
 * for that file's completion callback to advance a shared position, and starts the next. The
 * callbacks collect one FileModel per file and report success once every file is in. On a cancel
 * or failure they report it and set the position to -1 to stop the loop. _is_cancel and
 * _model_upload are shared by _un_upload and any running upload.
 */
package hzkj.hzkj_data_library.data.presenter.upload

import com.qiniu.android.storage.UpProgressHandler
import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.TokenModel
import hzkj.hzkj_data_library.data.model.upload.ModelHzUploadImpl
import hzkj.hzkj_data_library.data.model.upload.ModelUploadListener
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject

class PresenterHzUploadImpl(val _view: ViewBaseUploadInterface) : PresenterUploadInterface {
    /**
     * Read afresh at every file start, so once _un_upload swaps it out, later starts go through
     * the new instance.
     */
    var _model_upload: ModelHzUploadImpl= ModelHzUploadImpl()
    /**
     * Cleared at the start of each upload call. It is read only in the callback of a file that
     * succeeded and is not the last, so a cancel takes effect when such a file finishes.
     */
    var _is_cancel=false//是否取消

    //取消上传
    fun _un_upload(){
        // The old model is flagged before it is replaced, so the flag reaches the instance that
        // started the current files. The completion callbacks check the presenter's own flag.
        this._is_cancel=true
        _model_upload._is_cancel=true
        _model_upload= ModelHzUploadImpl()
    }

    /**
     * Builds one JSON object per FileModel and sends them all as a single attachList string in one
     * background request. The view gets one of three outcomes on the UI thread. An empty list
     * sends an empty JSON array.
     */
    override fun _insert_file(_file: ArrayList<FileModel>) {
        doAsync{
            val _user_id_file_array= JSONArray()
            for (x in 0 until _file.size) {
                val _model_map = HashMap<String, Any?>()
                // Null when _app_context is null, because get_user_id is only called with a
                // context.
                _model_map["uploader"] = _app_context?.let { get_user_id(it) }
                _model_map["file_url"] = _file[x]._file_url
                _model_map["file_path"] = _file[x]._file_path
                _model_map["name"] = _file[x]._file_name
                _model_map["attach_type"] = _file[x]._picture_type
                _model_map["video_duration"] = _file[x]._duration / 1000
                _user_id_file_array.put(JSONObject(_model_map as Map<*, *>?))
            }

            val _model_params = mapOf("_interface_name" to "/api/pub/batchAddAttachmentAjax", //接口名称
                    "attachList" to _user_id_file_array.toString())
            // A blocking call, which is why it runs inside doAsync.
            val _result=_model_upload._insert_upload_file(_model_params)
            // A null result is reported as a network error. A result whose msg and msg.obj are
            // both present is reported as success, with msg.obj passed to the view. Any other
            // result is reported as an interface error.
            if(_result==null) {
                // Anko's uiThread posts the block to the main thread and skips it if the async
                // context's weakly held receiver has been collected.
                uiThread(fun PresenterHzUploadImpl.() {
                    this@PresenterHzUploadImpl._view._get_insert_file_result(
                            false,
                            "网络请求错误",
                            null
                    )

                })
            }else if((_result as InsertFileModel).msg!=null && _result.msg.obj !=null){
                uiThread(fun PresenterHzUploadImpl.() {
                    this@PresenterHzUploadImpl._view._get_insert_file_result(
                            true,
                            "",
                            _result.msg.obj
                    )

                })
            }else{
                uiThread(fun PresenterHzUploadImpl.() {
                    this@PresenterHzUploadImpl._view._get_insert_file_result(
                            false,
                            "接口上传错误",
                            null
                    )
                })
            }
        }
    }

    /**
     * The lock covers only clearing the flag and handing the work to doAsync, which returns at
     * once. Two calls can therefore run their loops at the same time.
     */
    @Synchronized
    override fun _upload_file(_list_file: ArrayList<String>) {
        // Clears any earlier cancel, so a cancel made before this call does not affect it.
        _is_cancel=false
        doAsync{
            val params = mapOf("_interface_name" to "/uptoken")
            // Uploading starts only with a TokenModel that has a non-empty uptoken. Anything else,
            // including another result type, goes to the token-failure report at the end.
            val _token_model=_model_upload._get_upload_token(params) as? TokenModel
            if(_token_model !=null && _token_model.uptoken.isNotEmpty()){
                var _started_index=0//已开始上传的文件数
                // The 1-based position of the file to start next. A file starts only when this
                // differs from _started_index. For example, after file 1 starts both are 1, and
                // the loop idles until the callback makes the position 2.
                var _no_upload_size=1
                // True while the batch goes on. It is cleared on full success, cancel or failure,
                // so the callback stops advancing the position.
                var _upload_flag=true
                // Filled in list order, because only one file is in flight at a time.
                val _result_file_array= ArrayList<FileModel>()
                while (true){
                    // The answer comes on another thread; waiting a moment each round lets this
                    // loop see the position it advances.
                    Thread.sleep(10)
                    // Read once, since a callback may change it meanwhile; a cancel or failure
                    // sets it to -1, which ends the loop.
                    val _position=_no_upload_size
                    if (_position<0) break
                    //上一个文件完成回调前不会开始下一个文件
                    if (_started_index!=_position) {
                        // Counted before the request, so the same position is not started twice
                        // while its callback is pending.
                        _started_index++
                        _model_upload._upload_file(_token_model.uptoken, File(_list_file[_position-1]),object:UpProgressHandler{
                            override fun progress(key: String?, percent: Double) {
                                uiThread(fun PresenterHzUploadImpl.() {
                                    // Progress is the file position over the list size, not the
                                    // per-file percent. With 4 files, every progress event during
                                    // file 2 reports 2/4*100 = 50.0.
                                    this@PresenterHzUploadImpl._view._upload_file_progress((_no_upload_size.toDouble()/_list_file.size.toDouble()*100.00))
                                })
                            }

                        },object: ModelUploadListener{
                            override fun onComplete(domain: String, responseInfo: ResponseInfoHz, code: Int, fileKey: String?, file: File?) {
                                _hzkj_log("七牛上传文件请求状态：$code")
                                // Codes 200 to 500 inclusive count as an answer from the server.
                                // Any other code reports a request failure and stops the loop.
                                if(code>=200 && code<=500) {
                                    if (responseInfo.isOK) {
                                        _hzkj_log("七牛上传文件状态：正常")
                                        // In this variant the URL is the callback's domain, and
                                        // both the name and the path are the request id, with
                                        // empty strings for nulls.
                                        _result_file_array.add(FileModel().apply { _file_url = domain?:""; _file_name = responseInfo.reqId?:""; _file_path = responseInfo.reqId?:"" })
                                        // Complete when there are as many records as input files.
                                        // For 3 files, success is reported in the third callback.
                                        // Clearing the flag leaves the position where it is.
                                        if (_result_file_array.size == _list_file.size) {
                                            uiThread(fun PresenterHzUploadImpl.() {
                                                this@PresenterHzUploadImpl._view._get_upload_file_result(
                                                        true,
                                                        "",
                                                        _result_file_array
                                                )
                                            })

                                            _upload_flag = false
                                        } else if (this@PresenterHzUploadImpl._is_cancel) {
                                            _hzkj_log("七牛上传文件状态：取消状态")
                                            uiThread(fun PresenterHzUploadImpl.() {
                                                this@PresenterHzUploadImpl._view._get_upload_file_result(
                                                        false,
                                                        "已取消上传任务",
                                                        null
                                                )
                                            })

                                            // -1 makes the waiting loop break on its next read of
                                            // the position.
                                            _no_upload_size = -1
                                            _upload_flag = false
                                        }
                                    } else {
                                        _hzkj_log("七牛上传文件状态：异常")
                                        uiThread(fun PresenterHzUploadImpl.() {
                                            this@PresenterHzUploadImpl._view._get_upload_file_result(
                                                    false,
                                                    if (responseInfo.error == null) {
                                                        "文件上传失败"
                                                    } else {
                                                        responseInfo.error
                                                    },
                                                    null
                                            )
                                        })
                                        // A non-OK response ends the whole batch, and the records
                                        // already collected are not passed to the view.
                                        _no_upload_size = -1
                                        _upload_flag = false
                                    }
                                }else{
                                    uiThread(fun PresenterHzUploadImpl.() {
                                        this@PresenterHzUploadImpl._view._get_upload_file_result(
                                                false,
                                                "接口请求失败",
                                                null
                                        )
                                    })
                                    _no_upload_size = -1
                                    _upload_flag = false
                                }
                                // Advanced last, and only while the upload goes on, so the waiting
                                // loop never starts the next file after a cancel or a failure.
                                if (_upload_flag) _no_upload_size+=1
                            }
                        })
                        // Checked right after each start. Once the last file has started, the
                        // position equals the list size and the loop ends. That file's outcome
                        // then arrives only through its callback. With one file, the loop ends
                        // right after starting it.
                        if((_no_upload_size==_list_file.size) || !_upload_flag){
                            break
                        }
                    }
                }
            }else {
                // Reached when the token is missing or empty, so no file is started.
                uiThread(fun PresenterHzUploadImpl.() {
                    this@PresenterHzUploadImpl._view._get_upload_file_result(
                            false,
                            "文件上传获取券失败",
                            null
                    )
                })
            }
        }
    }

    /**
     * Runs the same sequence as _upload_file for SelectFileModel inputs, with two differences. The
     * token request also sends an expiry, and each record copies the selected file's name, path,
     * duration and picture type instead of using the request id.
     */
    @Synchronized
    override fun _upload_file_model(_file_models: ArrayList<SelectFileModel>) {
        _is_cancel=false
        doAsync{
            val params = mapOf("_interface_name" to "/uptoken",
                    "expires" to 60*60*10)//有效期10小时
            val _token_model=_model_upload._get_upload_token(params) as? TokenModel
            if(_token_model !=null && _token_model.uptoken.isNotEmpty()){
                var _started_index=0//已开始上传的文件数
                var _no_upload_size=1
                var _upload_flag=true
                val _result_file_array= ArrayList<FileModel>()
                while (true){
                    // The answer comes on another thread; waiting a moment each round lets this
                    // loop see the position it advances.
                    Thread.sleep(10)
                    // Read once, since a callback may change it meanwhile; a cancel or failure
                    // sets it to -1, which ends the loop.
                    val _position=_no_upload_size
                    if (_position<0) break
                    //上一个文件完成回调前不会开始下一个文件
                    if (_started_index!=_position) {
                        _started_index++
                        val _select_model= _file_models[_position-1]
                        _model_upload._upload_file(_token_model.uptoken, File(_select_model._file_path),object:UpProgressHandler{
                            override fun progress(key: String?, percent: Double) {
                                uiThread(fun PresenterHzUploadImpl.() {
                                    this@PresenterHzUploadImpl._view._upload_file_progress((_no_upload_size.toDouble()/_file_models.size.toDouble()*100.00))
                                })
                            }

                        },object: ModelUploadListener{
                            override fun onComplete(domain: String, responseInfo: ResponseInfoHz, code: Int, fileKey: String?, file: File?) {
                                _hzkj_log("七牛上传文件请求状态：$code")
                                if(code>=200 && code<=500) {
                                    if (responseInfo.isOK) {
                                        _hzkj_log("七牛上传文件状态：正常")
                                        _result_file_array.add(FileModel().apply { _file_url = domain?:""
                                                _file_name = _select_model._file_name
                                                _file_path = _select_model._file_path
                                                _duration = _select_model.duration
                                                _picture_type = _select_model._picture_type })
                                        // The request id is only logged here and is not stored in
                                        // the record.
                                        _hzkj_log("当前任务id${responseInfo.reqId}")
                                        if (_result_file_array.size == _file_models.size) {
                                            uiThread(fun PresenterHzUploadImpl.() {
                                                this@PresenterHzUploadImpl._view._get_upload_file_result(
                                                        true,
                                                        "",
                                                        _result_file_array
                                                )
                                            })

                                            _upload_flag = false
                                        } else if (this@PresenterHzUploadImpl._is_cancel) {
                                            _hzkj_log("七牛上传文件状态：取消状态")
                                            uiThread(fun PresenterHzUploadImpl.() {
                                                this@PresenterHzUploadImpl._view._get_upload_file_result(
                                                        false,
                                                        "已取消上传任务",
                                                        null
                                                )
                                            })

                                            _no_upload_size = -1
                                            _upload_flag = false
                                        }
                                    } else {
                                        _hzkj_log("七牛上传文件状态：异常")
                                        uiThread(fun PresenterHzUploadImpl.() {
                                            this@PresenterHzUploadImpl._view._get_upload_file_result(
                                                    false,
                                                    if (responseInfo.error == null) {
                                                        "文件上传失败"
                                                    } else {
                                                        responseInfo.error
                                                    },
                                                    null
                                            )
                                        })
                                        _no_upload_size = -1
                                        _upload_flag = false
                                    }
                                }else{
                                    uiThread(fun PresenterHzUploadImpl.() {
                                        this@PresenterHzUploadImpl._view._get_upload_file_result(
                                                false,
                                                "接口请求失败",
                                                null
                                        )
                                    })
                                    _no_upload_size = -1
                                    _upload_flag = false
                                }
                                // Advanced last, and only while the upload goes on, so the waiting
                                // loop never starts the next file after a cancel or a failure.
                                if (_upload_flag) _no_upload_size+=1
                            }
                        })
                        // Same rule as in _upload_file: the loop ends once the last file has
                        // started or the batch has stopped.
                        if((_no_upload_size==_file_models.size) || !_upload_flag){
                            break
                        }
                    }
                }
            }else {
                uiThread(fun PresenterHzUploadImpl.() {
                    this@PresenterHzUploadImpl._view._get_upload_file_result(
                            false,
                            "文件上传获取券失败",
                            null
                    )
                })
            }
        }
    }
}
