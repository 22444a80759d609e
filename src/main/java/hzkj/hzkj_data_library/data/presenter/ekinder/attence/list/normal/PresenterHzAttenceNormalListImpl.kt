/*
 * Loads the day's staff attendance list for the current branch and user on a background thread,
 * then reports the outcome to the view on the UI thread. The endpoint path depends on
 * get_cloud_or_app, and the same path is passed back to the view with every result.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.normal

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_attence_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceNormalListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzAttenceNormalListImpl(val _view:ViewAttenceNormalListInterface):PresenterAttenceNormalListInterface {
    override fun _get_attence_normal_list(_param_date: String) {
        // cloud builds use the icd endpoint
        val interface_name=if (get_cloud_or_app())  "/api/attendance/icd/selectTodayStaffIoAjax" else "/api/attendance/selectTodayStaffIoAjax"

        doAsync {
            val _mai= get_model_attence_hz()
            // When the app context is null, branch_id and user_id fall back to "0" instead of
            // aborting, and the endpoint path travels in the same map as the query fields.
            val  _param = mapOf("_interface_name" to interface_name,"branch_id" to  (get_app_context()?.let { get_branch_id(it) }?:"0"),"user_id" to (get_app_context()?.let { get_user_id(it) } ?:"0"),"date" to _param_date)
            val  _result= _mai._get_attence_shift_list(_param)
            // A null result reports failure; otherwise a null msg or obj, or an empty obj, reports
            // failure with an empty list, and only a non-empty obj reports success.
            if (_result==null)  uiThread{_view._get_attence_normal_list(false,interface_name, arrayListOf(),"请求失败",1,true,null)}
            else if (_result!=null&&(_result as AttenceListModel).msg!=null&&_result.msg.obj!=null&&_result.msg.obj.size>0) uiThread { _view._get_attence_normal_list(true,interface_name,_result.msg.obj,"请求成功",1,true,null)}
                else  uiThread { _view._get_attence_normal_list(false,interface_name, arrayListOf(),"数据为空",1,true,null)}
        }
    }
}
