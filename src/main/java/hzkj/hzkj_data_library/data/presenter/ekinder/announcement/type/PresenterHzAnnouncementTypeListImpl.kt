/*
 * Starts the announcement type list request off the main thread; the task gets this presenter and,
 * through it, the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.type

import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementTypeListInterface

import org.jetbrains.anko.doAsync

class PresenterHzAnnouncementTypeListImpl(private val _view: ViewAnnouncementTypeListInterface) {
    fun get_view(): ViewAnnouncementTypeListInterface = _view

    fun _get_announcement_type_list() {
        doAsync(task = GetAnnouncementTypeListTask(this))
    }
}
