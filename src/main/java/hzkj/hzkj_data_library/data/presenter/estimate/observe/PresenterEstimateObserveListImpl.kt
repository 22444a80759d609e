/*
 * Loads the list of indicators open for viewing and passes it to the observe-list view.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.observe

import hzkj.hzkj_data_library.data.entity.estimate.observe.EstimateObserveListModel
import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.estimate.observe.ViewEstimateObserveListInterface

class PresenterEstimateObserveListImpl(val _view: ViewEstimateObserveListInterface) : PresenterEstimateBaseImpl() {

    /** 指标观摩列表 */
    fun _get_estimate_observe_list() {
        // The message is turned into text with toString(), and a null message stays null. Results
        // always report page 1 with refresh true.
        _get_list(_user_map("_interface_name" to "/api/evaluate/selectObserveListAjax"), EstimateObserveListModel(),
            { it.msg?.obj }, { it.msg?.message?.toString() }) { _result, _interface, _list, _error ->
            _view._get_estimate_observe_list(_result, _interface, _list, _error, 1, true, null)
        }
    }
}
