/*
 * Tracks the announcement list page and starts a refresh or load task off the main thread.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.list

import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementListInterface

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.doAsync

/**
 * 通知公告列表: refresh shows page 1 again; each load asks for the next page, and the load task
 * steps the page back when that page fails or is empty.
 */
class PresenterHzAnnouncementListImpl(private val _view: ViewAnnouncementListInterface) {
    /**
     * An IntRef box handed to the load task, so both read and change one page value.
     */
    private val _page = Ref.IntRef().apply { element = 1 }

    fun get_view(): ViewAnnouncementListInterface = _view

    fun _get_announcement_list_refresh() {
        _page.element = 1
        doAsync(task = AnnouncementListRefreshTask(this))
    }

    fun _get_announcement_list_load() {
        // The page is raised before the task starts, so after a refresh the first load asks for
        // page 2.
        _page.element++
        doAsync(task = AnnouncementListLoadTask(this, _page))
    }
}
