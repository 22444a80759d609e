/*
 * Loads evaluation lists for the evaluation screens, either by status or only the institutions
 * that have unfiled documents.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.estimate

import hzkj.hzkj_data_library.data.entity.estimate.estimate.EstimateListModel
import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.estimate.estimate.ViewEstimateListInterface

class PresenterEstimateListImpl(val _view: ViewEstimateListInterface) : PresenterEstimateBaseImpl() {

    /** 评估列表: status "1" 等待评估, "0" 历史评估 */
    fun _get_estimate_list(_status: String) {
        // The list comes from msg.obj and the error text from msg.message.
        _get_list(_user_map("_interface_name" to "/api/evaluate/selectEvaluateListAjax", "status" to _status), EstimateListModel(),
            { it.msg?.obj }, { it.msg?.message }) { _result, _interface, _list, _error ->
            _view._get_estimate_list(_result, _interface, _list, _error, 1, true, null)
        }
    }

    /** 有未归档文件的园所列表 */
    fun _get_place_estimate_list() {
        // Both loaders call the same view method with page 1 and refresh true. The view can tell
        // them apart only by the interface string it receives.
        _get_list(_user_map("_interface_name" to "/api/evaluate/selectPlaceEvaluateListAjax"), EstimateListModel(),
            { it.msg?.obj }, { it.msg?.message }) { _result, _interface, _list, _error ->
            _view._get_estimate_list(_result, _interface, _list, _error, 1, true, null)
        }
    }
}
