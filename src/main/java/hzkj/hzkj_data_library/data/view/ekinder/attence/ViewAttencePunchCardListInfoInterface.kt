/*
 * Receives one page of punch-card records as a non-null list, with an error, page, refresh flag
 * and extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttencePunchCardListModel

interface ViewAttencePunchCardListInfoInterface {
    fun _get_attence_punch_card_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttencePunchCardListModel.MsgModel.ObjModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?)
}
