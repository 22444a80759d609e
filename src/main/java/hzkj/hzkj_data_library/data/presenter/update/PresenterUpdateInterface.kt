/*
 * Sets the contract for the update presenters: fetch update info for a version and app type, and
 * download a file to a local dir and name.
 */
package hzkj.hzkj_data_library.data.presenter.update

import android.content.Context

interface PresenterUpdateInterface {

    fun _download_file(_context: Context, _http_file_url: String?, _local_file_dir: String?, _local_file_name: String?)

    fun _get_update_info(_version_code: String?, _app_type: String?)

}
