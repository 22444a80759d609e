/*
 * Loads the evaluation upload items in one state and passes them to the upload-list view.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.upload

import hzkj.hzkj_data_library.data.entity.estimate.upload.EstimateUploadListModel
import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.estimate.upload.ViewEstimateUploadListInterface

class PresenterEstimateUploadListImpl(val _view: ViewEstimateUploadListInterface) : PresenterEstimateBaseImpl() {

    /** 上传列表: type "1" 已上传, "2" 待上传, "3" 上传失败 */
    fun _get_estimate_upload_list(_type: String, _flag: String) {
        // _flag is sent unchanged beside the type. The message is turned into text with
        // toString(), and the view always sees page 1 with refresh true.
        _get_list(_user_map("_interface_name" to "/api/evaluate/selectUploadItemListAjax", "type" to _type, "flag" to _flag),
            EstimateUploadListModel(), { it.msg?.obj }, { it.msg?.message?.toString() }) { _result, _interface, _list, _error ->
            _view._get_estimate_upload_list(_result, _interface, _list, _error, 1, true, null)
        }
    }
}
