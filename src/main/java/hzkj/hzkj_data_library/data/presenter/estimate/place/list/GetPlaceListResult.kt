/*
 * Maps the outcomes of the unfiled-file list request onto the view. Failure and empty data both
 * report false with an empty list and a message, and success hands over msg.obj. Every call
 * reports page 1 with refresh true, so this list is never paged.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.place.list

import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceListModel

private const val _INTERFACE = "/api/evaluate/showUnclassifiedFileListAjax"

/** 网络服务失败 */
class GetPlaceListEmpty(val task: GetPlaceListTask) : (PresenterEstimatePlaceListImpl) -> Unit {
    override fun invoke(impl: PresenterEstimatePlaceListImpl) {
        impl._view._get_estimate_place_list(false, _INTERFACE, ArrayList(), "请求失败", 1, true, null)
    }
}

/** 没有数据 */
class GetPlaceListNone(val task: GetPlaceListTask) : (PresenterEstimatePlaceListImpl) -> Unit {
    override fun invoke(impl: PresenterEstimatePlaceListImpl) {
        // Only the message tells empty data apart from a failed request.
        impl._view._get_estimate_place_list(false, _INTERFACE, ArrayList(), "数据为空", 1, true, null)
    }
}

/** 请求成功 */
class GetPlaceListFound(val task: GetPlaceListTask, val result: EstimatePlaceListModel) : (PresenterEstimatePlaceListImpl) -> Unit {
    override fun invoke(impl: PresenterEstimatePlaceListImpl) {
        impl._view._get_estimate_place_list(true, _INTERFACE, result.msg.obj, "请求成功", 1, true, null)
    }
}
