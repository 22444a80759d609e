/*
 * Declares the request for a department's numbers on a date for one organisation.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.department

interface PresenterAttenceDepartmentNumberInfoInterface {
    fun _get_attence_department_number_info(_param_date: String, _param_org_id: String)
}
