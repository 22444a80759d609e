/*
 * Starts an announcement insert off the main thread with this presenter, a type id and the _json
 * text.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.result

import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

import org.jetbrains.anko.doAsync

class PresenterHzAnnouncementResultImpl(private val _view: ViewBaseResultInterface) {
    fun get_view(): ViewBaseResultInterface = _view

    fun _insert_announcement(_type_id: String?, _json: String?) {
        doAsync(task = InsertAnnouncementTask(this, _type_id, _json))
    }
}
