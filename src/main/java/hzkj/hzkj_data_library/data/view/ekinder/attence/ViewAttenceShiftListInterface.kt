/*
 * Receives one page of shift rows, typed as AttenceListModel objects like the normal attendance
 * list.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel

interface ViewAttenceShiftListInterface {
    fun _get_attence_shift_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceListModel.MsgModel.ObjModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?)
}
