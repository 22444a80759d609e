/*
 * Loads the second-level folders of the evidence storage tree for a directory and institution with
 * the same flow as the child-list task: one remote call in the background, then one UI-thread
 * callback of Empty, None or Found.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.place.folder

import hzkj.hzkj_data_library.base.global.get_model_estimate_base
import hzkj.hzkj_data_library.base.global.get_user_flag
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceFolderSecondListModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Holds impl for the callbacks, and dirId and instId for the request; unlike the child-list task
 * it takes no parent id, and it sends dirId under the key dir_id.
 */
class GetSecondListTask(
        val impl: PresenterEstimatePlaceSecondListImpl,
        private val dirId: String?,
        private val instId: String?): Function1<AnkoAsyncContext<PresenterEstimatePlaceSecondListImpl>, Unit> {
    /**
     * Here obj itself is the sized collection, so an obj of size 0 counts as no data, the same as
     * a null msg or obj.
     */
    override fun invoke(asyncContext: AnkoAsyncContext<PresenterEstimatePlaceSecondListImpl>) {
        /*
        * 调用远程接口,获取取证存放评估渠道二级目录网络服务类
        * */
        val estimatePlaceFolderSecondListModel: EstimatePlaceFolderSecondListModel? = get_model_estimate_base()._get_base_object<EstimatePlaceFolderSecondListModel>(
                mapOf(
                        "_interface_name" to "/api/evaluate/selectFirstDocLibListAjax",
                        "flag" to (get_user_flag() ?: "0"),
                        "dir_id" to (dirId ?: ""),
                        "inst_id" to instId,
                        "user_id" to (get_user_id() ?: "")
                ),
                arrayOf(),
                EstimatePlaceFolderSecondListModel()
        )
        //判断网络请求是否成功
        if(estimatePlaceFolderSecondListModel == null) {
            /*
            * 网络服务失败,执行回参动作
            * */
            asyncContext.uiThread(GetSecondListEmpty(task = this))
            // A null model is the only failure signal checked, and it gets Empty, not None.
            return
        }
        //判断是否有数据
        if(estimatePlaceFolderSecondListModel.msg?.obj == null ||
                estimatePlaceFolderSecondListModel.msg.obj!!.size <= 0) {
            /*
            * 没有数据,执行回参动作
            * */
            asyncContext.uiThread(GetSecondListNone(task = this))
            return
        }

        /*
        * 网络请求成功,执行回参动作
        * */
        asyncContext.uiThread(GetSecondListFound(task = this, result = estimatePlaceFolderSecondListModel))
    }
}
