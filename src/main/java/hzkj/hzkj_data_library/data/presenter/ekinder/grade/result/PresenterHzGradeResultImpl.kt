/*
 * Starts a batch review save off the main thread and offers three reports that send its outcome to
 * the view under one interface name.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.grade.result

import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync

/**
 * 评价批量保存: the action's outcome reaches the view as a base result.
 */
class PresenterHzGradeResultImpl(val _view: ViewBaseResultInterface) {

    fun _insert_grade_all(_code: String, _class_id: String, _sec_id: String, _term_id: String, _term_default: String, _month_id: String, _week_id: String, _infant_id: String, _search_key: String, _ids: String) {
        doAsync(task = InsertGradeAllAction(this, _code, _class_id, _sec_id, _term_id, _term_default, _month_id, _week_id, _infant_id, _search_key, _ids))
    }

    /**
     * Used when there is no answer at all; it sends the fixed text 请求失败.
     */
    fun InsertGradeAllNoResult() = _view._get_base_result(false, "/api/userreview/batchSaveReviewAjax", "请求失败", null)

    fun InsertGradeAllSuccess() = _view._get_base_result(true, "/api/userreview/batchSaveReviewAjax", "保存成功", null)

    /**
     * Uses the server's message when there is one; a null msg or a null message gives 保存失败.
     */
    fun InsertGradeAllFailure(_result: ResultModel) = _view._get_base_result(false, "/api/userreview/batchSaveReviewAjax", _result.msg?.message ?: "保存失败", null)
}
