/*
 * Turns each outcome of the customer contact insert into a base result on the presenter's view,
 * with /api/sale/addOrgMemberAjax as the interface name.
 */
package hzkj.hzkj_data_library.data.presenter.sale.customer.result

import hzkj.hzkj_data_library.data.entity.result.ResultModel

/** The outcomes of InsertCustomerContactTask: no answer, success, or the server's refusal. */
internal class InsertCustomerContactNoResult(private val impl: PresenterSaleCustomerResultImpl) : (PresenterSaleCustomerResultImpl) -> Unit {
    /**
     * Reports through the presenter given at construction. The final argument is always null.
     */
    override fun invoke(p1: PresenterSaleCustomerResultImpl) = impl._view._get_base_result(false, "/api/sale/addOrgMemberAjax", "请求失败", null)
}

internal class InsertCustomerContactSuccess(private val impl: PresenterSaleCustomerResultImpl) : (PresenterSaleCustomerResultImpl) -> Unit {
    override fun invoke(p1: PresenterSaleCustomerResultImpl) = impl._view._get_base_result(true, "/api/sale/addOrgMemberAjax", "添加成功", null)
}

internal class InsertCustomerContactFailure(private val impl: PresenterSaleCustomerResultImpl, private val _result: ResultModel) : (PresenterSaleCustomerResultImpl) -> Unit {
    /**
     * The server's message is shown when present; otherwise "添加失败" is shown.
     */
    override fun invoke(p1: PresenterSaleCustomerResultImpl) = impl._view._get_base_result(false, "/api/sale/addOrgMemberAjax", _result.msg?.message ?: "添加失败", null)
}
