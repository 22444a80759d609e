/*
 * Callback contract through which a view gets one page of copied-message list items or an error
 * string, along with paging and refresh flags.
 */
package hzkj.hzkj_data_library.data.view.ekinder.message

import hzkj.hzkj_data_library.data.entity.ekinder.message.copy.MessageCopyModel

interface ViewCopyMessageListInterface {
    fun _get_copy_message_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<MessageCopyModel.ObjModel.ListModel>,
        _error: String,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    )
}
