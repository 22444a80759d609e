/*
 * Loads the details of one course section for the open lesson star view by sending section_id and
 * course_id, with the current branch and user ids, to /api/course/selectCourseSection. The request
 * is a function object that Anko's async context invokes on a background thread with the presenter
 * as receiver. Results reach the presenter's _view on the UI thread as no response, data or empty.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.openlesson.info

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonStarInfoModel

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class OpenLessonStarInfoAsync(val presenter:PresenterHzOpenLessonStarInfoImpl,
                                       val sectionId:String?,val lessonId:String?): (AnkoAsyncContext<PresenterHzOpenLessonStarInfoImpl>) -> Unit {

    override fun invoke(p1: AnkoAsyncContext<PresenterHzOpenLessonStarInfoImpl>) {
        val model = get_model_kinder_base()._get_base_object(
                mapOf("_interface_name" to "/api/course/selectCourseSection",
                        "branch_id" to (get_app_context()?.let { get_branch_id(it) }?:"0"),
                        "user_id" to (get_app_context()?.let { get_user_id(it) }?:"0"),
                        "section_id" to (sectionId?:""),
                        "course_id" to (lessonId?:"")),arrayOf(), OpenLessonStarInfoModel()
        )

        if(model == null) {
            p1.uiThread { presenter._view.starInfoNoResponse() }
        }else{
            // A reply counts as data once msg and msg.obj are non-null, and the contents of obj
            // are not checked.
            if(model.msg != null && model.msg!!.obj != null) {
                p1.uiThread { presenter._view.starInfoWithData(model) }
            }else{
                p1.uiThread { presenter._view.starInfoEmpty() }
            }
        }
    }
}
