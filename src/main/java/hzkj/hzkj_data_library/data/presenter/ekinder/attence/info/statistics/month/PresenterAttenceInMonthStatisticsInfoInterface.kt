/*
 * Declares the month statistics info request by date, type and organisation id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.statistics.month

interface PresenterAttenceInMonthStatisticsInfoInterface {
    fun _get_attence_in_month_statistics_info(_param_date: String, _param_type: String, _param_org_id: String)
}
