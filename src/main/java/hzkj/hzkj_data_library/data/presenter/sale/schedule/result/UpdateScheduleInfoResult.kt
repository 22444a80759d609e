/*
 * Turns each outcome of updating a schedule into one _get_base_result call on the view reached
 * through task.impl, naming /api/sale/updateScheduleAjax with a null extra map. Only success
 * reports true; a request with no answer and a refusal both report false and differ only by
 * message.
 */
package hzkj.hzkj_data_library.data.presenter.sale.schedule.result


/** The outcomes of UpdateScheduleInfoTask: no answer, success, or the server's refusal. */
internal class UpdateScheduleInfoNoResult(private val task: UpdateScheduleInfoTask) : (PresenterSaleScheduleResultImpl) -> Unit {
    override fun invoke(p1: PresenterSaleScheduleResultImpl) = task.impl._view._get_base_result(false, "/api/sale/updateScheduleAjax", "请求失败", null)
}

internal class UpdateScheduleInfoSuccess(private val task: UpdateScheduleInfoTask) : (PresenterSaleScheduleResultImpl) -> Unit {
    override fun invoke(p1: PresenterSaleScheduleResultImpl) = task.impl._view._get_base_result(true, "/api/sale/updateScheduleAjax", "更新成功", null)
}

internal class UpdateScheduleInfoFailure(private val task: UpdateScheduleInfoTask) : (PresenterSaleScheduleResultImpl) -> Unit {
    override fun invoke(p1: PresenterSaleScheduleResultImpl) = task.impl._view._get_base_result(false, "/api/sale/updateScheduleAjax", "更新失败", null)
}
