/*
 * Turns each outcome of adding a schedule into one _get_base_result call on the presenter's view,
 * always naming /api/sale/addScheduleAjax and passing null for the extra map. Each class keeps the
 * task and reaches the view through task.impl, so the presenter it is invoked with goes unused.
 */
package hzkj.hzkj_data_library.data.presenter.sale.schedule.result


/** The outcomes of InsertScheduleInfoTask: no answer, success, or the server's refusal. */
internal class InsertScheduleInfoNoResult(private val task: InsertScheduleInfoTask) : (PresenterSaleScheduleResultImpl) -> Unit {
    override fun invoke(p1: PresenterSaleScheduleResultImpl) = task.impl._view._get_base_result(false, "/api/sale/addScheduleAjax", "请求失败", null)
}

internal class InsertScheduleInfoSuccess(private val task: InsertScheduleInfoTask) : (PresenterSaleScheduleResultImpl) -> Unit {
    override fun invoke(p1: PresenterSaleScheduleResultImpl) = task.impl._view._get_base_result(true, "/api/sale/addScheduleAjax", "添加成功", null)
}

internal class InsertScheduleInfoFailure(private val task: InsertScheduleInfoTask) : (PresenterSaleScheduleResultImpl) -> Unit {
    override fun invoke(p1: PresenterSaleScheduleResultImpl) = task.impl._view._get_base_result(false, "/api/sale/addScheduleAjax", "添加失败", null)
}
