/*
 * Declares the punched and not-punched list requests for a date, type and organisation.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.punch

interface PresenterAttencePunchCardListInterface {
    fun _get_attence_already_punch_list(_param_date: String, _param_type: String?, _param_org_id: String, _param_select_type: String?)

    fun _get_attence_none_punch_list(_param_date: String, _param_type: String?, _param_org_id: String)
}
