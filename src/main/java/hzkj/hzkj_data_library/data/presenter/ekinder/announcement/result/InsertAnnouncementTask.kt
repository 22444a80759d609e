/*
 * Adds an announcement on a background thread and reports the outcome to the presenter's view on
 * the UI thread. The task is a function value run in an Anko async context. It builds a request
 * map from the current branch, user, announcement type and JSON body, and calls the announcement
 * model synchronously. It then hands the view a success flag, the endpoint path and a message.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.result

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_announcement_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

//添加
internal class InsertAnnouncementTask(private val impl: PresenterHzAnnouncementResultImpl,private val announcementTypeId: String?,private val announcementJson: String?): (AnkoAsyncContext<PresenterHzAnnouncementResultImpl>) -> Unit{
    override fun invoke(p1: AnkoAsyncContext<PresenterHzAnnouncementResultImpl>) {
        // The same path is passed back to the view in every outcome, so the view can tell which
        // request answered.
        val url = if (get_cloud_or_app()) "/api/campusNoticeIcd/addContentAjax" else "/api/pub/addContentAjax"
        val mai = get_model_announcement_hz()
        val result = mai._insert_announcement_model(mapOf("_interface_name" to url,
                "branch_id" to (get_app_context()?.run { get_branch_id(this) } ?:"0"),
                "user_id" to (get_app_context()?.run { get_user_id(this) } ?: "0"),
                "sector_id" to (announcementTypeId ?: 0),
                "contentObj" to (announcementJson ?: "")
        ))
        // A null model result is reported as "请求失败".
        if(result == null){
            p1.uiThread {
                impl.get_view()._get_base_result(false,url,"请求失败",null)
            }
        }else{
            val resultData = result as ResultModel
            // Only a msg with success true counts; a missing msg also ends in "添加失败".
            if(resultData.msg != null && resultData.msg.success){
                p1.uiThread {
                    impl.get_view()._get_base_result(true,url,"请求成功",null)
                }
            }else{
                p1.uiThread {
                    impl.get_view()._get_base_result(false,url,"添加失败",null)
                }
            }
        }
    }
}
