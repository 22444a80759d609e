/*
 * Starts the homepage picture request on an Anko background thread and leaves all of its work to
 * GetBannerInfoTask.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.banner

import hzkj.hzkj_data_library.data.view.estimate.banner.ViewEstimateBannerInterface
import org.jetbrains.anko.doAsync

class PresenterEstimateBannerInfoImpl(val _view: ViewEstimateBannerInterface) {

    /** 获取首页图片 */
    fun _get_banner_info() {
        doAsync(task = GetBannerInfoTask(this))
    }
}
