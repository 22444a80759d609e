/*
 * Maps the CRM version check's outcomes onto the impl's view. Each class keeps the impl it was
 * built with and ignores the one it is invoked with.
 */
package hzkj.hzkj_data_library.data.presenter.update

import hzkj.hzkj_data_library.data.entity.update.UpdateCrmModel

/** The CRM version check's outcomes: no answer, a newer version, or none. */
internal class GetUpdateInfoNoResult(private val impl: PresenterCrmKinderUpdateImpl) : (PresenterCrmKinderUpdateImpl) -> Unit {
    override fun invoke(p1: PresenterCrmKinderUpdateImpl) = impl._view._get_base_update_info(false, null, "请求失败")
}

internal class GetUpdateInfoSuccess(private val impl: PresenterCrmKinderUpdateImpl, private val _model: UpdateCrmModel) : (PresenterCrmKinderUpdateImpl) -> Unit {
    override fun invoke(p1: PresenterCrmKinderUpdateImpl) = impl._view._get_base_update_info(true, _model, "有新版本")
}

internal class GetUpdateInfoFailure(private val impl: PresenterCrmKinderUpdateImpl) : (PresenterCrmKinderUpdateImpl) -> Unit {
    /**
     * Having no newer version still reports false, so the view must read the message, not only the
     * flag, to tell it from 请求失败.
     */
    override fun invoke(p1: PresenterCrmKinderUpdateImpl) = impl._view._get_base_update_info(false, null, "已是最新版本")
}
