/*
 * Sends page-stay statistics and exception reports to the server through _get_result.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.statistics

import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

class PresenterEstimateStatisticsResultImpl(val _view: ViewBaseResultInterface) : PresenterEstimateBaseImpl() {

    /** 上报页面停留时间 (ms) */
    fun _insert_statistics_info(_func_code: String, _remain_time: String) {
        // The stay time travels as a string, not a number.
        _get_result(_view, _user_map("_interface_name" to "/api/evaluate/addStatisticsAjax", "func_code" to _func_code, "remain_time" to _remain_time))
    }

    /** 上报异常: its type, name and details */
    fun _insert_exception_info(_type: String, _name: String, _info: String) {
        // Both reports share one view, so its result callback serves either of them.
        _get_result(_view, _user_map("_interface_name" to "/api/evaluate/addExceptionAjax", "type" to _type, "name" to _name, "info" to _info))
    }
}
