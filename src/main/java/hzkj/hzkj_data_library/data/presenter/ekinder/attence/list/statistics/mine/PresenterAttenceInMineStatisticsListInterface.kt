/*
 * Declares the mine statistics list request for one date.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.statistics.mine

interface PresenterAttenceInMineStatisticsListInterface {
    fun _get_attence_in_mine_statistics_list(_param_date: String)
}
