/*
 * Loads the child folders under a parent folder of the evidence storage tree in an Anko background
 * block and reports back on the UI thread. invoke builds the request parameters from the
 * constructor arguments and the current user, makes one remote call, then posts one callback
 * carrying this task: Empty on a null model, None when obj or its list is missing or empty, and
 * Found with the whole model otherwise.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.place.folder

import hzkj.hzkj_data_library.base.global.get_model_estimate_base
import hzkj.hzkj_data_library.base.global.get_user_flag
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceFolderChildListModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/*
* 获取取证存放下级目录列表网络服务类
*
* */
class GetChildListTask(val impl: PresenterEstimatePlaceChildListImpl,
                       private val dirId: String?,
                       private val instId: String?,
                       private val parentId: String?): Function1<AnkoAsyncContext<PresenterEstimatePlaceChildListImpl>, Unit> {
    /**
     * Null arguments are replaced before sending. For example, dirId=null and parentId=null give
     * dl_id "" and parent_id "0", and a missing user flag gives flag "0". instId goes through
     * unchanged even when null.
     */
    override fun invoke(asyncContext: AnkoAsyncContext<PresenterEstimatePlaceChildListImpl>) {
        /*
        * 调用远程接口,获取取证存放下级目录列表
        * */
        val estimatePlaceFolderChildListModel: EstimatePlaceFolderChildListModel? = get_model_estimate_base()._get_base_object<EstimatePlaceFolderChildListModel>(
                mapOf(
                        "_interface_name" to "/api/evaluate/selectDocLibListAjax",
                        "flag" to (get_user_flag() ?: "0"),
                        "dl_id" to (dirId ?: ""),
                        "inst_id" to instId,
                        "parent_id" to (parentId ?: "0"),
                        "user_id" to (get_user_id() ?: "")
                ),
                arrayOf(),
                EstimatePlaceFolderChildListModel()
        )
        //判断网络请求是否成功
        if(estimatePlaceFolderChildListModel == null) {
            /*
            * 网络服务失败,执行回参动作
            * */
            asyncContext.uiThread(GetChildListEmpty(task = this))
            return
        }
        //判断是否有数据
        if(estimatePlaceFolderChildListModel.msg?.obj?.list == null ||
                estimatePlaceFolderChildListModel.msg.obj!!.list!!.size <= 0) {
            /*
            * 没有数据,执行回参动作
            * */
            asyncContext.uiThread(GetChildListNone(task = this))
            // Past this return the list is known to hold at least one element.
            return
        }

        /*
        * 网络请求成功,执行回参动作
        * */
        asyncContext.uiThread(GetChildListFound(task = this, result = estimatePlaceFolderChildListModel))

    }
}
