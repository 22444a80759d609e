/*
 * Declares the day statistics list request for one date.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.statistics.day

interface PresenterAttenceInDayStatisticsListInterface {
    fun _get_attence_in_day_statistics_list(_param_date: String)
}
