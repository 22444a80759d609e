/*
 * Loads the attendance-setting list off the main thread and reports the result to a view on the UI
 * thread. The presenter picks an endpoint path with get_cloud_or_app and sends it, with the branch
 * and user ids, in a parameter map to get_model_attence_hz. It casts the reply to
 * AttenceSettingListModel and makes a single view call carrying a success flag, the path, the list
 * and a status message.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.setting

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_attence_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceSettingListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzAttenceSettingListImpl(val _view: ViewAttenceSettingListInterface) : PresenterAttenceSettingListInterface {

    override fun _get_attence_setting_list() {
        // A true get_cloud_or_app selects the icd path. The chosen path is also handed back to the
        // view, so the view can tell which request answered.
        val _interface = if (get_cloud_or_app()) "/api/attendance/icd/selectAttendWayListAjax" else "/api/attendance/selectAttendWayListAjax"
        doAsync {
            (get_model_attence_hz()._get_attence_setting_list(mapOf("_interface_name" to _interface,
                    "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                    "user_id" to (get_app_context()?.get_user_id() ?: "0"))) as AttenceSettingListModel?)?.run {
                // Success needs both msg and a non-empty obj. A missing or empty list is reported
                // as false with an empty ArrayList, never null.
                if (msg != null && msg.obj != null && msg.obj.size > 0) {
                    uiThread { _view._get_attence_setting_list(true, _interface, msg.obj, "请求成功", 1, true, null) }
                } else {
                    uiThread { _view._get_attence_setting_list(false, _interface, ArrayList(), "数据为空", 1, true, null) }
                }
            } ?: run {
                // Taken when the model gives back null, and reported with its own message.
                uiThread { _view._get_attence_setting_list(false, _interface, ArrayList(), "请求失败", 1, true, null) }
            }
        }
    }

}
