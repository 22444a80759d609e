/*
 * Receives the day's attendance statistics detail as one ObjModel, or null, with a message.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListInfoModel

interface ViewAttenceInDayStatisticsListInfoInterface {
    fun _get_attence_in_day_statistics_list_info(_result: Boolean, _interface_name: String, _model: AttenceInDayStatisticsListInfoModel.MsgModel.ObjModel?, _message: String)
}
