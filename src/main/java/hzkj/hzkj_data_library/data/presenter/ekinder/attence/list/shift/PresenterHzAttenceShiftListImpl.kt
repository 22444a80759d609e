/*
 * Loads one date's shift attendance list in the background and passes the outcome to a view on the
 * UI thread. The date string is sent unchanged as shift_date, together with the branch and user
 * ids and an endpoint path chosen by get_cloud_or_app. The reply is cast to AttenceListModel, and
 * each outcome (filled list, empty list or null reply) becomes a single view call.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.shift

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_attence_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceShiftListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzAttenceShiftListImpl(val _view: ViewAttenceShiftListInterface) : PresenterAttenceShiftListInterface {

    override fun _get_attence_shift_list(_param_date: String) {
        // A true get_cloud_or_app picks the icd path. The same string is returned to the view with
        // every result.
        val _interface = if (get_cloud_or_app()) "/api/attendance/icd/selectTodayShiftAttendListAjax" else "/api/attendance/selectTodayShiftAttendListAjax"
        // The model call blocks, so it runs inside doAsync. Each view call is wrapped in uiThread
        // so the view is touched only on the main thread.
        doAsync {
            (get_model_attence_hz()._get_attence_shift_list(mapOf("_interface_name" to _interface,
                    "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                    "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                    "shift_date" to _param_date)) as AttenceListModel?)?.run {
                // A list counts only when msg and obj are present and obj holds at least one
                // entry. Otherwise the view gets false and an empty ArrayList.
                if (msg != null && msg.obj != null && msg.obj.size > 0) {
                    uiThread { _view._get_attence_shift_list(true, _interface, msg.obj, "请求成功", 1, true, null) }
                } else {
                    uiThread { _view._get_attence_shift_list(false, _interface, ArrayList(), "数据为空", 1, true, null) }
                }
            } ?: run {
                uiThread { _view._get_attence_shift_list(false, _interface, ArrayList(), "请求失败", 1, true, null) }
            }
        }
    }

}
