/*
 * Receives one page of attendance settings as a non-null list, with an error, page, refresh flag
 * and extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel

interface ViewAttenceSettingListInterface {
    fun _get_attence_setting_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceSettingListModel.MsgModel.ObjModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?)
}
