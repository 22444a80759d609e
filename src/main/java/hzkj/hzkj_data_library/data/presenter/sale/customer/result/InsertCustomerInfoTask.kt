/*
 * Background task that submits a new customer record in a single request to the sale model. The
 * caller passes three payloads already serialized as JSON strings, plus a contact count. The
 * outcome is posted to the UI thread as a no-result, success or failure handler.
 */
package hzkj.hzkj_data_library.data.presenter.sale.customer.result

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_sale_base
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class InsertCustomerInfoTask(
        private val impl: PresenterSaleCustomerResultImpl,
        private val contactCount: String?,
        private val kinderJson: String?,
        private val majorJson: String?,
        private val contactJson: String?
) : (AnkoAsyncContext<PresenterSaleCustomerResultImpl>) -> Unit{
    
    override fun invoke(p1: AnkoAsyncContext<PresenterSaleCustomerResultImpl>) {
        val mbi = get_model_sale_base()
        
        val userId = get_app_context()?.let { get_user_id(it) } ?: "0"

        // kinder_id is always sent as "0". A null count becomes "0", and null payloads become
        // empty strings, so every key is always present.
        val map: Map<String, Any> = mapOf(
            "_interface_name" to "/api/sale/addNewKinderAjax",
            "userId" to userId,
            "kinder_id" to "0",
            "userSum" to (contactCount ?: "0"),
            "kinder" to (kinderJson ?: ""),
            "orgMember" to (majorJson ?: ""),
            "userList" to (contactJson ?: "")
        )

        val result = mbi._get_base_result(map)

        // A null result goes to the no-result handler. When msg.success is true the success
        // handler runs. Any other outcome hands the result to the failure handler.
        if (result == null) {
            p1.uiThread(InsertCustomerInfoNoResult(impl))
        } else {
            if ((result as ResultModel).msg?.success == true) {
                p1.uiThread(InsertCustomerInfoSuccess(impl))
            }else {
                p1.uiThread(InsertCustomerInfoFailure(impl, result))
            }
        }
    }
}
