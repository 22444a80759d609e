/*
 * Receives one page of daily attendance statistics rows with an error, page number, refresh flag
 * and an optional extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListModel

interface ViewAttenceInDayStatisticsListInterface {
    fun _get_attence_in_day_statistics_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceInDayStatisticsListModel.MsgModel.ObjModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?)
}
