/*
 * Declares the punch count request for a date and an organisation id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.punch

interface PresenterAttencePunchCardNumberInfoInterface {
    fun _get_attence_punch_card_number_info(_param_date: String, _param_org_id: String)
}
