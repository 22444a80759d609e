/*
 * Fetches the homepage banner pictures off the UI thread and hands the outcome to the presenter on
 * the UI thread, posting exactly one callback per run: Empty when no model comes back, Invalid
 * when obj is empty or success is false, and Valid otherwise.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.banner

import hzkj.hzkj_data_library.base.global.get_model_estimate_base
import hzkj.hzkj_data_library.data.entity.estimate.banner.EstimateBannerInfoModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/*
* 获取滚动图片网络服务接口调用类
* */
class GetBannerInfoTask(val impl: PresenterEstimateBannerInfoImpl):
        Function1<AnkoAsyncContext<PresenterEstimateBannerInfoImpl>, Unit> {
    override fun invoke(asyncContext: AnkoAsyncContext<PresenterEstimateBannerInfoImpl>) {
        /*
        * 调用远程接口,获取滚动图片信息
        * */
        val estimateBannerModel: EstimateBannerInfoModel? = get_model_estimate_base()._get_base_object<EstimateBannerInfoModel>(
                        mapOf(
                                "_interface_name" to "/api/common/getHomepagePicture"
                        ),
                arrayOf(),
                EstimateBannerInfoModel()
        )
        //判断网络请求是否成功
        if(estimateBannerModel == null) {
            /*
            * 网络服务失败,执行回参动作
            * */
            asyncContext.uiThread(GetBannerInfoEmpty(task = this))
            // Each early return keeps a run from posting a second callback after the first.
            return
        }
        //判断是否验证成功
        if(estimateBannerModel.msg?.obj.isNullOrEmpty() || !estimateBannerModel.msg.success!!) {
            /*
            * 网络请求失败,验证失败,执行回参动作
            * */
            asyncContext.uiThread(GetBannerInfoInvalid(task = this, result = estimateBannerModel))
            // The check short-circuits, so success is read only when msg exists and obj is
            // non-empty; for example, a present obj with success false lands here rather than in
            // Valid.
            return
        }
        /*
        * 网络请求成功,执行回参动作
        * */
        asyncContext.uiThread(GetBannerInfoValid(task = this, result = estimateBannerModel))
    }
}
