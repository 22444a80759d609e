/*
 * Report list presenter contract: refresh or page the user's own reports, and refresh, fetch or
 * page other people's reports filtered by a read flag.
 */
package hzkj.hzkj_data_library.data.presenter.sale.report.list

interface PresenterReportListInterface {

    fun _get_report_mine_list_refresh()

    fun _get_report_mine_list_load(_page: Int)

    fun _get_report_other_list_refresh(_read: String)

    fun _get_report_other_list(_read: String)

    fun _get_report_other_list_load(_read: String, _page: Int)

}
