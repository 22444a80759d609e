/*
 * Requests attendance statistics for one date on a background thread, then reports the outcome to
 * the view on the main thread. The endpoint path is chosen by get_cloud_or_app() and sent in the
 * parameter map together with the branch id, user id and date. The model's answer leads to exactly
 * one of three view callbacks: failure when it is null, empty when the list is missing or has no
 * items, and success with the list otherwise.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.statistics.day

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_attence_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInDayStatisticsListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzAttenceInDayStatisticsListImpl(val _view: ViewAttenceInDayStatisticsListInterface):PresenterAttenceInDayStatisticsListInterface {

    override fun _get_attence_in_day_statistics_list(_param_date: String) {

        // The "/icd/" path is used only when get_cloud_or_app() returns true; the chosen path also
        // goes back to the view with every outcome.
        val _interface_name =
                when (get_cloud_or_app()){
                    false -> "/api/attendance/selectDeptShiftAttendAjax"
                    true -> "/api/attendance/icd/selectDeptShiftAttendAjax"
                }

        // 耗时操作放到子线程
        doAsync {

            val mai = get_model_attence_hz()

            // Branch and user ids fall back to "0" when get_app_context() returns null, so the
            // request is still made.
            val mai_result = mai._get_attence_in_day_statistics_list(
                    mapOf(
                            "_interface_name" to _interface_name,
                            "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                            "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                            "date" to _param_date
                    )
            )

            // 返回主线程
            if (mai_result == null) {
                // A null result counts as a failed request: the view gets false, an empty list and
                // "请求失败", with 1, true and null as in every other branch.
                uiThread { _view._get_attence_in_day_statistics_list(
                        false,
                        _interface_name,
                        arrayListOf(),
                        "请求失败",
                        1,
                        true,
                        null
                )}
            } else {
                // This cast throws ClassCastException if the model returns another type; after it
                // succeeds, msg and obj can be read directly.
                mai_result as AttenceInDayStatisticsListModel


                // The || checks run left to right, so obj.size is read only after msg and obj are
                // known to be non-null.
                if (mai_result.msg == null || mai_result.msg.obj == null || mai_result.msg.obj.size <= 0) {
                    uiThread { _view._get_attence_in_day_statistics_list(
                            false,
                            _interface_name,
                            arrayListOf(),
                            "数据为空",
                            1,
                            true,
                            null
                    ) }
                } else {
                    uiThread {
                        // The model's own list is passed as is, not a copy.
                        _view._get_attence_in_day_statistics_list(
                                true,
                                _interface_name,
                                mai_result.msg.obj,
                                "请求成功",
                                1,
                                true,
                                null
                        )
                    }
                }
            }
        }
    }
}
