/*
 * Fetches the count of unfiled documents and passes it to a count view.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.count

import hzkj.hzkj_data_library.data.entity.count.CountModel
import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.ViewBaseCountInterface

class PresenterEstimatePlaceCountInfoImpl(val _view: ViewBaseCountInterface) : PresenterEstimateBaseImpl() {

    /** 未归档文件数量 */
    fun _get_place_count_info() {
        val _interface = "/api/evaluate/selectUnclassifiedCountAjax"
        _get_object(_user_map("_interface_name" to _interface), CountModel()) {
            // The whole msg object is handed over as the count, not msg.obj. A null response
            // reports false and "请求失败".
            _view._get_count(it?.msg?.success ?: false, _interface, it?.msg, it?.msg?.message ?: "请求失败")
        }
    }
}
