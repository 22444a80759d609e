/*
 * Sends one batch review save request on a background Anko thread. The request combines the stored
 * user and branch ids with the filter values and ids given to the constructor. The outcome is
 * reported to the presenter on the UI thread. Exactly one of three callbacks fires: no result,
 * success, or failure carrying the returned model.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.grade.result

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONObject

internal class InsertGradeAllAction(
        private val presenter: PresenterHzGradeResultImpl,
        private val code: String,
        private val classId: String,
        private val secId: String,
        private val termId: String,
        private val termDefault: String,
        private val monthId: String,
        private val weekId: String,
        private val infantId: String,
        private val searchKey: String,
        private val ids: String) : (AnkoAsyncContext<PresenterHzGradeResultImpl>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<PresenterHzGradeResultImpl>) {
        val mbi = get_model_kinder_base()
        // Both ids fall back to "0" when there is no application context, so the request is still
        // sent rather than aborted.
        val user_id = get_app_context()?.let { get_user_id(it) } ?: "0"
        val branch_id = get_app_context()?.let { get_branch_id(it) } ?: "0"
        var result = mbi._get_base_result(mapOf(
                "_interface_name" to "/api/userreview/batchSaveReviewAjax",
                "branch_id" to branch_id,
                "user_id" to user_id,
                "code" to code,
                "selObj" to JSONObject(mapOf(
                        "class_id" to classId,
                        "sec_id" to secId,
                        "term_id" to termId,
                        "is_default" to termDefault,
                        "month_id" to monthId,
                        "week_id" to weekId,
                        "infant_id" to infantId,
                        "title" to searchKey,
                        "rObj_ids" to ids
                ))
        ))
        // A null result is treated as "no response" and kept apart from a failure reported by the
        // server.
        if (result == null) {
            asyncContext.uiThread {
                presenter.InsertGradeAllNoResult()
            }
        } else {
            result = result as ResultModel

            // Success needs a non-null msg whose success flag is true; a null msg or a false flag
            // both go to the failure callback, which receives the whole model.
            if (result.msg != null && result.msg!!.success) {
                asyncContext.uiThread {
                    presenter.InsertGradeAllSuccess()
                }
            } else {
                asyncContext.uiThread {
                    presenter.InsertGradeAllFailure(result)
                }
            }
        }
    }
}
