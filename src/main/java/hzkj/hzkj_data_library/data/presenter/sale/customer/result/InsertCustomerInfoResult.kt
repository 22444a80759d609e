/*
 * Turns each outcome of the new-customer insert into a base result on the presenter's view, with
 * /api/sale/addNewKinderAjax as the interface name.
 */
package hzkj.hzkj_data_library.data.presenter.sale.customer.result

import hzkj.hzkj_data_library.data.entity.result.ResultModel

/** The outcomes of InsertCustomerInfoTask: no answer, success, or the server's refusal. */
internal class InsertCustomerInfoNoResult(private val impl: PresenterSaleCustomerResultImpl) : (PresenterSaleCustomerResultImpl) -> Unit {
    override fun invoke(p1: PresenterSaleCustomerResultImpl) = impl._view._get_base_result(false, "/api/sale/addNewKinderAjax", "请求失败", null)
}

internal class InsertCustomerInfoSuccess(private val impl: PresenterSaleCustomerResultImpl) : (PresenterSaleCustomerResultImpl) -> Unit {
    /**
     * Success always shows the fixed text "添加成功", whatever the server said.
     */
    override fun invoke(p1: PresenterSaleCustomerResultImpl) = impl._view._get_base_result(true, "/api/sale/addNewKinderAjax", "添加成功", null)
}

internal class InsertCustomerInfoFailure(private val impl: PresenterSaleCustomerResultImpl, private val _result: ResultModel) : (PresenterSaleCustomerResultImpl) -> Unit {
    /**
     * A refusal without a message falls back to "添加失败".
     */
    override fun invoke(p1: PresenterSaleCustomerResultImpl) = impl._view._get_base_result(false, "/api/sale/addNewKinderAjax", _result.msg?.message ?: "添加失败", null)
}
