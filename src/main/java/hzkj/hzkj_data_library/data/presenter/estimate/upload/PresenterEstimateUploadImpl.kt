/*
 * Uploads local files one after another with a single upload token. A background thread fetches
 * the token, and then the main thread chains the uploads. Each success is posted back to the main
 * looper and recorded, and only then does the next file start. Files therefore upload strictly in
 * order, and _done follows the order of _paths.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.upload

import android.os.Handler
import android.os.Looper
import com.qiniu.android.storage.UpProgressHandler
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.TokenModel
import hzkj.hzkj_data_library.data.model.upload.ModelEstimateUploadImpl
import hzkj.hzkj_data_library.data.model.upload.ModelUploadListener
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File

class PresenterEstimateUploadImpl(val _view: ViewBaseUploadInterface) {
    private val _model = ModelEstimateUploadImpl()
    /**
     * All model callbacks are posted through this handler, so _done and the view are touched only
     * on the main thread.
     */
    private val _main = Handler(Looper.getMainLooper())

    /**
     * 上传文件: one token, then each local file in turn; the view hears the progress of each and,
     * at the end, every uploaded file in order, or the first failure.
     */
    fun _upload_file(_paths: ArrayList<String>) {
        doAsync {
            val _token = (_model._get_upload_token(mapOf("_interface_name" to "/api/evaluate/getUploadTokenAjax")) as TokenModel?)?.uptoken
            uiThread {
                // A null or empty token ends the upload with an empty list before any file is
                // tried.
                if (_token.isNullOrEmpty()) {
                    _view._get_base_upload_result(false, ArrayList(), "获取上传凭证失败")
                } else {
                    _upload_next(_token, _paths, 0, ArrayList())
                }
            }
        }
    }

    private fun _upload_next(_token: String, _paths: ArrayList<String>, _index: Int, _done: ArrayList<FileModel>) {
        // An empty path list succeeds at once with an empty list.
        if (_index >= _paths.size) {
            _view._get_base_upload_result(true, _done, "")
            return
        }
        // Qiniu gives the percent as a fraction, which is scaled to 0–100; for example, 0.456
        // gives 45. The index tells the view which file the progress belongs to.
        val _progress = UpProgressHandler { _, _percent -> _main.post { _view._get_base_upload_param(_index, (_percent * 100).toInt()) } }
        _model._upload_file(_token, File(_paths[_index]), _progress, object : ModelUploadListener {
            override fun _upload_success(_name: String, _key: String, _url: String, _extension: String, _local_path: String) {
                _main.post {
                    // The URL goes into _file_path and the key into _file_url.
                    _done.add(FileModel().apply {
                        _file_name = _name
                        _file_path = _url
                        _file_url = _key
                        _file_type = _extension
                        _file_local_path = _local_path
                    })
                    _upload_next(_token, _paths, _index + 1, _done)
                }
            }

            override fun _upload_fail() {
                // The chain stops at the first failure, and the view gets the files already
                // uploaded.
                _main.post { _view._get_base_upload_result(false, _done, "文件上传失败") }
            }
        })
    }
}
