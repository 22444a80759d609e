/*
 * Loads one date's attendance statistics from the selectMyAttendStatisticsAjax endpoint and
 * reports the result to the view. It reads the mode, branch id and user id, then calls the model
 * off the main thread. The model's reply leads to a failure, empty or success callback on the UI
 * thread, and each callback carries the endpoint path.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.statistics.mine

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_attence_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMineStatisticsListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMineStatisticsListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzAttenceInMineStatisticsListImpl(val _view: ViewAttenceInMineStatisticsListInterface):PresenterAttenceInMineStatisticsListInterface {

    override fun _get_attence_in_mine_statistics_list(_param_date: String) {

        // get_cloud_or_app() true selects the "/icd/" variant. The same string is sent to the
        // model as "_interface_name" and returned to the view with every result.
        val _interface_name =
                when (get_cloud_or_app()){
                    false -> "/api/attendance/selectMyAttendStatisticsAjax"
                    true -> "/api/attendance/icd/selectMyAttendStatisticsAjax"
                }

        // 耗时操作放到子线程
        doAsync {

            val mai = get_model_attence_hz()

            // If get_app_context() is null, "0" is sent for both the branch id and the user id;
            // the date string is passed on unchecked.
            val mai_result = mai._get_attence_in_mine_statistics_list(
                    mapOf(
                            "_interface_name" to _interface_name,
                            "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                            "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                            "date" to _param_date
                    )
            )

            // 返回主线程
            if (mai_result == null) {
                // Without a reply the view receives false, an empty list and "请求失败"; the trailing
                // 1, true and null match the other two branches.
                uiThread { _view._get_attence_in_mine_statistics_list(
                        false,
                        _interface_name,
                        arrayListOf(),
                        "请求失败",
                        1,
                        true,
                        null
                )}
            } else {
                // A reply of any other type makes this cast throw inside the async block, and then
                // no view callback runs.
                mai_result as AttenceInMineStatisticsListModel


                // A missing msg, a null obj or an empty obj all end in the same "数据为空" callback.
                if (mai_result.msg == null || mai_result.msg.obj == null || mai_result.msg.obj.size <= 0) {
                    uiThread { _view._get_attence_in_mine_statistics_list(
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
                        // Success hands over msg.obj itself, with true and "请求成功".
                        _view._get_attence_in_mine_statistics_list(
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
