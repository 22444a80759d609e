/*
 * Receives one page of announcement types: the rows, never null, with an error, page, refresh flag
 * and an optional map of extra values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.announcement

import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementTypeListModel

interface ViewAnnouncementTypeListInterface {
    fun _get_announcement_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<AnnouncementTypeListModel.MsgModel.ObjModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?)
}
