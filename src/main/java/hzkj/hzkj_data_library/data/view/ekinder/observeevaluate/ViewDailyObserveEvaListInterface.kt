/*
 * Answers come two ways. A flagged callback carries the rows alone, and six flagless methods cover
 * refresh and load, three each, split into no answer, data and none. Only the data methods get the
 * whole model.
 */
package hzkj.hzkj_data_library.data.view.ekinder.observeevaluate

import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaListModel

/**
 * 观察评价: the group list answers through _get_daily_observe_eva_list, the daily list through the
 * refresh and load callbacks.
 */
interface ViewDailyObserveEvaListInterface {
    fun _get_daily_observe_eva_list(_result: Boolean, _interface_name: String, _model: ArrayList<ObserveEvaListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)

    fun refreshNoResponse()

    fun refreshWithData(_model: ObserveEvaListModel)

    fun refreshEmpty()

    fun loadNoResponse()

    fun loadWithData(_model: ObserveEvaListModel)

    fun loadEmpty()
}
