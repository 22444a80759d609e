/*
 * Serves as the download listener for the sale presenter. It reads the presenter, dir and file
 * name from the PresenterSaleUpdateDownloadFileTask and posts progress to that presenter's view
 * through the given Anko async context.
 */
package hzkj.hzkj_data_library.data.presenter.update

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.network.http.HttpDownloadUtil
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class PresenterSaleUpdateDownloadModel(private val downloadFile: PresenterSaleUpdateDownloadFileTask, private val doAsyncContext: AnkoAsyncContext<PresenterSaleUpdateImpl>) : HttpDownloadUtil.HttpDownloadListener {

    override fun get_progress(_progress: Int) {
        doAsyncContext.uiThread {
            downloadFile.presenter.get_view()._get_base_update_param(1, _progress)
            // At 100 or above the view also receives the saved path, cache dir/dir/name, together
            // with the success message.
            if (_progress >= 100) {
                downloadFile.presenter.get_view()._get_base_download_result(true, get_app_context()?.externalCacheDir?.absolutePath + '/' +
                        "${downloadFile.localFileDir}"
                        + '/'
                        + "${downloadFile.localFileName}", "下载成功")
            }
        }
    }
}
