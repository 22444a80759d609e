/*
 * Despite its page and refresh arguments, it receives a single ObjModel, possibly null, rather
 * than a list of rows.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsListModel

interface ViewAttenceInMonthStatisticsListInterface {
    fun _get_attence_in_month_statistics_list(_result: Boolean, _interface_name: String, _model: AttenceInMonthStatisticsListModel.MsgModel.ObjModel?, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?)
}
