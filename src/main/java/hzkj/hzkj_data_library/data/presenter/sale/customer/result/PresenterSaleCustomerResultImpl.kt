/*
 * Starts the customer and contact inserts on Anko background threads. The tasks receive this
 * presenter and reach the view through it.
 */
package hzkj.hzkj_data_library.data.presenter.sale.customer.result

import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync

/**
 * 新增客户 and 新增客户联系人: each outcome reaches the view as a base result.
 */
class PresenterSaleCustomerResultImpl(val _view: ViewBaseResultInterface) {

    fun _insert_customer_contact(_customer_id: String?, _user_department: String?, _user_job: String?, _user_name: String?, _user_phone: String?) {
        // Every field may be null and is handed to the task unchanged.
        doAsync(task = InsertCustomerContactTask(this, _customer_id, _user_department, _user_job, _user_name, _user_phone))
    }

    fun _insert_customer_info(_contact_count: String?, _kinder_json: String?, _major_json: String?, _contact_json: String?) {
        // The JSON strings go to the task as given.
        doAsync(task = InsertCustomerInfoTask(this, _contact_count, _kinder_json, _major_json, _contact_json))
    }
}
