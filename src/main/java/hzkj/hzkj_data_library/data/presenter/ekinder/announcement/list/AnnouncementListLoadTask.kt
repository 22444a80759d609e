/*
 * Fetches one page of campus announcements off the main thread and hands the outcome to the
 * presenter's view on the UI thread. The page number lives in an IntRef shared with whoever built
 * the task, so any change made here is visible to them after the run. A null response counts as
 * failure, and so does a list that is missing or empty. In both failure cases the task lowers the
 * shared page by one and sends an empty list. Only a non-empty list is delivered as success, with
 * the page left unchanged.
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

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class AnnouncementListLoadTask(private val impl: PresenterHzAnnouncementListImpl,
                               private val page: Ref.IntRef) : Function1<AnkoAsyncContext<PresenterHzAnnouncementListImpl>, Unit> {

    override fun invoke(p1: AnkoAsyncContext<PresenterHzAnnouncementListImpl>) {
       // The path depends on get_cloud_or_app: true selects the campusNoticeIcd endpoint, false
       // selects the plain one. The chosen path is also passed back to the view with the result.
       val url = get_cloud_or_app().let { if (it) "/api/campusNoticeIcd/selectCampusNoticePageAjax" else "/api/selectCampusNoticePageAjax" }
        //获取实例
        val mai: ModelAnnouncementInterface = get_model_announcement_hz()
        //获取数据
        val any = mai._get_announcement_list(mapOf(
                Pair("_interface_name", url),
                Pair("pageNo", page.element),
                Pair("pageSize", HttpRequestInterface.get_HZ_PAGE_SIZE()),
                Pair("branch_id", get_app_context()?.let { get_branch_id(it) } ?: "0"),
                Pair("user_id", get_app_context()?.let { get_user_id(it) } ?: "0")))
        //处理结果
        if (any == null) {
            // The shared counter is lowered before the view sees it, so with page.element at 3 the
            // view is told page 2.
            page.element--
            p1.uiThread {
                impl.get_view()._get_announcement_list(
                        success = false,
                        url = url,
                        dataset = ArrayList(),
                        toast = "请求失败",
                        page = page.element,
                        loadMore = false,
                        searchMsg = null) }
        } else {
            val data_list = any as AnnouncementListModel
            // Every link from msg down to page.list must be non-null and the list must be
            // non-empty. Any gap falls through to the empty-data branch below.
            if (data_list.msg != null && data_list.msg.obj != null && data_list.msg.obj.page != null && data_list.msg.obj.page.list != null && data_list.msg.obj.page.list.size > 0) {
                p1.uiThread {
                    impl.get_view()._get_announcement_list(
                            success = true,
                            url = url,
                            dataset  = data_list.msg.obj.page.list,
                            toast = "请求成功",
                            page = page.element,
                            loadMore = false,
                            searchMsg = null)
                }
            } else {
                // This is the same rollback as the null case, applied when the server answered but
                // returned no items.
                page.element--
                p1.uiThread {
                    impl.get_view()._get_announcement_list(
                            success = false,
                            url = url,
                            dataset = ArrayList(),
                            toast = "数据为空",
                            page = page.element,
                            loadMore = false,
                            searchMsg = null)
                }
            }
        }
    }
}
