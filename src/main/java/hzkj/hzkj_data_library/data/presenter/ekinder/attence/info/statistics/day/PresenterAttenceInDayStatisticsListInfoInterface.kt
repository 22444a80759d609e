/*
 * Declares the day statistics info request; the organisation id may be null here.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.statistics.day

interface PresenterAttenceInDayStatisticsListInfoInterface {
    fun _get_attence_in_day_statistics_list_info(_param_date: String, _param_org_id: String?)
}
