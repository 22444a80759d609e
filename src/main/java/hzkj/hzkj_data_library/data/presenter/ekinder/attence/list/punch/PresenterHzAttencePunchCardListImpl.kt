/*
 * Loads two kinds of attendance punch-card lists and hands each result to a view. Each method
 * picks an endpoint path from get_cloud_or_app(), builds a string parameter map on a background
 * thread with doAsync, calls the attendance model and reports back through uiThread. Every outcome
 * (null response, non-empty list, empty or missing list) goes to the same view callback. Only the
 * success flag, list and message change. The only state held is the view passed to the
 * constructor.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.punch

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_attence_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttencePunchCardListModel
import hzkj.hzkj_data_library.data.model.ekinder.attence.ModelAttenceInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePunchCardListInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzAttencePunchCardListImpl(val _view: ViewAttencePunchCardListInfoInterface) : PresenterAttencePunchCardListInterface {
    override fun _get_attence_already_punch_list(_param_date: String, _param_type: String?, _param_org_id: String, _param_select_type: String?) {
        // The path is chosen on the calling thread before doAsync. The same string is then used as
        // the request's "_interface_name" entry and passed back to the view.
        val _interface_name : String = if (get_cloud_or_app()) "/api/attendance/icd/selectTodayShiftAttendStatisticsListAjax" else "/api/attendance/selectTodayShiftAttendStatisticsListAjax"
        doAsync {
            val _model_interface_impl : ModelAttenceInterface = get_model_attence_hz()
            val _parma : MutableMap<String, String> = mutableMapOf()
            _parma.put("_interface_name", _interface_name)
            // If the app context is null, branch_id and user_id both fall back to "0" rather than
            // being left out of the map.
            _parma.put("branch_id", get_app_context()?.get_branch_id() ?: "0")
            _parma.put("user_id", get_app_context()?.get_user_id() ?: "0")
            // Null arguments become defaults: type becomes "" and situation becomes "0". A call
            // with (date, null, "5", null) therefore sends type="" and situation="0".
            _parma.put("type", _param_type ?: "")
            _parma.put("org_id", _param_org_id)
            _parma.put("situation", _param_select_type?:"0")
            _parma.put("date", _param_date)
            val _mode: Any? = _model_interface_impl._get_attence_already_punch_card_list(_parma)
            // A null model result counts as a failed request, and the view gets a fresh empty list
            // instead of null.
            if (_mode == null) {
                uiThread {
                    _view._get_attence_punch_card_list(false, _interface_name, ArrayList(), "请求失败", 1, true, null)
                }
            } else {
                val _model_punch_card_list : AttencePunchCardListModel = _mode as AttencePunchCardListModel
                val _obj_ : ArrayList<AttencePunchCardListModel.MsgModel.ObjModel>? = _model_punch_card_list.msg?.obj
                // Success needs a non-null msg, a non-null obj and at least one element. An obj of
                // size 0 is reported as false with the 数据为空 message.
                if (_obj_ != null && _obj_.size > 0) {
                    uiThread {
                        _view._get_attence_punch_card_list(true, _interface_name, _obj_, "请求成功", 1, true, null)
                    }
                } else {
                    uiThread {
                        _view._get_attence_punch_card_list(false, _interface_name, ArrayList(), "数据为空", 1, true, null)
                    }
                }
            }
        }
    }

    /**
     * Uses the same endpoint path as the already-punched call, but sends no "situation" key and
     * calls _get_attence_none_punch_card_list on the model.
     */
    override fun _get_attence_none_punch_list(_param_date: String, _param_type: String?, _param_org_id: String) {
        val _interface_name : String = if (get_cloud_or_app()) "/api/attendance/icd/selectTodayShiftAttendStatisticsListAjax" else "/api/attendance/selectTodayShiftAttendStatisticsListAjax"
        doAsync {
            val _model_interface_impl : ModelAttenceInterface = get_model_attence_hz()
            val _parma : MutableMap<String, String> = mutableMapOf()
            _parma.put("_interface_name", _interface_name)
            _parma.put("branch_id", get_app_context()?.get_branch_id() ?: "0")
            _parma.put("user_id", get_app_context()?.get_user_id() ?: "0")
            _parma.put("type", _param_type ?: "")
            _parma.put("org_id", _param_org_id)
            _parma.put("date", _param_date)
            val _mode: Any? = _model_interface_impl._get_attence_none_punch_card_list(_parma)
            // Here the null check and cast run inside uiThread rather than on the background
            // thread, but the view receives the same three outcomes.
            uiThread {
                if (_mode == null) {
                    _view._get_attence_punch_card_list(false, _interface_name, ArrayList(), "请求失败", 1, true, null)
                } else {
                    val _model_punch_card_list : AttencePunchCardListModel = _mode as AttencePunchCardListModel
                    val _obj_ : ArrayList<AttencePunchCardListModel.MsgModel.ObjModel>? = _model_punch_card_list.msg?.obj
                    if (_obj_ != null && _obj_.size > 0) {
                        _view._get_attence_punch_card_list(true, _interface_name, _obj_, "请求成功", 1, true, null)
                    } else {
                        _view._get_attence_punch_card_list(false, _interface_name, ArrayList(), "数据为空", 1, true, null)
                    }
                }
            }
        }
    }
}
