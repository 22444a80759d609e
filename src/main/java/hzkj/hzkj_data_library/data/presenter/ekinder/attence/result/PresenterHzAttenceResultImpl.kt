/*
 * Sends three kinds of attendance writes off the main thread and reports each outcome to the view:
 * a clock record insert, a clock-time update and an attendance-way setting insert. Each method
 * picks an endpoint path from get_cloud_or_app() and builds a parameter map. It passes that map to
 * the model's _insert_attence_model inside doAsync, then calls _view._get_base_result on the UI
 * thread with a success flag, the endpoint path, a message and null. A null result counts as
 * failure, and only a message whose success is true counts as success.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.result

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_attence_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.model.ekinder.attence.ModelAttenceInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import java.util.Date
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Holds only the view that receives every callback; each request keeps it referenced until its
 * background block finishes.
 */
class PresenterHzAttenceResultImpl(val _view: ViewBaseResultInterface) :
    PresenterAttenceResultInterface {

    /**
     * Nullable arguments are sent as empty strings rather than omitted, so the request always
     * carries all ten keys.
     */
    override fun _insert_attence_info(
        _attence_recoder_id: String?,
        _attence_setting_id: String?,
        _attence_commuter_date: String?,
        _attach_id: String?,
        _attence_way: String?,
        _attence_way_json: String?
    ) {
        // The chosen path is also handed back to the view, so one view can tell which call
        // answered; with get_cloud_or_app() true this gives "/api/attendance/icd/addStaffIoAjax".
        val _interface_name =
            if (get_cloud_or_app())
                "/api/attendance/icd/addStaffIoAjax"
            else
                "/api/attendance/addStaffIoAjax"

        doAsync {
            // The model is fetched inside the background block, so each call gets it fresh from
            // get_model_attence_hz().
            val modelAttence: ModelAttenceInterface = get_model_attence_hz()
            // Branch and user ids fall back to "0" when there is no app context. io_date is
            // stamped with the time the background block runs, not the time the method was called.
            val result = modelAttence._insert_attence_model(
                mapOf(
                    Pair("_interface_name", _interface_name),
                    Pair("branch_id", get_app_context()?.get_branch_id() ?: "0"),
                    Pair("user_id", get_app_context()?.get_user_id() ?: "0"),
                    Pair("sa_id", _attence_recoder_id ?: ""),
                    Pair("attendWay_id", _attence_setting_id ?: ""),
                    Pair("commuter_time", _attence_commuter_date ?: ""),
                    Pair("attach_id", _attach_id ?: ""),
                    Pair("input_way", _attence_way ?: ""),
                    Pair("attendWayObj", _attence_way_json ?: ""),
                    Pair("io_date", DateFormatUtil()._get_time_4(Date()))
                )
            )
            when (result) {
                // A null result goes to the view with the fixed failure text and no server
                // message.
                null -> uiThread {
                    _view._get_base_result(false, _interface_name, "请求失败", null)
                }
                else -> {
                    val model = result as ResultModel
                    // Success needs both a non-null msg and msg.success true. Otherwise the
                    // server's message is shown, or the fixed failure text if that message is
                    // null.
                    if (model.msg != null && model.msg.success) {
                        uiThread {
                            _view._get_base_result(true, _interface_name, "请求成功", null)
                        }
                    } else {
                        uiThread {
                            _view._get_base_result(false, _interface_name, model.msg?.message ?: "请求失败", null)
                        }

                    }
                }
            }
        }
    }

    /**
     * Sends the stored clock time as io_date and the current time as new_io_date, with a fixed
     * adjust_reason.
     */
    override fun _update_attence_info(
        _attence_recoder_id: String?,
        _attence_setting_id: String?,
        _attence_date: String?
    ) {
        // The cloud path, as for the insert.
        val _interface_name =
            if (get_cloud_or_app())
                "/api/attendance/icd/updateStaffIoAjax"
            else
                "/api/attendance/updateStaffIoAjax"

        doAsync {
            val modelAttence: ModelAttenceInterface = get_model_attence_hz()
            // Uses the same model method as the insert but spells the setting key attend_way_id,
            // not attendWay_id.
            val result = modelAttence._insert_attence_model(
                mapOf(
                    Pair("_interface_name", _interface_name),
                    Pair("branch_id", get_app_context()?.get_branch_id() ?: "0"),
                    Pair("user_id", get_app_context()?.get_user_id() ?: "0"),
                    Pair("sa_id", _attence_recoder_id ?: ""),
                    Pair("attend_way_id", _attence_setting_id ?: ""),
                    Pair("io_date", _attence_date ?: ""),
                    Pair("adjust_reason", "更新打卡时间"),
                    Pair("new_io_date", DateFormatUtil()._get_time_4(Date()))
                )
            )
            // The whole result check runs on the UI thread. A non-null result that is not a
            // ResultModel matches no branch, so the view gets no callback.
            uiThread {
                when (result) {
                    null -> _view._get_base_result(
                        false,
                        _interface_name,
                        "请求失败",
                        null
                    )
                    is ResultModel -> {
                        // Same outcome rule as the insert: a null msg or msg.success false reports
                        // failure.
                        if (result.msg != null && result.msg.success) {
                            _view._get_base_result(
                                true,
                                _interface_name,
                                "请求成功",
                                null
                            )
                        } else {
                            _view._get_base_result(
                                false,
                                _interface_name,
                                result.msg?.message ?: "请求失败",
                                null
                            )
                        }
                    }
                }
            }

        }
    }

    /**
     * The JSON array string is non-null and goes out unchanged as attendWayObj; only the ids get
     * defaults.
     */
    override fun _insert_attence_setting_info(_attence_json_array: String) {

        val _interface_name =
            if (get_cloud_or_app())
                "/api/attendance/icd/addAttendWayAjax"
            else
                "/api/attendance/addAttendWayAjax"

        doAsync {
            val modelAttence: ModelAttenceInterface = get_model_attence_hz()
            val result = modelAttence._insert_attence_model(
                mapOf(
                    Pair("_interface_name", _interface_name),
                    Pair("branch_id", get_app_context()?.get_branch_id() ?: "0"),
                    Pair("user_id", get_app_context()?.get_user_id() ?: "0"),
                    Pair("attendWayObj", _attence_json_array)
                )
            )
            // The result check runs on the UI thread here too, but any non-null result is cast to
            // ResultModel.
            uiThread {
                when (result) {
                    null -> _view._get_base_result(
                        false,
                        _interface_name,
                        "请求失败",
                        null
                    )
                    else -> {
                        val model = result as ResultModel
                        // Same success rule as the other two calls, with the server message or
                        // fallback text on failure.
                        if (model.msg != null && model.msg.success) {
                            _view._get_base_result(
                                true,
                                _interface_name,
                                "请求成功",
                                null
                            )
                        } else {
                            _view._get_base_result(
                                false,
                                _interface_name,
                                model.msg?.message ?: "请求失败",
                                null
                            )
                        }
                    }
                }
            }

        }
    }
}
