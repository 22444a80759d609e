/*
 * Separate methods split the outcomes, so implementers need no flag check; only the loaded case
 * carries the model.
 */
package hzkj.hzkj_data_library.data.view.ekinder.kinder

import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderCrmListModel

/**
 * CRM账号的幼儿园列表: no answer, the kindergartens, or none.
 */
interface ViewCrmKinderListInterface {
    fun GetKinderListNoResult()

    fun GetKinderListLoaded(_model: KinderCrmListModel)

    fun GetKinderListEmpty()
}
