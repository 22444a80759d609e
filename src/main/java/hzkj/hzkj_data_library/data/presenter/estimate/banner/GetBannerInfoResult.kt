/*
 * Turns each outcome of the homepage picture request into one call on the presenter's view.
 * Failure carries a fixed message or the server's message, and success carries the pictures. Each
 * outcome is a function object applied to the presenter.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.banner

import hzkj.hzkj_data_library.data.entity.estimate.banner.EstimateBannerInfoModel

private const val _INTERFACE = "/api/common/getHomepagePicture"

/** 网络服务失败 */
class GetBannerInfoEmpty(val task: GetBannerInfoTask) : (PresenterEstimateBannerInfoImpl) -> Unit {
    override fun invoke(impl: PresenterEstimateBannerInfoImpl) {
        impl._view._get_banner_info(false, _INTERFACE, null, "请求失败")
    }
}

/** 验证失败 */
class GetBannerInfoInvalid(val task: GetBannerInfoTask, val result: EstimateBannerInfoModel) : (PresenterEstimateBannerInfoImpl) -> Unit {
    override fun invoke(impl: PresenterEstimateBannerInfoImpl) {
        // Falls back to "数据为空" when the server gives no message.
        impl._view._get_banner_info(false, _INTERFACE, null, result.msg?.message ?: "数据为空")
    }
}

/** 请求成功 */
class GetBannerInfoValid(val task: GetBannerInfoTask, val result: EstimateBannerInfoModel) : (PresenterEstimateBannerInfoImpl) -> Unit {
    override fun invoke(impl: PresenterEstimateBannerInfoImpl) {
        impl._view._get_banner_info(true, _INTERFACE, result.msg.obj, null)
    }
}
