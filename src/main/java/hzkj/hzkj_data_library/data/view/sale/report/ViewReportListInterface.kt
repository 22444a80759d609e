/*
 * Receives one page of sale reports. Unlike the estimate lists, error, page and refresh are never
 * null.
 */
package hzkj.hzkj_data_library.data.view.sale.report

import hzkj.hzkj_data_library.data.entity.sale.report.ReportListModel

interface ViewReportListInterface {
    fun _get_report_list(_result: Boolean, _interface_name: String, _model: ArrayList<ReportListModel.MsgModel.ObjModel.ListModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?)
}
