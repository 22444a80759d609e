/*
 * Presenters for the evaluation advice screens: one loads the advice target tree level by level,
 * and the other submits an advice or a question. Both build their request map with _user_map and
 * pass it to helpers inherited from PresenterEstimateBaseImpl, whose results reach the view each
 * presenter was built with.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.advice

import hzkj.hzkj_data_library.data.entity.estimate.advice.EstimateAdviceTargetListModel
import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.estimate.advice.ViewEstimateAdviceTargetListInterface

class PresenterEstimateAdviceTargetListImpl(val _view: ViewEstimateAdviceTargetListInterface) : PresenterEstimateBaseImpl() {

    /** 一级指标 */
    fun _get_estimate_advice_target_first_list() {
        // The top level is requested as the children of parent id "0". Both levels therefore share
        // one endpoint and one view callback.
        _get_estimate_advice_target_child_list("0")
    }

    /** 下级指标 of one parent */
    fun _get_estimate_advice_target_child_list(_parent_id: String) {
        _get_list(_user_map("_interface_name" to "/api/evaluate/selectAdviceDirListAjax", "parent_id" to _parent_id),
            EstimateAdviceTargetListModel(), { it.msg?.obj }, { it.msg?.message }) { _result, _interface, _list, _error ->
            _view._get_estimate_advice_target_list(_result, _interface, _list, _error, 1, true, null)
        }
    }
}

class PresenterEstimateAdviceResultImpl(val _view: ViewBaseResultInterface) : PresenterEstimateBaseImpl() {

    /** 提建议/提问题 on an evaluation; pics "p1,p2" */
    fun _insert_estimate_advice_info(_type: String, _target: String, _info_id: String, _title: String, _content: String, _pics: String) {
        // The target goes out as dir_id and the evaluation id as inst_id.
        _get_result(_view, _user_map("_interface_name" to "/api/evaluate/addAdviceAjax", "type" to _type, "dir_id" to _target,
            "inst_id" to _info_id, "title" to _title, "content" to _content, "pics" to _pics))
    }
}
