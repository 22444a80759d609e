/*
 * Maps the kindergarten version check's four outcomes onto the view from impl.get_view(). Only
 * success hands over a model, and that model is the obj inside msg.
 */
package hzkj.hzkj_data_library.data.presenter.update

import hzkj.hzkj_data_library.data.entity.update.UpdateKinderModel

/** The kindergarten version check's outcomes: no answer, an answer without msg, a newer version, or none. */
internal class PresenterHzKinderUpdateInfoNoResult(private val impl: PresenterHzKinderUpdateImpl) : (PresenterHzKinderUpdateImpl) -> Unit {
    /**
     * A missing answer and an empty one both report false with null and differ only by message.
     */
    override fun invoke(p1: PresenterHzKinderUpdateImpl) = impl.get_view()._get_base_update_info(false, null, "请求失败")
}

internal class PresenterHzKinderUpdateInfoNoMsg(private val impl: PresenterHzKinderUpdateImpl) : (PresenterHzKinderUpdateImpl) -> Unit {
    override fun invoke(p1: PresenterHzKinderUpdateImpl) = impl.get_view()._get_base_update_info(false, null, "数据为空")
}

internal class PresenterHzKinderUpdateInfoSuccess(private val impl: PresenterHzKinderUpdateImpl, private val _model: UpdateKinderModel) : (PresenterHzKinderUpdateImpl) -> Unit {
    /**
     * Reads msg.obj directly, so whatever it holds reaches the view with true, null included.
     */
    override fun invoke(p1: PresenterHzKinderUpdateImpl) = impl.get_view()._get_base_update_info(true, _model.msg.obj, "有新版本")
}

internal class PresenterHzKinderUpdateInfoFailure(private val impl: PresenterHzKinderUpdateImpl, private val _model: UpdateKinderModel) : (PresenterHzKinderUpdateImpl) -> Unit {
    /**
     * The server's own message wins, and 已是最新版本 shows only when msg.message is null.
     */
    override fun invoke(p1: PresenterHzKinderUpdateImpl) = impl.get_view()._get_base_update_info(false, null, _model.msg.message ?: "已是最新版本")
}
