/*
 * Adds a user comment to an announcement from a background task run through Anko's async context,
 * then reports back to the presenter's view on the UI thread through _get_base_result. The
 * endpoint depends on get_cloud_or_app. Exactly one result is posted: failure on a null result,
 * success when the ResultModel's msg reports success, and add failure otherwise.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.comment.result

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_announcement_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class InsertAnnouncementCommentInfoAsync(private val impl: PresenterHzAnnouncementCommentResultImpl, private val commentContent:String?, private val announcementId:Int?, private val announcementType:String?):Function1<AnkoAsyncContext<PresenterHzAnnouncementCommentResultImpl>,Unit> {
    override fun invoke(context: AnkoAsyncContext<PresenterHzAnnouncementCommentResultImpl>) {
        // The chosen endpoint path is also passed as the tag in every result callback.
        val interfaceName=if(get_cloud_or_app()) "/api/campusNoticeIcd/addUserCreateCommentsAjax" else "/api/pub/addUserCreateCommentsAjax"
        val announcementModel= get_model_announcement_hz()
        // Missing input is sent as defaults: branch and user ids "0" when there is no app context,
        // empty content and type, and id 0.
        val result=announcementModel._insert_announcement_comment_model(mapOf("_interface_name" to interfaceName,
                "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?:"0"),
                "user_id" to (get_app_context()?.let { get_user_id(it) }?:"0"),
                "content" to (commentContent?:""),
                "context_id" to  (announcementId?:0),
                "context_type" to (announcementType?:"")))
        if(result==null)
            context.uiThread { impl.get_view()._get_base_result(false, interfaceName, "请求失败", null) }
        else{
            val mr=result as ResultModel
            // A null msg counts as failure, the same as success being false.
            if(mr.msg!=null&&mr.msg.success){
                context.uiThread { impl.get_view()._get_base_result(true, interfaceName, "请求成功", null) }
            }else
                context.uiThread { impl.get_view()._get_base_result(false, interfaceName, "添加失败", null) }
        }
    }

}
