/*
 * Base for the estimate presenters. _user_map adds the user id and flag, with a missing flag
 * becoming "0"; later pairs override these because mapOf keeps the last value for a key.
 * _get_object runs the request on a background thread and hands the model back on the main thread,
 * and _get_list and _get_result build on it to judge lists and submissions.
 */
package hzkj.hzkj_data_library.data.presenter.estimate

import hzkj.hzkj_data_library.base.global.get_model_estimate_base
import hzkj.hzkj_data_library.base.global.get_user_flag
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 评估接口调用: each request is a form POST of the map (with the user's id and flag) to the
 * bound server, answered on the main thread.
 */
abstract class PresenterEstimateBaseImpl {

    /** The map plus the current user's id and flag. */
    protected fun _user_map(vararg _pairs: Pair<String, Any?>): Map<String, Any?> =
        mapOf("user_id" to get_user_id(), "flag" to (get_user_flag() ?: "0"), *_pairs)

    /**
     * 获取对象: the parsed model goes to _back, or null when the request failed.
     */
    protected fun <M : Any> _get_object(_map: Map<String, Any?>, _base: M, _back: (M?) -> Unit) {
        doAsync {
            val _model = get_model_estimate_base()._get_base_object(_map, arrayOf(), _base)
            // Anko's uiThread skips _back once this presenter has been garbage-collected.
            uiThread { _back(_model) }
        }
    }

    /**
     * 获取列表: a list with at least one entry is a success; an empty or missing one goes back
     * empty as a failure, with the server's message or "请求失败".
     */
    protected fun <M : Any, T> _get_list(_map: Map<String, Any?>, _base: M, _list: (M) -> ArrayList<T>?, _message: (M) -> String?,
                                         _back: (Boolean, String, ArrayList<T>, String?) -> Unit) {
        // Read before the request; with no _interface_name key this becomes the text null.
        val _interface = _map["_interface_name"].toString()
        _get_object(_map, _base) { _model ->
            val _data = _model?.let(_list)
            // An empty list counts as a failure, just like a missing one.
            if (_data != null && _data.size > 0) {
                _back(true, _interface, _data, "请求成功")
            } else {
                // For example, a model with an empty list and a null message gives 数据为空, while no
                // model at all gives 请求失败.
                _back(false, _interface, ArrayList(), _model?.let(_message) ?: if (_model == null) "请求失败" else "数据为空")
            }
        }
    }

    /**
     * 提交结果: the server's success flag and message go to the view.
     */
    protected fun _get_result(_view: ViewBaseResultInterface?, _map: Map<String, Any?>) {
        val _interface = _map["_interface_name"].toString()
        _get_object(_map, ResultModel()) { _model ->
            val _msg = _model?.msg
            // success falls back to false, and a null _view drops the answer.
            _view?._get_base_result(_msg?.success ?: false, _interface, _msg?.message ?: if (_model == null) "请求失败" else null, null)
        }
    }
}
