/*
 * Runs one report-list request on a background thread and posts the outcome to the view on the UI
 * thread. The subclasses fix the report type and the read filter, so callers pick a task instead
 * of passing those strings.
 */
package hzkj.hzkj_data_library.data.presenter.sale.report.list

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_sale_base
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.sale.report.ReportListModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * One page of the user's reports: "sent" are the user's own, "received" those sent to the user
 * (read filter "" = all). A refresh asks for page 1; a load reports page - 1 when its page fails or
 * is empty.
 */
internal open class ReportListTask(private val impl: PresenterSaleReportListImpl, private val _type: String, private val _read: String,
                                   private val _page: Int, private val _refresh: Boolean) : (AnkoAsyncContext<PresenterSaleReportListImpl>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<PresenterSaleReportListImpl>) {
        // Without an app context, the user id sent is "0".
        val result = get_model_sale_base()._get_base_object(mapOf(
                "_interface_name" to "/api/report/ReportFromMe",
                "pageNo" to _page,
                "pageSize" to HttpRequestInterface._HZ_PAGE_SIZE,
                "type" to _type,
                "is_read" to _read,
                "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0")), arrayOf(), ReportListModel())
        // back is the page the view should keep on failure: a refresh gives 1, and a load of page
        // 3 gives 2.
        val back = if (_refresh) 1 else _page - 1
        when {
            // A null result means no answer and is reported with "请求失败".
            result == null -> p1.uiThread { impl._view._get_report_list(false, "/api/report/ReportFromMe", ArrayList(), "请求失败", back, _refresh, null) }
            // A null or empty list is reported as a failure with "数据为空". A load past the last page
            // therefore leaves the view on the previous page.
            result.msg?.obj?.list.isNullOrEmpty() -> p1.uiThread { impl._view._get_report_list(false, "/api/report/ReportFromMe", ArrayList(), "数据为空", back, _refresh, null) }
            else -> p1.uiThread { impl._view._get_report_list(true, "/api/report/ReportFromMe", result.msg.obj.list, "请求成功", _page, _refresh, null) }
        }
    }
}

/**
 * The refresh of the user's own reports always sends read filter "" and page 1.
 */
internal class ReportMineListRefreshTask(impl: PresenterSaleReportListImpl) : ReportListTask(impl, "sent", "", 1, true)

internal class ReportMineListLoadTask(impl: PresenterSaleReportListImpl, page: Int) : ReportListTask(impl, "sent", "", page, false)

internal class ReportOtherListRefreshTask(impl: PresenterSaleReportListImpl, read: String) : ReportListTask(impl, "received", read, 1, true)

/**
 * Here the page comes before the read filter.
 */
internal class ReportOtherListLoadTask(impl: PresenterSaleReportListImpl, page: Int, read: String) : ReportListTask(impl, "received", read, page, false)
