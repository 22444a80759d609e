/*
 * Runs two background jobs for an update view: downloading a file and fetching the latest version
 * information. _download_file starts HttpDownloadUtil inside doAsync and forwards each progress
 * value to the view on the UI thread. Once progress reaches 100, it also reports the local file
 * path. _get_update_info queries "/api/phoneKinderVersion" through the kinder model and passes one
 * of three callbacks (NoResult, Success or Failure) to uiThread, each given this presenter.
 */
package hzkj.hzkj_data_library.data.presenter.update

import android.content.Context
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.network.http.HttpDownloadUtil
import hzkj.hzkj_data_library.base.user.get_kinder_domain
import hzkj.hzkj_data_library.base.user.get_kinder_http
import hzkj.hzkj_data_library.data.entity.update.UpdateCrmModel
import hzkj.hzkj_data_library.data.model.base.ModelBaseInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateCrmInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterCrmKinderUpdateImpl(
        val _view: ViewBaseUpdateCrmInterface
) : PresenterUpdateInterface {

    // 下载文件
    override fun _download_file(_context: Context, _http_file_url: String?, _local_file_dir: String?, _local_file_name: String?) {
        doAsync {
            HttpDownloadUtil.getIns().get_http_download(_context, _http_file_url,
                    _local_file_dir,
                    _local_file_name,
                    false,
                    object : HttpDownloadUtil.HttpDownloadListener {
                        override fun get_progress(_progress: Int) {
                            // get_progress is called from the download work. uiThread moves both
                            // view calls to the main thread.
                            uiThread {
                                _view._get_base_update_param(1, _progress)
                                // Because the test is >= 100, every report at or above 100
                                // triggers the result callback again. The path joins the external
                                // cache dir, the dir and the name, so "apk" and "a.apk" give
                                // "<cache>/apk/a.apk".
                                if (_progress >= 100) {
                                    _view._get_base_download_result(true, _context?.externalCacheDir?.absolutePath + '/'
                                            + _local_file_dir + '/'
                                            + _local_file_name,
                                            "下载成功")
                                }
                            }
                        }
                    })
        }
    }

    // 获取最新版本信息
    override fun _get_update_info(_version_code: String?, _app_type: String?) {
        doAsync {
            val resultModel: ModelBaseInterface = get_model_kinder_base()
            // version defaults to "0". url_host joins the kinder http value with the kinder
            // domain, and each part is empty when there is no app context. The result comes back
            // already typed as UpdateCrmModel.
            val resultString = resultModel._get_base_object(mapOf("_interface_name" to "/api/phoneKinderVersion",
                    "version" to (_version_code ?: "0"), // 当前版本号
                    "kinder_domain" to (get_app_context()?.let { get_kinder_domain(it) } ?: ""),
                    "phone_style" to "android",
                    "url_host" to (get_app_context()?.let { get_kinder_http(it) } ?: "") + (get_app_context()?.let { get_kinder_domain(it) } ?: ""),
                    "type" to (_app_type ?: "") // 应用类型
            ), arrayOf<String>(), UpdateCrmModel())
            if (resultString == null) {
                uiThread(GetUpdateInfoNoResult(this@PresenterCrmKinderUpdateImpl))
                // The labelled return exits only the doAsync block. This skips the success check.
                return@doAsync
            }
            val resultEntity: UpdateCrmModel = resultString
            // Success requires both the success flag and a non-null obj. The Success callback
            // receives the whole model.
            if (resultEntity.success && resultEntity.obj != null) {
                uiThread(GetUpdateInfoSuccess(this@PresenterCrmKinderUpdateImpl, resultString))
            } else {
                uiThread(GetUpdateInfoFailure(this@PresenterCrmKinderUpdateImpl))
            }
        }
    }
}
