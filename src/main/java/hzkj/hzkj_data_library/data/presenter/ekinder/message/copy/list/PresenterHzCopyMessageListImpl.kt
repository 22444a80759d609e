/*
 * Fetches the paged list of copied task messages from one endpoint on a background thread, then
 * reports each outcome to the held view on the UI thread. Refresh always asks for page 1, and load
 * asks for the page after the one passed in. Both build the same parameter map, with user and
 * branch ids falling back to "0" when there is no app context.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.message.copy.list

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.message.copy.MessageCopyModel
import hzkj.hzkj_data_library.data.view.ekinder.message.ViewCopyMessageListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 功能：抄送消息列表表示图impl
 */
class PresenterHzCopyMessageListImpl(_view: ViewCopyMessageListInterface) : PresenterCopyMessageListInterface {

    /**
     * Every result is sent back through this view, with a success flag, the endpoint path, a list,
     * a message, a page number and a refresh flag.
     */
    val _view: ViewCopyMessageListInterface

    init {
        this._view = _view
    }
    /**
     * The sixth callback argument is true here and false in load, which tells the view whether the
     * list should be replaced or appended.
     */
    override fun _get_message_list_refresh() {
        doAsync {
            val mESBase = get_model_kinder_base()
            val _result =  mESBase._get_base_object(
                mapOf(Pair("_interface_name", "/api/process/selectTaskMessagePagingAjax"),
                    Pair("page_no",1),
                    Pair("page_size",HttpRequestInterface._HZ_PAGE_SIZE),
                    Pair("user_id", get_app_context()?.let { get_user_id(it) } ?: "0"),
                    Pair("branch_id", get_app_context()?.let { get_branch_id(it) } ?: "0")),
                arrayOf<String>(),
                MessageCopyModel()
            )


            // A null result means the request failed, so the view gets an empty list and "请求失败".
            if(_result == null){uiThread { _view._get_copy_message_list(false,"/api/process/selectTaskMessagePagingAjax",ArrayList(),"请求失败",1,true,null)} }
            else{
                // Data only counts as present when obj and its list are non-null and the list is
                // non-empty; otherwise the view gets "数据为空".
                if( _result.obj != null && _result.obj.list != null && _result.obj.list.size  > 0){
                    uiThread { _view._get_copy_message_list(true,"/api/process/selectTaskMessagePagingAjax",_result.obj.list,"请求成功",1, true,null) } }
                else uiThread { _view._get_copy_message_list(false,"/api/process/selectTaskMessagePagingAjax", ArrayList(),"数据为空",1, true,null)}
            }

        }
    }

    override fun _get_message_list_load(_page:Int) {
        // For example, _page 2 requests page 3.
        var page = _page + 1
        doAsync {
            val mESBase = get_model_kinder_base()
            val _result =  mESBase._get_base_object(
                mapOf(Pair("_interface_name", "/api/process/selectTaskMessagePagingAjax"),
                    Pair("page_no",page),
                    Pair("page_size",HttpRequestInterface._HZ_PAGE_SIZE),
                    Pair("user_id", get_app_context()?.let { get_user_id(it) } ?: "0"),
                    Pair("branch_id", get_app_context()?.let { get_branch_id(it) } ?: "0")),
                arrayOf<String>(),
                MessageCopyModel()
            )


            if(_result == null){
                // nothing loaded: step back to the previous page
                page--
                uiThread { _view._get_copy_message_list(false,"/api/process/selectTaskMessagePagingAjax",ArrayList(),"请求失败",page,false,null)}
            }
            else{
                if( _result.obj != null && _result.obj.list != null && _result.obj.list.size  > 0){
                    uiThread { _view._get_copy_message_list(true,"/api/process/selectTaskMessagePagingAjax",_result.obj.list,"请求成功", page, false,null) } }
                else {
                    // An empty page also steps back, so with _page 2 the view receives 2 again and
                    // keeps its last page that had data.
                    page--
                    uiThread { _view._get_copy_message_list(false,"/api/process/selectTaskMessagePagingAjax", ArrayList(),"数据为空", page, false,null)}
                }
            }
        }
    }
}
