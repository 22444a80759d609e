/*
 * Loads the more-menu app list for an action on a background Anko thread. On the UI thread, it
 * calls the view held by the presenter directly rather than a presenter method. The view learns
 * whether there was no response, an empty message or loaded data.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HomeMoreMenuListAction(private val presenter: PresenterHzHomeMoreMenuListImpl, private val action: String) : (AnkoAsyncContext<PresenterHzHomeMoreMenuListImpl>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<PresenterHzHomeMoreMenuListImpl>) {
        val mbi = get_model_kinder_base()
        // user_id falls back to an empty string, while branch_id falls back to "0".
        val user_id = get_app_context()?.let { get_user_id(it) } ?: ""
        val branch_id = get_app_context()?.let { get_branch_id(it) } ?: "0"
        var obj = mbi._get_base_object(mapOf(
                "_interface_name" to "/api/pub/selectMobileAppList",
                "user_id" to user_id,
                "action" to action,
                "branch_id" to branch_id
        ), arrayOf(), HomeMoreMenuListModel())
        if (obj == null) {
            asyncContext.uiThread {
                presenter._view.HomeMoreMenuListNoResult()
            }
        } else {
            // Loaded only requires msg and msg.obj to be non-null; no size check is made, so an
            // empty obj still counts as loaded.
            if (obj.msg != null && obj.msg!!.obj != null) {
                asyncContext.uiThread {
                    presenter._view.HomeMoreMenuListLoaded(obj)
                }
            } else {
                asyncContext.uiThread {
                    presenter._view.HomeMoreMenuListEmpty()
                }
            }
        }
    }
}
