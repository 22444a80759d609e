/*
 * Declares the shift list request for one date.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.shift

interface PresenterAttenceShiftListInterface {
    fun _get_attence_shift_list(_param_date: String)
}
