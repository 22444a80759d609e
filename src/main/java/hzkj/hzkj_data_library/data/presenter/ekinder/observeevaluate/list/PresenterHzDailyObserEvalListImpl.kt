/*
 * Fetches the daily observation evaluation list for a view, either from the first page (refresh)
 * or the page after a given one (load). Both methods build the same request map for
 * /api/obserEval/selectDailyObserEvalListAjax and run it on an Anko background thread through
 * get_model_kinder_base()._get_base_object. The result goes back on the UI thread through one of
 * three callbacks on the held view: no response, data, or empty. Missing ids are sent as "0" and
 * missing filters as empty strings.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaListModel
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyObserveEvaListInterface

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * _view receives every result, and the presenter keeps no other state between calls.
 */
class PresenterHzDailyObserEvalListImpl(val _view: ViewDailyObserveEvaListInterface) : PresenterDailyObserEvalListInterface {

    /**
     * 获取 每日观察 列表（刷新）
     */
    override fun _get_daily_observe_eva_list_refresh(_term_id:String?,_class_id:String?,_status:String?,_check_status:String?,_is_continuous:String?,_group_id:String?) {
        doAsync {
            // The branch and user ids are read from the app context, and each falls back to "0"
            // when get_app_context() returns null; _group_id is sent under the key collect_id.
            val model = get_model_kinder_base()._get_base_object(
                    mapOf(
                            "_interface_name" to "/api/obserEval/selectDailyObserEvalListAjax",
                            "page_no" to 1,
                            "page_size" to HttpRequestInterface.get_HZ_PAGE_SIZE(),
                            "term_id" to (_term_id?:"0"),
                            "class_id" to (_class_id?:"0"),
                            "status" to (_status?:""),
                            "check_status" to (_check_status?:""),
                            "branch_id" to (get_app_context()?.let { get_branch_id(it) }?:"0"),
                            "is_continuous" to (_is_continuous?:""),
                            "collect_id" to (_group_id?:""),
                            "userId" to (get_app_context()?.let { get_user_id(it) }?:"0")
                    ),arrayOf(), ObserveEvaListModel()
            )

            // A null model is reported as no response, kept apart from a reply that holds an empty
            // list.
            if(model == null) {
                uiThread { _view.refreshNoResponse() }
            }else{
                // A reply counts as data only when msg, msg.obj and msg.obj.list are all non-null
                // and the list has at least one entry; any other reply, such as an empty list,
                // goes to refreshEmpty.
                if(model.msg != null && model.msg!!.obj != null && model.msg!!.obj!!.list != null && model.msg!!.obj!!.list!!.size > 0) {
                    uiThread { _view.refreshWithData(model) }
                }else{
                    uiThread { _view.refreshEmpty() }
                }
            }
        }
    }

    /**
     * 获取 每日观察 列表（加载）
     */
    override fun _get_daily_observe_eva_list_load(_term_id:String?,_class_id:String?,_status:String?,_check_status:String?,_is_continuous:String?,_group_id:String?,_page:Int) {
        // The caller passes the page it already shows, and the request asks for the next one, so
        // _page 2 sends page_no 3.
        var page:Int = _page + 1
        doAsync {
            val model = get_model_kinder_base()._get_base_object(
                    mapOf(
                            "_interface_name" to "/api/obserEval/selectDailyObserEvalListAjax",
                            "page_no" to page,
                            "page_size" to HttpRequestInterface.get_HZ_PAGE_SIZE(),
                            "term_id" to (_term_id?:"0"),
                            "class_id" to (_class_id?:"0"),
                            "status" to (_status?:""),
                            "check_status" to (_check_status?:""),
                            "is_continuous" to (_is_continuous?:""),
                            "collect_id" to (_group_id?:""),
                            "branch_id" to (get_app_context()?.let { get_branch_id(it) }?:"0"),
                            "userId" to (get_app_context()?.let { get_user_id(it) }?:"0")

                    ),arrayOf(), ObserveEvaListModel()
            )

            if(model == null) {
                page -= 1
                uiThread { _view.loadNoResponse() }
            }else{
                // This uses the same data test as refresh, so a missing or empty list calls
                // loadEmpty instead of loadWithData.
                if(model.msg != null && model.msg!!.obj != null && model.msg!!.obj!!.list != null && model.msg!!.obj!!.list!!.size > 0) {
                    uiThread { _view.loadWithData(model) }
                }else{
                    page -= 1
                    uiThread { _view.loadEmpty() }
                }
            }
        }
    }
}
