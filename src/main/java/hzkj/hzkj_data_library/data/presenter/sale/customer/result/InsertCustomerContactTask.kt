/*
 * Background task that adds a contact to an existing customer. It builds the request from the
 * constructor values, sends it through the sale model off the main thread, and then posts one of
 * three result handlers back to the UI thread. Its type matches the task function that Anko's
 * async runner expects.
 */
package hzkj.hzkj_data_library.data.presenter.sale.customer.result

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_sale_base
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONObject

/** 插入联系人的请求任务 */
internal class InsertCustomerContactTask(
        private val impl: PresenterSaleCustomerResultImpl,
        private val customerId: String?,
        private val userDepartment: String?,
        private val userJob: String?,
        private val userName: String?,
        private val userPhone: String?
) : (AnkoAsyncContext<PresenterSaleCustomerResultImpl>) -> Unit{
    
    override fun invoke(p1: AnkoAsyncContext<PresenterSaleCustomerResultImpl>) {
        val mbi = get_model_sale_base()
        
        // The user id falls back to "0" when there is no app context or the lookup yields null, so
        // the request always carries a user_id.
        val userId = get_app_context()?.let { get_user_id(it) } ?: "0"
        
        val orgMap: MutableMap<String, Any> = mutableMapOf()
        // Null inputs are sent as empty strings rather than left out, so both JSON objects always
        // contain all of their keys.
        orgMap["org_id"] = customerId ?: ""
        orgMap["dept"] = userDepartment ?: ""
        orgMap["dept_position"] = userJob ?: ""
        
        val userMap: MutableMap<String, Any> = mutableMapOf()
        userMap["name"] = userName ?: ""
        userMap["mobile_phone"] = userPhone ?: ""
        
        // orgObj 和 userObj 以 JSON 字符串形式提交
        val nestedParams: Map<String, Any> = mapOf(
            "_interface_name" to "/api/sale/addOrgMemberAjax",
            "user_id" to userId,
            "orgObj" to JSONObject(orgMap).toString(),
            "userObj" to JSONObject(userMap).toString()
        )
        
        val map = nestedParams

        val result = mbi._get_base_result(map)

        // A null result goes to the no-result handler. Otherwise, msg.success being exactly true
        // picks the success handler, and false or a missing flag passes the whole result to the
        // failure handler.
        if (result == null) {
            p1.uiThread(InsertCustomerContactNoResult(impl))
        } else {
            if ((result as ResultModel).msg?.success == true) {
                p1.uiThread(InsertCustomerContactSuccess(impl))
            }else {
                p1.uiThread(InsertCustomerContactFailure(impl, result))
            }
        }
    }
}
