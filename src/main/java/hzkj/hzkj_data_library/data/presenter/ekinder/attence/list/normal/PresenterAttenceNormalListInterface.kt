/*
 * Declares the normal attendance list request for one date.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.normal

interface PresenterAttenceNormalListInterface {
    fun _get_attence_normal_list(_param_date: String)
}
