/*
 * Receives one page of announcements with the page, refresh flag and search text it answers, so
 * the list can match them to the query shown.
 */
package hzkj.hzkj_data_library.data.view.ekinder.announcement

import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel

interface ViewAnnouncementListInterface {
    /** loadMore is true for a refresh (page 1), false for a load */
    fun _get_announcement_list(success: Boolean, url: String, dataset: ArrayList<AnnouncementListModel.MsgModel.ObjModel.PageModel.ListModel>, toast: String, page: Int, loadMore: Boolean, searchMsg: String?)
}
