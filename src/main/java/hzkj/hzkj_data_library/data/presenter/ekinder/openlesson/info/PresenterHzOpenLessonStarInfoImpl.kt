/*
 * Starts the section request off the main thread with this presenter and both ids, which may be
 * null.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.openlesson.info

import hzkj.hzkj_data_library.data.view.ekinder.openlesson.ViewOpenLessonStarInfoInterface
import org.jetbrains.anko.doAsync

/**
 * 公开课课节信息
 */
class PresenterHzOpenLessonStarInfoImpl(val _view: ViewOpenLessonStarInfoInterface) {

    fun _get_star_info(_section_id: String?, _lesson_id: String?) {
        doAsync(task = OpenLessonStarInfoAsync(this, _section_id, _lesson_id))
    }
}
