/*
 * Sends the write operations on upload records: binding an uploaded file's server path, marking
 * records whose local file is gone, and deleting records. All three report to one result view
 * through _get_result.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.upload

import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

class PresenterEstimateUploadResultImpl(val _view: ViewBaseResultInterface) : PresenterEstimateBaseImpl() {

    /** 绑定已上传文件的服务器路径 */
    fun _insert_estimate_upload_info(_id: String, _file_path: String) {
        _get_result(_view, _user_map("_interface_name" to "/api/evaluate/uploadItemAjax", "id" to _id, "file_path" to _file_path))
    }

    /** 本地文件丢失的记录, ids "a,b" */
    fun _update_estimate_upload_fail_info(_ids: String) {
        _get_result(_view, _user_map("_interface_name" to "/api/evaluate/updateFalseItemAjax", "ids" to _ids))
    }

    fun _delete_estimate_upload_info(_ids: String) {
        // The ids go to the server as one string.
        _get_result(_view, _user_map("_interface_name" to "/api/evaluate/delUploadItemAjax", "ids" to _ids))
    }
}
