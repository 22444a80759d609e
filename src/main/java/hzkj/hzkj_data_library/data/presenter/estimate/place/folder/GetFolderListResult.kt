/*
 * Maps each outcome of the second-level and child-level folder requests onto the matching view
 * call. A failed request and an empty result both report false with an empty list and differ only
 * in the message, so the view never receives a null list. Every call reports page 1 with refresh
 * true.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.place.folder

import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceFolderChildListModel
import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceFolderSecondListModel

/**
 * Both strings are only reported to the view as the interface name. No request is sent from this
 * file.
 */
private const val _SECOND_INTERFACE = "/api/evaluate/selectFirstDocLibListAjax"
private const val _CHILD_INTERFACE = "/api/evaluate/selectDocLibListAjax"

/** 网络服务失败 */
class GetSecondListEmpty(val task: GetSecondListTask) : (PresenterEstimatePlaceSecondListImpl) -> Unit {
    override fun invoke(impl: PresenterEstimatePlaceSecondListImpl) {
        impl._view._get_estimate_place_folder_second_list(false, _SECOND_INTERFACE, ArrayList(), "请求失败", 1, true, null)
    }
}

/** 没有数据 */
class GetSecondListNone(val task: GetSecondListTask) : (PresenterEstimatePlaceSecondListImpl) -> Unit {
    override fun invoke(impl: PresenterEstimatePlaceSecondListImpl) {
        // Empty data is also reported as false, with "数据为空" as its message.
        impl._view._get_estimate_place_folder_second_list(false, _SECOND_INTERFACE, ArrayList(), "数据为空", 1, true, null)
    }
}

/** 请求成功 */
class GetSecondListFound(val task: GetSecondListTask, val result: EstimatePlaceFolderSecondListModel) : (PresenterEstimatePlaceSecondListImpl) -> Unit {
    override fun invoke(impl: PresenterEstimatePlaceSecondListImpl) {
        // In the second-level model, msg.obj is the list itself.
        impl._view._get_estimate_place_folder_second_list(true, _SECOND_INTERFACE, result.msg.obj, "请求成功", 1, true, null)
    }
}

/** 网络服务失败 */
class GetChildListEmpty(val task: GetChildListTask) : (PresenterEstimatePlaceChildListImpl) -> Unit {
    override fun invoke(impl: PresenterEstimatePlaceChildListImpl) {
        // These have the same shape as the second-level outcomes but use the child endpoint.
        impl._view._get_estimate_place_folder_child_list(false, _CHILD_INTERFACE, ArrayList(), "请求失败", 1, true, null)
    }
}

/** 没有数据 */
class GetChildListNone(val task: GetChildListTask) : (PresenterEstimatePlaceChildListImpl) -> Unit {
    override fun invoke(impl: PresenterEstimatePlaceChildListImpl) {
        impl._view._get_estimate_place_folder_child_list(false, _CHILD_INTERFACE, ArrayList(), "数据为空", 1, true, null)
    }
}

/** 请求成功 */
class GetChildListFound(val task: GetChildListTask, val result: EstimatePlaceFolderChildListModel) : (PresenterEstimatePlaceChildListImpl) -> Unit {
    override fun invoke(impl: PresenterEstimatePlaceChildListImpl) {
        // The child-level model wraps its list, so the view gets msg.obj.list.
        impl._view._get_estimate_place_folder_child_list(true, _CHILD_INTERFACE, result.msg.obj.list, "请求成功", 1, true, null)
    }
}
