/*
 * Fetches a branch's monthly attendance statistics for a date and reports the result to the view.
 * The endpoint path is chosen by get_cloud_or_app. The model request runs off the main thread in
 * doAsync, and uiThread then gives the view one of three outcomes: data found, empty data, or no
 * response.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.statistics.month

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_attence_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMonthStatisticsListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 当前类注释:获取一个机构的考勤统计信息列表 的Presenter 实现类
 */
class PresenterHzAttenceInMonthStatisticsListImpl(val _view: ViewAttenceInMonthStatisticsListInterface) : PresenterAttenceInMonthStatisticsListInterface {

    override fun _get_attence_in_month_statistics_list(_param_date: String) {

        // The path is chosen before doAsync so that the same string is sent to the model and
        // echoed back in every view callback.
        val interfaceName = if (get_cloud_or_app()) "/api/attendance/icd/selectMonthAttendStatisticsAjax" else "/api/attendance/selectMonthAttendStatisticsAjax"

        doAsync {
            val mai = get_model_attence_hz()

            // Branch and user ids fall back to "0" when there is no app context, and the date is
            // passed through unchanged.
            val o = mai._get_attence_in_month_statistics_list(
                mapOf(
                    "_interface_name" to interfaceName,
                    "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                    "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                    "date" to _param_date
                )
            )

            // A null model result is reported as "请求失败" (request failed), which is kept separate
            // from an empty payload.
            if (o != null) {

                val o_data = o as AttenceInMonthStatisticsListModel

                // Success needs msg, msg.obj and a non-empty list. A response whose list has zero
                // entries goes to "数据为空" (data empty) with null data.
                if (o_data.msg != null && o_data.msg.obj != null && o_data.msg.obj!!.list != null && o_data.msg.obj!!.list!!.isNotEmpty()) {

                    // View callbacks are posted back to the UI thread rather than made from the
                    // background worker.
                    uiThread {
                        _view._get_attence_in_month_statistics_list(
                            true,
                            interfaceName,
                            o_data.msg!!.obj,
                            "请求成功",
                            1, true, null
                        )
                    }
                } else {
                    uiThread {
                        _view._get_attence_in_month_statistics_list(
                            false,
                            interfaceName,
                            null,
                            "数据为空",
                            1, true, null
                        )
                    }
                }
            } else {
                uiThread {
                    _view._get_attence_in_month_statistics_list(
                        false,
                        interfaceName,
                        null,
                        "请求失败",
                        1, true, null
                    )
                }
            }
        }
    }
}
