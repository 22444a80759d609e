/*
 * Downloads a file on an Anko background thread. invoke hands the URL, folder and file name to
 * HttpDownloadUtil, together with a PresenterSaleUpdateDownloadModel built from this task and the
 * async context, which carries progress and the result onward.
 */
package hzkj.hzkj_data_library.data.presenter.update

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.network.http.HttpDownloadUtil
import org.jetbrains.anko.AnkoAsyncContext

/**
 * 销售版本下载: the file goes to <external cache>/<localFileDir>/<localFileName>, its progress to
 * the presenter's view through PresenterSaleUpdateDownloadModel.
 */
class PresenterSaleUpdateDownloadFileTask(val presenter: PresenterSaleUpdateImpl, private val _http_file_url: String?,
                                          val localFileDir: String?, val localFileName: String?) : (AnkoAsyncContext<PresenterSaleUpdateImpl>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<PresenterSaleUpdateImpl>) {
        // With no app context nothing starts and no callback follows.
        get_app_context()?.let {
            HttpDownloadUtil.getIns().get_http_download(it, _http_file_url, localFileDir, localFileName, false, PresenterSaleUpdateDownloadModel(this, p1))
        }
    }
}
