/*
 * Receives one page of observation records. The rows are never null, while the error, page and
 * refresh flag may be.
 */
package hzkj.hzkj_data_library.data.view.estimate.observe

import hzkj.hzkj_data_library.data.entity.estimate.observe.EstimateObserveListModel

interface ViewEstimateObserveListInterface {
    fun _get_estimate_observe_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimateObserveListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
}
