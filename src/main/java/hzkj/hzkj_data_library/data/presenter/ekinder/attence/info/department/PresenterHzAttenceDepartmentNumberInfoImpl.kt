/*
 * Loads a department's shift attendance info for one date and organization on a background thread,
 * then reports to the view on the UI thread. An endpoint path is chosen and sent with branch,
 * user, org and date to the attendance model. A null result, an empty payload and a filled payload
 * each get their own callback, and each callback carries the path.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.department

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_attence_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceDepartmentInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceDepartmentNumberInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzAttenceDepartmentNumberInfoImpl(val _view:ViewAttenceDepartmentNumberInfoInterface):PresenterAttenceDepartmentNumberInfoInterface{
    override fun _get_attence_department_number_info(_param_date:String,_param_org_id:String) {
        // The path is fixed before the async block so the request and the callback use the same
        // value; the icd variant is chosen when get_cloud_or_app() is true.
        val interfacename = if (get_cloud_or_app()) {
            "/api/attendance/icd/selectDeptShiftAttendInfoAjax"
        }else{
            "/api/attendance/selectDeptShiftAttendInfoAjax"
        }
        doAsync {
            val mai = get_model_attence_hz()
            // Branch and user IDs fall back to "0" when there is no app context or the getter
            // returns null.
            val _result = mai._get_attence_department_number_info(mapOf(
                    "_interface_name" to interfacename,
                    "branch_id" to (get_app_context()?.get_branch_id()?:"0"),
                    "user_id" to (get_app_context()?.get_user_id()?:"0"),
                    "org_id" to _param_org_id,
                    "date" to _param_date
            ))
            if (_result==null){
                uiThread {
                    _view._get_attence_department_number_info(false,interfacename,null,"请求失败")
                }
            }else{
                // If the model returns another type, this cast throws inside the task and the view
                // gets no callback.
                val _info_model = _result as AttenceDepartmentInfoModel
                // A missing msg or msg.obj counts as a failure with an empty-data message, which
                // is kept apart from the null-result case.
                if (_info_model.msg!=null && _info_model.msg.obj!=null){
                    uiThread {
                        _view._get_attence_department_number_info(true,interfacename,_info_model.msg.obj,"请求成功")
                    }
                }else{
                    uiThread {
                        _view._get_attence_department_number_info(false,interfacename,null,"数据为空")
                    }
                }
            }
        }
    }
}
