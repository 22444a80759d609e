/*
 * Receives one page of estimates. Error, page and refresh may be null, so implementers must handle
 * their absence.
 */
package hzkj.hzkj_data_library.data.view.estimate.estimate

import hzkj.hzkj_data_library.data.entity.estimate.estimate.EstimateListModel

interface ViewEstimateListInterface {
    fun _get_estimate_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimateListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
}
