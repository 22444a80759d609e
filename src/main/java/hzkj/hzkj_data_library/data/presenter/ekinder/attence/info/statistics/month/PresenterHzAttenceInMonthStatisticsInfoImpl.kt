/*
 * Fetches attendance statistics for a date, a type and an org id on a background thread and
 * reports the result to a view. Its flow matches the day presenter: it chooses the endpoint path
 * by deployment flag, reads branch and user ids with a fallback of "0", and calls the model with
 * one parameter map. It then switches to the UI thread to invoke the view callback once. Its test
 * for empty data goes further, down to the list inside the response object.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.statistics.month

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_model_attence_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMonthStatisticsInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzAttenceInMonthStatisticsInfoImpl (val _view: ViewAttenceInMonthStatisticsInfoInterface) : PresenterAttenceInMonthStatisticsInfoInterface {

    override fun _get_attence_in_month_statistics_info (
        _param_date: String,
        _param_type: String,
        _param_org_id: String
    ) {
        // The chosen path is sent in the parameter map and also returned to the view with every
        // outcome.
        val _interface_name = if (get_cloud_or_app()) {
            //接口名称
            "/api/attendance/icd/selectAttendStatisticsInfoAjax"
        } else {
            //接口名称
            "/api/attendance/selectAttendStatisticsInfoAjax"
        }

        /**
         * 异步处理
         */
        doAsync {

            //数据模型
            val mai = get_model_attence_hz()

            /**
             * 获取机构id
             */
            var branch_id = "0"
            // A missing app context or branch id leaves "0"; the user id lookup below uses the
            // same fallback.
            get_app_context()?.let {
                branch_id = get_branch_id(it) ?: "0"
            }

            /**
             * 获取用户id
             */
            var user_id = "0"
            get_app_context()?.let {
                user_id = get_user_id(it) ?: "0"
            }

            /**
             * 派遣数据
             */
            val o = mai._get_attence_in_month_statistics_info (
                mapOf(
                    "_interface_name" to _interface_name,
                    "branch_id" to branch_id,
                    "user_id" to user_id,
                    "org_id" to _param_org_id,
                    "type" to _param_type,
                    "date" to _param_date
                )
            ) as AttenceInMonthStatisticsInfoModel?

            /**
             * 看是否请求成功
             */
            if (o == null) {
                // A null model result is reported as a request failure, with a null payload.
                uiThread {
                    _view._get_attence_in_month_statistics_info (
                        false, _interface_name, null, "请求失败"
                    )
                }
            } else {
                // Empty data covers missing msg, obj or list, and also a list of size zero. For
                // example, an obj whose list has 0 entries reaches the view as false, null,
                // "数据为空". Only a list with at least one entry counts as success.
                if (o!!.msg == null || o!!.msg!!.obj == null || o!!.msg!!.obj!!.list == null || o!!.msg!!.obj!!.list!!.size <= 0) {
                    uiThread {
                        _view._get_attence_in_month_statistics_info (
                            false, _interface_name, null, "数据为空"
                        )
                    }
                } else {
                    // On success the whole obj is passed on, not just its list, so the view also
                    // receives any other fields it carries.
                    uiThread {
                        _view._get_attence_in_month_statistics_info (
                            true, _interface_name, o!!.msg!!.obj, "请求成功"
                        )
                    }
                }
            }
        }
    }
}
