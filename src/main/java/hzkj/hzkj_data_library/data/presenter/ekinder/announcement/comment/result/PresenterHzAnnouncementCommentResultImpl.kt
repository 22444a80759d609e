/*
 * Starts an announcement comment insert off the main thread, handing the task this presenter and
 * the three arguments.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.comment.result

import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

import org.jetbrains.anko.doAsync

class PresenterHzAnnouncementCommentResultImpl(private val _view: ViewBaseResultInterface) {
    fun get_view(): ViewBaseResultInterface = _view

    /**
     * Returns at once; null arguments go to the task as they are.
     */
    fun _insert_announcement_comment(_content: String?, _announcement_id: Int?, _announcement_type: String?) {
        doAsync(task = InsertAnnouncementCommentInfoAsync(this, _content, _announcement_id, _announcement_type))
    }
}
