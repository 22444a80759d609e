/*
 * Starts the add and update schedule requests off the calling thread: each method packs its
 * arguments into a task and hands it to Anko's doAsync. Nothing is stored between calls, so
 * several requests can run at once and report to the same view.
 */
package hzkj.hzkj_data_library.data.presenter.sale.schedule.result

import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync

/**
 * 新增日程 and 更新日程: each outcome reaches the view as a base result.
 */
class PresenterSaleScheduleResultImpl(val _view: ViewBaseResultInterface) {

    fun _insert_schedule_info(_customer_id: String?, _content: String?, _schedule_date: String?, _remind: String?, _customer_name: String?, _remind_date: String?, _user_ids: String?) {
        // Every argument is a String?, so the order here must match the task's constructor, or
        // values land in the wrong fields without a compile error.
        doAsync(task = InsertScheduleInfoTask(this, _customer_id, _content, _schedule_date, _remind, _customer_name, _remind_date, _user_ids))
    }

    fun _update_schedule_info(_act_id: String?, _customer_id: String?, _content: String?, _schedule_date: String?, _remind: String?, _schedule_id: String?, _customer_name: String?, _remind_date: String?, _user_ids: String?) {
        doAsync(task = UpdateScheduleInfoTask(this, _act_id, _customer_id, _content, _schedule_date, _remind, _schedule_id, _customer_name, _remind_date, _user_ids))
    }
}
