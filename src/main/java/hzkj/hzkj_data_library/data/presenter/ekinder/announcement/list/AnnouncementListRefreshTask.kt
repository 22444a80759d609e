/*
 * Reloads the first page of campus announcements in the background and reports the result to the
 * presenter's view on the UI thread. Unlike the paged load task, it keeps no page counter: it
 * always requests pageNo 1 and reports page 1, with loadMore set to true in every outcome. A null
 * response is reported as a request failure. A response whose nested list is missing or empty is
 * reported as empty data, and only a non-empty list counts as success.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.list

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_announcement_hz
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel
import hzkj.hzkj_data_library.data.model.ekinder.announcement.ModelAnnouncementInterface

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class AnnouncementListRefreshTask(private val impl: PresenterHzAnnouncementListImpl) : Function1<AnkoAsyncContext<PresenterHzAnnouncementListImpl>, Unit> {
    override fun invoke(p1: AnkoAsyncContext<PresenterHzAnnouncementListImpl>) {

       // The endpoint choice mirrors the paged load task, so both tasks call the same path for a
       // given get_cloud_or_app value.
       val url = get_cloud_or_app().let { if (it) "/api/campusNoticeIcd/selectCampusNoticePageAjax" else "/api/selectCampusNoticePageAjax" }
        //获取实例
        val mai: ModelAnnouncementInterface = get_model_announcement_hz()
        //获取数据
        val any = mai._get_announcement_list(mapOf(
                Pair("_interface_name", url),
                Pair("pageNo", 1),
                Pair("pageSize", HttpRequestInterface.get_HZ_PAGE_SIZE()),
                Pair("branch_id", get_app_context()?.let { get_branch_id(it) } ?: "0"),
                Pair("user_id", get_app_context()?.let { get_user_id(it) } ?: "0")))
        //处理结果

        if (any == null){
            // There is no counter to roll back here; the view simply gets an empty list and the
            // failure toast.
            p1.uiThread {
                impl.get_view()._get_announcement_list(
                        success = false,
                        url = url,
                        dataset = ArrayList(),
                        toast = "请求失败",
                        page = 1,
                        loadMore = true,
                        searchMsg = null)
            }
        } else {
            val data_list = any as AnnouncementListModel
            // Any null link from msg down to page.list, or a list of size zero, is reported as
            // empty data rather than as a request failure.
            if (data_list.msg != null && data_list.msg.obj != null && data_list.msg.obj.page != null && data_list.msg.obj.page.list != null && data_list.msg.obj.page.list.size > 0) {
                p1.uiThread {
                    impl.get_view()._get_announcement_list(
                            success = true,
                            url = url,
                            dataset  = data_list.msg.obj.page.list,
                            toast = "请求成功",
                            page = 1,
                            loadMore = true,
                            searchMsg = null)
                }
            } else {
                p1.uiThread {
                    impl.get_view()._get_announcement_list(
                            success = false,
                            url = url,
                            dataset = ArrayList(),
                            toast = "数据为空",
                            page = 1,
                            loadMore = true,
                            searchMsg = null,

                    )
                }

            }
        }


    }
}
