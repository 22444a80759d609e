/*
 * Presenters for the question-and-reply part of the evaluation module: a hint check, the question
 * list, the replies to one question, and saving a reply. Each builds its request with _user_map
 * and relies on _get_object, _get_list or _get_result from PresenterEstimateBaseImpl to run it and
 * call back. Lists always reach their views as page 1 with refresh true, so none of them is paged.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.interact

import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractHintInfoModel
import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractListModel
import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractReplyListModel
import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.estimate.interact.ViewEstimateInteractHintInfoInterface
import hzkj.hzkj_data_library.data.view.estimate.interact.ViewEstimateInteractListInterface
import hzkj.hzkj_data_library.data.view.estimate.interact.ViewEstimateInteractReplyListInterface

class PresenterEstimateInteractHintImpl(val _view: ViewEstimateInteractHintInfoInterface) : PresenterEstimateBaseImpl() {

    /** 是否有未读或有新回复的问题 */
    fun _get_interact_hint_info() {
        val _interface = "/api/evaluate/selectInteractHintAjax"
        _get_object(_user_map("_interface_name" to _interface), EstimateInteractHintInfoModel()) {
            // A null response reports false, a null hint and "请求失败".
            _view._get_interact_hint_info(it?.msg?.success ?: false, _interface, it?.msg?.obj, it?.msg?.message ?: "请求失败")
        }
    }
}

class PresenterEstimateInteractListImpl(val _view: ViewEstimateInteractListInterface) : PresenterEstimateBaseImpl() {

    /** 互动问题列表, narrowed by the search text, which comes back as _other["search"] */
    fun _get_estimate_interact_list(_search: String) {
        _get_list(_user_map("_interface_name" to "/api/evaluate/selectInteractListAjax", "search" to _search),
            EstimateInteractListModel(), { it.msg?.obj }, { it.msg?.message }) { _result, _interface, _list, _error ->
            _view._get_estimate_interact_list(_result, _interface, _list, _error, 1, true, hashMapOf<String, Any?>("search" to _search))
        }
    }
}

class PresenterEstimateInteractReplyListImpl(val _view: ViewEstimateInteractReplyListInterface) : PresenterEstimateBaseImpl() {

    /** 问题的回复列表 */
    fun _get_estimate_interact_reply_list(_id: String, _kqe_id: String) {
        // Both the question id and kqe_id are sent, and the list is taken from msg.obj.
        _get_list(_user_map("_interface_name" to "/api/evaluate/selectInteractReplyListAjax", "id" to _id, "kqe_id" to _kqe_id),
            EstimateInteractReplyListModel(), { it.msg?.obj }, { it.msg?.message }) { _result, _interface, _list, _error ->
            _view._get_estimate_interact_reply_list(_result, _interface, _list, _error, 1, true, null)
        }
    }
}

class PresenterEstimateInteractReplyResultImpl(val _view: ViewBaseResultInterface) : PresenterEstimateBaseImpl() {

    /** 新增 (reply id "0") 或编辑回复; pics "p1,p2", voices [{path,duration}] */
    fun _insert_estimate_upload_info(_reply_id: String, _id: String, _kqe_id: String, _content: String, _pics: String, _voices: String) {
        // Every field, including the pictures and voices strings, is sent unchanged. This
        // presenter does no checking of its own.
        _get_result(_view, _user_map("_interface_name" to "/api/evaluate/addInteractReplyAjax", "reply_id" to _reply_id, "id" to _id,
            "kqe_id" to _kqe_id, "content" to _content, "pics" to _pics, "voices" to _voices))
    }
}
