/*
 * Hands both update operations to task objects run by Anko's doAsync. The class itself only holds
 * the view, which those tasks and the download listener reach through get_view.
 */
package hzkj.hzkj_data_library.data.presenter.update

import android.content.Context
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateInterface
import org.jetbrains.anko.doAsync

class PresenterSaleUpdateImpl(private val _view: ViewBaseUpdateInterface) : PresenterUpdateInterface {

    fun get_view(): ViewBaseUpdateInterface {
        return _view
    }

    override fun _download_file(_context: Context, _http_file_url: String?, _local_file_dir: String?, _local_file_name: String?) {
        // The Context argument is not forwarded; the task receives only the URL, dir and file
        // name.
        doAsync(task = PresenterSaleUpdateDownloadFileTask(this@PresenterSaleUpdateImpl,
                _http_file_url, _local_file_dir, _local_file_name))
    }

    override fun _get_update_info(_version_code: String?, _app_type: String?) {

        doAsync(task = PresenterSaleUpdateInfoTask(this@PresenterSaleUpdateImpl,
                _version_code, _app_type))
    }
}
