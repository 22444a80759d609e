/*
 * Presenter that loads report lists in the background and hands them to the view. Most operations
 * start task objects through Anko's doAsync. _get_report_other_list instead builds its request
 * inline and calls _view on the UI thread.
 */
package hzkj.hzkj_data_library.data.presenter.sale.report.list

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_sale_base
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.sale.report.ReportListModel
import hzkj.hzkj_data_library.data.model.base.ModelBaseInterface
import hzkj.hzkj_data_library.data.view.sale.report.ViewReportListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterSaleReportListImpl(val _view: ViewReportListInterface) : PresenterReportListInterface{

    override fun _get_report_mine_list_refresh() {
        doAsync (task = ReportMineListRefreshTask(this@PresenterSaleReportListImpl))
    }

    /**
     * The incoming page is incremented before the request, so a caller passing 1 loads page 2.
     */
    override fun _get_report_mine_list_load(_page: Int) {
        var page = _page + 1
        doAsync (task = ReportMineListLoadTask(this@PresenterSaleReportListImpl, page))
    }

    override fun _get_report_other_list_refresh(_read: String) {
        doAsync (task = ReportOtherListRefreshTask(this@PresenterSaleReportListImpl, _read))
    }

    override fun _get_report_other_list(_read: String) {

        doAsync {

            val mbi: ModelBaseInterface = get_model_sale_base()
            val userId = get_app_context()?.let { get_user_id(it) } ?: "0"
            // The request asks for page 1 with a page size of 10000, so it fetches received
            // reports matching the read flag in one response rather than paging them.
            val map: Map<String, Any> = mapOf(
                "_interface_name" to "/api/report/ReportFromMe",
                "pageNo" to 1,
                "pageSize" to 10000,
                "type" to "received",
                "is_read" to _read,
                "user_id" to userId
            )
            val result = mbi._get_base_object(map = map, keys = arrayOf(), base = ReportListModel())

            // Every branch reports page 1 with the same interface name. A null result is reported
            // as a failure with an empty list. A non-empty list is a success. An empty or missing
            // list is a failure with the empty-data message.
            if (result == null) {
                uiThread { _view._get_report_list(false, "/api/report/ReportFromMe", ArrayList(), "请求失败", 1,true, null) }
            } else {
                if (result.msg?.obj?.list != null && result.msg?.obj?.list!!.size > 0) {
                    uiThread { _view._get_report_list(true, "/api/report/ReportFromMe", result.msg?.obj?.list!!, "请求成功", 1,true, null) }
                } else {
                    uiThread { _view._get_report_list(false, "/api/report/ReportFromMe", ArrayList(), "数据为空", 1,true, null) }
                }
            }
        }
    }

    /**
     * As with the user's own list, the requested page is the given page plus one.
     */
    override fun _get_report_other_list_load(_read: String, _page: Int) {
        var page = _page + 1
        doAsync (task = ReportOtherListLoadTask(this@PresenterSaleReportListImpl, page, _read))
    }

}
