/*
 * Loads the operation records page by page. A refresh and a load differ only in the page they ask
 * for and the refresh flag they report.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.record

import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.estimate.record.EstimateRecordListModel
import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.estimate.record.ViewEstimateRecordListInterface

class PresenterEstimateRecordListImpl(val _view: ViewEstimateRecordListInterface) : PresenterEstimateBaseImpl() {

    /** 操作记录 first page: type "1" 删除, "2" 复制, "3" 移动 */
    fun _get_estimate_record_list_refresh(_type: String) {
        // A refresh always starts at page 1 and sets refresh true.
        _get_estimate_record_list(_type, 1, true)
    }

    /** 下一页 after the page last shown */
    fun _get_estimate_record_list_load(_type: String, _page: Int) {
        // _page is the last page shown. A view at page 2 therefore asks for page 3 and is told
        // page 3 with refresh false.
        _get_estimate_record_list(_type, _page + 1, false)
    }

    private fun _get_estimate_record_list(_type: String, _page: Int, _refresh: Boolean) {
        // Records come from msg.obj.list, a paged wrapper. The requested page is reported back
        // even when the request fails.
        _get_list(_user_map("_interface_name" to "/api/evaluate/selectOperateRecordListAjax", "type" to _type, "pageNumber" to _page,
            "pageSize" to HttpRequestInterface._HZ_PAGE_SIZE), EstimateRecordListModel(), { it.msg?.obj?.list }, { it.msg?.message })
        { _result, _interface, _list, _error ->
            _view._get_estimate_record_list(_result, _interface, _list, _error, _page, _refresh, null)
        }
    }
}
