/*
 * Receives one page of records as the ListModel rows nested in ObjModel, with a nullable error,
 * page and refresh flag.
 */
package hzkj.hzkj_data_library.data.view.estimate.record

import hzkj.hzkj_data_library.data.entity.estimate.record.EstimateRecordListModel

interface ViewEstimateRecordListInterface {
    fun _get_estimate_record_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimateRecordListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
}
