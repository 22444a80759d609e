/*
 * Fetches pages of observation-evaluation records for one collection from the
 * "/api/obserEval/selectCollectObserEvalListAjax" endpoint and hands each result to the view. Both
 * methods build the same parameter map and run the request on a background thread with Anko's
 * doAsync. Each then posts exactly one callback to the view through uiThread. Refresh always
 * targets page 1, while load targets the page after the one the caller passes in. A null response,
 * or a response whose msg, obj or list is null or empty, is reported as a failure with an empty
 * list.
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
 * 功能：观察评价
 * 描述：观察评价集合列表数据管理者实现
 */
class PresenterHzDailyObserEvalGroupListImpl(val _view: ViewDailyObserveEvaListInterface): PresenterDailyObserEvalGroupListInterface{
    override fun _get_daily_observe_eva_list_refresh(_term_id: String?, _class_id: String?, _group_id: String?) {
        doAsync{
            // Null term, class, branch or user ids are sent as "0" and a null collection id as an
            // empty string, so the request is still made when the app context or a selection is
            // missing.
            val mbi = get_model_kinder_base()
            val list = mbi._get_base_object(mapOf(
                    "_interface_name" to "/api/obserEval/selectCollectObserEvalListAjax",
                    "page_no" to 1,//页码
                    "page_size" to HttpRequestInterface.get_HZ_PAGE_SIZE(),//页大小
                    "term_id" to (_term_id?:"0"),//学期id
                    "class_id" to (_class_id?:"0"),//班级id
                    "branch_id" to (get_app_context()?.let { get_branch_id(it) }?:"0"),//分公司id
                    "collect_id" to (_group_id?:""),//集合id
                    "userId" to (get_app_context()?.let { get_user_id(it) }?:"0")//用户id
            ),arrayOf(),ObserveEvaListModel())
            if(list == null){
                uiThread {
                    _view._get_daily_observe_eva_list(false,"/api/obserEval/selectCollectObserEvalListAjax",ArrayList(),"请求失败",1,true,null)
                }
            }else{
                // Each level is checked in turn so a partial response body cannot throw. An empty
                // list counts as a failure with the data-empty message rather than as a success.
                if(list.msg != null && list.msg.obj != null && list.msg.obj.list != null && list.msg.obj.list.size > 0){
                    uiThread {
                        // The reported page is 1 and the sixth argument is true, which separates
                        // refresh callbacks from load callbacks.
                        _view._get_daily_observe_eva_list(true,"/api/obserEval/selectCollectObserEvalListAjax",list.msg.obj.list,"请求成功",1,true,null)
                    }
                }else{
                    uiThread {
                        _view._get_daily_observe_eva_list(false,"/api/obserEval/selectCollectObserEvalListAjax",ArrayList(),"数据为空",1,true,null)
                    }
                }
            }
        }
    }

    override fun _get_daily_observe_eva_list_load(_term_id: String?, _class_id: String?, _group_id: String?, _page: Int) {
        // Computed before the background block so every branch reports against the same number;
        // for example, _page 2 requests page 3.
        val page = _page+1
        doAsync{
            val mbi = get_model_kinder_base()
            val list = mbi._get_base_object(mapOf(
                    "_interface_name" to "/api/obserEval/selectCollectObserEvalListAjax",
                    "page_no" to page,//页码
                    "page_size" to HttpRequestInterface.get_HZ_PAGE_SIZE(),//页大小
                    "term_id" to (_term_id?:"0"),//学期id
                    "class_id" to (_class_id?:"0"),//班级id
                    "collect_id" to (_group_id?:""),//集合id
                    "branch_id" to (get_app_context()?.let { get_branch_id(it) }?:"0"),//分公司id
                    "userId" to (get_app_context()?.let { get_user_id(it) }?:"0")//用户id
            ),arrayOf(),ObserveEvaListModel())
            if(list == null){
                uiThread {
                    // Reporting page-1 returns the caller's own _page on failure, for example 2
                    // after a failed request for page 3, so a retry asks for page 3 again.
                    _view._get_daily_observe_eva_list(false,"/api/obserEval/selectCollectObserEvalListAjax",ArrayList(),"请求失败",page-1,false,null)
                }
            }else{
                if(list.msg != null && list.msg.obj != null && list.msg.obj.list != null && list.msg.obj.list.size > 0){
                    uiThread {
                        // Only a successful, non-empty load reports the advanced page number.
                        _view._get_daily_observe_eva_list(true,"/api/obserEval/selectCollectObserEvalListAjax",list.msg.obj.list,"请求成功",page,false,null)
                    }
                }else{
                    uiThread {
                        _view._get_daily_observe_eva_list(false,"/api/obserEval/selectCollectObserEvalListAjax",ArrayList(),"数据为空",page-1,false,null)
                    }
                }
            }
        }
    }

}
