/*
 * Receives the month's attendance statistics detail as one ObjModel, or null, with a message.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsInfoModel

interface ViewAttenceInMonthStatisticsInfoInterface {
    fun _get_attence_in_month_statistics_info(_result: Boolean, _interface_name: String, _model: AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel?, _message: String)
}
