/*
 * Checks the server for a newer build tied to the current kinder domain and downloads the package,
 * reporting both to a ViewBaseUpdateKinderInterface. Each method does its network work inside
 * Anko's doAsync and returns to the UI thread with uiThread before it touches the view. The reply
 * to the update check goes to one of four handler objects, chosen by how complete the reply is.
 */
package hzkj.hzkj_data_library.data.presenter.update

import android.content.Context
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_update
import hzkj.hzkj_data_library.base.network.http.HttpDownloadUtil
import hzkj.hzkj_data_library.base.user.get_kinder_domain
import hzkj.hzkj_data_library.data.entity.update.UpdateKinderModel
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateKinderInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzKinderUpdateImpl(private val _view: ViewBaseUpdateKinderInterface) : PresenterUpdateInterface {

    fun get_view(): ViewBaseUpdateKinderInterface {
        return _view
    }

    override fun _download_file(_context: Context, _http_file_url: String?, _local_file_dir: String?, _local_file_name: String?) {

        doAsync {
            HttpDownloadUtil.getIns().get_http_download(_context,
                    _http_file_url, _local_file_dir, _local_file_name, false,
                    object : HttpDownloadUtil.HttpDownloadListener {

                        // Each progress value is posted to the UI thread. At 100 or more the view
                        // also gets the saved path, built as external cache dir, then dir, then
                        // file name; for dir apk and name app.apk that is <cache>/apk/app.apk.
                        override fun get_progress(_progress: Int) {
                            uiThread {
                                _view._get_base_update_param(1, _progress)
                                if (_progress >= 100) {
                                    _view._get_base_download_result(true, _context?.externalCacheDir?.absolutePath + '/' +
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

        doAsync {
            val mui = get_model_update()
            // Missing inputs fall back to defaults: a null version becomes "0", a null type
            // becomes empty, and kinder_domain is empty when no app context is available.
            val _result_obj = mui._get_update_kinder_info(
                    mapOf("_interface_name" to "/api/user/phoneKinderVersion",
                            "version" to (_version_code ?: "0"),
                            "kinder_domain" to (get_app_context()?.let { get_kinder_domain(it) } ?: ""),
                            "phone_style" to "android",
                            "type" to (_app_type ?: "")))


            if (_result_obj == null) {
                uiThread(PresenterHzKinderUpdateInfoNoResult(this@PresenterHzKinderUpdateImpl))
            } else {
                // A null reply goes to NoResult and a reply without msg goes to NoMsg. Success
                // true with a non-null obj goes to Success, and anything else, such as success
                // false or null, goes to Failure.
                when ((_result_obj as UpdateKinderModel).msg == null) {
                    true ->
                        uiThread(PresenterHzKinderUpdateInfoNoMsg(this@PresenterHzKinderUpdateImpl))
                    false -> //获取数据成功 更新信息存在
                        when (_result_obj.msg.success == true && _result_obj.msg.obj != null) {
                            true ->
                                uiThread(PresenterHzKinderUpdateInfoSuccess(this@PresenterHzKinderUpdateImpl, _result_obj))
                            false ->
                                uiThread(PresenterHzKinderUpdateInfoFailure(this@PresenterHzKinderUpdateImpl, _result_obj))
                        }
                }
            }
        }
    }
}
