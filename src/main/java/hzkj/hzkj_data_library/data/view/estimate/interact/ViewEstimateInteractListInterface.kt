/*
 * Receives one page of interactions. Unlike most, its extra map may hold null values, and error,
 * page and refresh are nullable.
 */
package hzkj.hzkj_data_library.data.view.estimate.interact

import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractListModel

interface ViewEstimateInteractListInterface {
    fun _get_estimate_interact_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimateInteractListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?)
}
