/*
 * Runs the same update flow as the kinder presenter, but for a ViewBaseUpdateInterface. Downloads
 * run inline inside doAsync, while the update check is handed to PresenterHzUpdateInfoTask
 * together with this presenter and the raw arguments.
 */
package hzkj.hzkj_data_library.data.presenter.update

import android.content.Context
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.network.http.HttpDownloadUtil
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzUpdateImpl(private val _view: ViewBaseUpdateInterface) : PresenterUpdateInterface {

    fun get_view(): ViewBaseUpdateInterface {
        return _view
    }

    override fun _download_file(_context: Context, _http_file_url: String?, _local_file_dir: String?, _local_file_name: String?) {
        doAsync {
            HttpDownloadUtil.getIns().get_http_download(_context,
                    _http_file_url, _local_file_dir, _local_file_name, false,
                    object : HttpDownloadUtil.HttpDownloadListener {

                        // Each progress value is posted to the UI thread. From 100 upward the view
                        // also gets the saved path, built from the application's external cache
                        // dir rather than the context that was passed in.
                        override fun get_progress(_progress: Int) {
                            uiThread {
                                _view._get_base_update_param(1, _progress)
                                if (_progress >= 100) {
                                    _view._get_base_download_result(true, get_app_context()?.externalCacheDir?.absolutePath + '/' +
                                            "$_local_file_dir"
                                            + '/'
                                            + "$_local_file_name", "下载成功")
                                }
                            }
                        }
                    })
        }
    }

    override fun _get_update_info(_version_code: String?, _app_type: String?) {
        // Null version or type values are passed to the task unchanged, so any defaulting happens
        // there.
        doAsync(task = PresenterHzUpdateInfoTask(this@PresenterHzUpdateImpl,
                _version_code, _app_type))
    }
}
