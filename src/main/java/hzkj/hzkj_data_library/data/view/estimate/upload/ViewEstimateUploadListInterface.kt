/*
 * Receives one page of uploads as a non-null list, with a nullable error, page and refresh flag.
 */
package hzkj.hzkj_data_library.data.view.estimate.upload

import hzkj.hzkj_data_library.data.entity.estimate.upload.EstimateUploadListModel

interface ViewEstimateUploadListInterface {
    fun _get_estimate_upload_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimateUploadListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
}
