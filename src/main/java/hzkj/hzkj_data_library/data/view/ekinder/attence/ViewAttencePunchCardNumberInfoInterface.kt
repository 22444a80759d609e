/*
 * Receives the punch-card counts as one ObjModel, or null, with a message.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttencePunchCardNumberInfoModel

interface ViewAttencePunchCardNumberInfoInterface {
    fun _get_attence_punch_card_number_info(_result: Boolean, _interface_name: String, _model: AttencePunchCardNumberInfoModel.MsgModel.ObjModel?, _message: String)
}
