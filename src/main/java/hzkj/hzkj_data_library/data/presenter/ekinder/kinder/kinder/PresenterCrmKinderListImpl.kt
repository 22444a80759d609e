/*
 * Starts the kindergarten list request off the main thread. Its three outcomes (no answer, a list,
 * an empty list) pass straight to the view's methods of the same names.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.kinder.kinder

import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderCrmListModel
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewCrmKinderListInterface
import org.jetbrains.anko.doAsync

/**
 * CRM账号的幼儿园列表, filtered by name when a search key is given.
 */
class PresenterCrmKinderListImpl(val _view: ViewCrmKinderListInterface) {

    fun _get_kinder_list(_search_key: String?) {
        doAsync(task = GetKinderListAction(this, _search_key))
    }

    fun GetKinderListNoResult() = _view.GetKinderListNoResult()

    fun GetKinderListLoaded(_model: KinderCrmListModel) = _view.GetKinderListLoaded(_model)

    fun GetKinderListEmpty() = _view.GetKinderListEmpty()
}
