/*
 * Loads the announcement types for the current branch and user on a background thread and delivers
 * them to the presenter's view on the UI thread. The request goes through the announcement model
 * with fixed organisation and extent filters. The result is read as an AnnouncementTypeListModel.
 * The view always receives a list, either the returned types or a fresh empty ArrayList, with the
 * trailing arguments 1, true and null in every case.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.type

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_announcement_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementTypeListModel

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GetAnnouncementTypeListTask(private val impl: PresenterHzAnnouncementTypeListImpl): (AnkoAsyncContext<PresenterHzAnnouncementTypeListImpl>) -> Unit{
    override fun invoke(p1: AnkoAsyncContext<PresenterHzAnnouncementTypeListImpl>) {
        // The endpoint depends on get_cloud_or_app and is echoed back to the view.
        val url = if (get_cloud_or_app()) "/api/campusNoticeIcd/selectSectorDefListAjax" else "/api/pub/selectSectorDefListAjax"
        val mai = get_model_announcement_hz()
        val result = mai._get_announcement_type_list(mapOf("_interface_name" to url,
                "branch_id" to (get_app_context()?.run { get_branch_id(this) } ?:"0"),
                "user_id" to (get_app_context()?.run { get_user_id(this) } ?: "0"),
                "org_type" to "'Pu'",
                "present_extent" to "'Be'"
        ), arrayOf())

        // A null model result gives failure with an empty list and "请求失败".
        if(result == null){
            p1.uiThread {
                impl.get_view()._get_announcement_type_list(false,url, ArrayList(),"请求失败",1,true,null)
            }
        }else{
            val data = result as AnnouncementTypeListModel
            // Success needs a msg whose obj holds at least one type; an empty or missing list is
            // reported as "数据为空".
            if(data.msg != null && data.msg.obj != null && data.msg.obj != null && data.msg.obj != null &&  data.msg.obj.size > 0){
                p1.uiThread {
                    impl.get_view()._get_announcement_type_list(true,url,data.msg.obj,"请求成功",1,true,null)
                }
            }else{
                p1.uiThread {
                    impl.get_view()._get_announcement_type_list(false,url, ArrayList(),"数据为空",1,true,null)
                }
            }
        }
    }
}
