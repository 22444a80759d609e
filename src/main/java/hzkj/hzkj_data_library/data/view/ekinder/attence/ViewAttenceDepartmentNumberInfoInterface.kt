/*
 * Receives the department attendance counts as one ObjModel, or null, with a message.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceDepartmentInfoModel

interface ViewAttenceDepartmentNumberInfoInterface {
    fun _get_attence_department_number_info(_result: Boolean, _interface_name: String, _model: AttenceDepartmentInfoModel.MsgModel.ObjModel?, _message: String)
}
