/*
 * Sends a new schedule entry to the sale backend and reports the outcome on the UI thread. The
 * task runs as a function over an AnkoAsyncContext whose receiver is
 * PresenterSaleScheduleResultImpl. invoke builds two JSON payloads, caObj and sObj, from the
 * constructor fields and posts both to "/api/sale/addScheduleAjax" through the sale model. It then
 * hands exactly one of three callbacks (NoResult, Success or Failure) to uiThread, each given this
 * task.
 */
package hzkj.hzkj_data_library.data.presenter.sale.schedule.result

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_sale_base
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.model.base.ModelBaseInterface
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONObject

// 插入日程信息任务
internal class InsertScheduleInfoTask(
        val impl: PresenterSaleScheduleResultImpl,
        private val customerId: String?, // 客户ID
        private val content: String?, // 相关描述
        private val scheduleDate: String?, // 日程起始时间(非真正意义的时间格式)
        private val remind: String?, // 是否提醒(0表示不提醒, 1表示提醒)
        private val customerName: String?, // 日程标题(客户名称)
        private val remindDate: String?, // 提醒时间
        private val userIds: String? // 日程参与人员
) : Function1<AnkoAsyncContext<PresenterSaleScheduleResultImpl>, Unit> {

    override fun invoke(it: AnkoAsyncContext<PresenterSaleScheduleResultImpl>) {
        // Every null field becomes an empty string, so every key is always sent. begin_time and
        // end_time are the same value, the date plus a fixed 09:00:00, so scheduleDate "D" gives
        // "D 09:00:00", and null gives " 09:00:00" with a leading space.
        val caObj = JSONObject(mapOf(
                "cust_id" to (customerId ?: ""), // 客户ID
                "act_type" to "v", // 日程性质
                "content" to (content ?: ""), // 相关描述
                "act_date" to (scheduleDate ?: ""), // 日程起始时间(非真正意义的时间格式)
                "begin_time" to "${scheduleDate ?: ""} 09:00:00", // 日程开始时间
                "end_time" to "${scheduleDate ?: ""} 09:00:00", // 日程结束时间
                "event_type" to "0" // 固定为0
        )).toString()
        // remind_adv is "1" only when remind is exactly "1". "0", null or any other value gives
        // "-1". remind_cnt passes remind through, with null becoming "0", so a null remind sends
        // "-1" and "0".
        val sObj = JSONObject(mapOf(
                "content" to (content ?: ""), // 相关描述
                "remind_adv" to (if (remind != "1") { "-1" } else { "1" }), // 提醒方式(如果不需要提醒则为-1)
                "remind_cnt" to (remind ?: "0"), // 是否提醒
                "begin_time" to "${scheduleDate ?: ""} 09:00:00", // 日程开始时间
                "end_time" to "${scheduleDate ?: ""} 09:00:00", // 日程结束时间
                "title" to (customerName ?: ""), // 日程标题(客户名称)
                "sch_date" to (scheduleDate ?: ""), // 日程起始时间(非真正意义的时间格式)
                "remind_time" to (remindDate ?: ""), // 提醒时间
                "actors" to (userIds ?: "") // 日程参与人员
        )).toString()
        val resultModel: ModelBaseInterface = get_model_sale_base()
        // This call blocks the background thread. caObj and sObj are sent as JSON strings, not
        // nested objects. userId falls back to "0" when no app context is available.
        val resultString = resultModel._get_base_result(mapOf("_interface_name" to "/api/sale/addScheduleAjax", "userId" to (get_app_context()?.let { get_user_id(it) } ?: "0"), "caObj" to caObj, "sObj" to sObj))
        // A null result means no response. Returning here keeps the cast below from running on
        // null.
        if (resultString == null) {
            it.uiThread(InsertScheduleInfoNoResult(this))
            return
        }
        val resultEntity: ResultModel = resultString as ResultModel
        // Success needs a non-null msg whose success flag is true. A missing msg is treated as a
        // failure.
        if (resultEntity.msg != null && resultEntity.msg.success) {
            it.uiThread(InsertScheduleInfoSuccess(this))
        } else {
            it.uiThread(InsertScheduleInfoFailure(this))
        }
    }
}
