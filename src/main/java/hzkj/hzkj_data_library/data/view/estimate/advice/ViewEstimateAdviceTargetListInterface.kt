/*
 * Receives one page of advice targets. Error, page and refresh are nullable here, unlike the
 * kindergarten list callbacks.
 */
package hzkj.hzkj_data_library.data.view.estimate.advice

import hzkj.hzkj_data_library.data.entity.estimate.advice.EstimateAdviceTargetListModel

interface ViewEstimateAdviceTargetListInterface {
    fun _get_estimate_advice_target_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimateAdviceTargetListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
}
