/*
 * Fetches the user's kindergarten list on a background Anko thread. The stored phone number is
 * used as the account, and the list can be filtered by an optional name. On the UI thread, the
 * presenter is told whether the call returned nothing, an empty list or items.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.kinder.kinder

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_user_phone
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderCrmListModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GetKinderListAction(
        private val presenter: PresenterCrmKinderListImpl,
        private val searchKey: String?) : (AnkoAsyncContext<PresenterCrmKinderListImpl>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<PresenterCrmKinderListImpl>) {
        val mbi = get_model_kinder_base()
        // Without an application context the account is sent as an empty string.
        val account = get_app_context()?.let { get_user_phone(it) } ?: ""
        var obj = mbi._get_base_object(mapOf(
                "_interface_name" to "/api/selectUserKinderList",
                "service" to 3,
                "account" to account,
                "kinderName" to if (searchKey == null) "" else searchKey
        ), arrayOf(), KinderCrmListModel())
        if (obj == null) {
            asyncContext.uiThread {
                presenter.GetKinderListNoResult()
            }
        } else {
            // A null list and a list of size 0 both lead to the empty callback.
            if (obj.obj != null && obj.obj!!.size > 0) {
                asyncContext.uiThread {
                    presenter.GetKinderListLoaded(obj)
                }
            } else {
                asyncContext.uiThread {
                    presenter.GetKinderListEmpty()
                }
            }
        }
    }
}
