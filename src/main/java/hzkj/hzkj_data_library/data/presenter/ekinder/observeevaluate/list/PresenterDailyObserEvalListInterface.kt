/*
 * Declares the paging calls of the daily observation list, filtered by term, class, status, check
 * status, _is_continuous and group.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

/**
 * 每日观察列表: refresh asks for page 1, load for the page after _page.
 */
interface PresenterDailyObserEvalListInterface {
    fun _get_daily_observe_eva_list_refresh(_term_id: String?, _class_id: String?, _status: String?, _check_status: String?, _is_continuous: String?, _group_id: String?)

    /**
     * Takes refresh's six filters plus _page.
     */
    fun _get_daily_observe_eva_list_load(_term_id: String?, _class_id: String?, _status: String?, _check_status: String?, _is_continuous: String?, _group_id: String?, _page: Int)
}
