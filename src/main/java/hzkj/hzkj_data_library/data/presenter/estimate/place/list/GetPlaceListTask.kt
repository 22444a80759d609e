/*
 * Fetches the list of unclassified files for a directory and institution in an Anko background
 * block, then posts one UI-thread callback built with this task: Empty when the call yields no
 * model, None when msg or obj is missing or obj has no elements, and Found with the whole model
 * otherwise.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.place.list

import hzkj.hzkj_data_library.base.global.get_model_estimate_base
import hzkj.hzkj_data_library.base.global.get_user_flag
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceListModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/*
* 获取取证存放列表网络服务类
* */
class GetPlaceListTask(
        val impl: PresenterEstimatePlaceListImpl,
        private val dirId: String?,
        private val instId: String?): Function1<AnkoAsyncContext<PresenterEstimatePlaceListImpl>, Unit> {
    /**
     * Uses the same parameter defaults as the folder tasks: flag falls back to "0", user_id and
     * dir_id fall back to "", and inst_id is sent as given, null included.
     */
    override fun invoke(asyncContext: AnkoAsyncContext<PresenterEstimatePlaceListImpl>) {
        /*
        * 调用远程接口,获取取证存放列表信息
        * */
        val estimatePlaceListModel: EstimatePlaceListModel? = get_model_estimate_base()._get_base_object<EstimatePlaceListModel>(
                mapOf(
                        "_interface_name" to "/api/evaluate/showUnclassifiedFileListAjax",
                        "flag" to (get_user_flag() ?: "0"),
                        "user_id" to (get_user_id() ?: ""),
                        "dir_id" to (dirId ?: ""),
                        "inst_id" to instId
                ), arrayOf(), EstimatePlaceListModel()
        )

        //判断网络请求是否成功
        if(estimatePlaceListModel == null) {
            /*
            * 网络服务失败,执行回参动作
            * */
            asyncContext.uiThread(GetPlaceListEmpty(task = this))
            return
        }
        //判断是否有数据
        if(estimatePlaceListModel.msg?.obj == null ||
                estimatePlaceListModel.msg.obj!!.size <= 0) {
            /*
            * 数据加载失败,执行回参动作
            * */
            asyncContext.uiThread(GetPlaceListNone(task = this))
            // Returning keeps None and Found exclusive, so the presenter sees one outcome per run.
            return
        }

        /*
        * 网络请求成功,执行回参动作
        * */
        asyncContext.uiThread(GetPlaceListFound(task = this, result = estimatePlaceListModel))

    }
}
