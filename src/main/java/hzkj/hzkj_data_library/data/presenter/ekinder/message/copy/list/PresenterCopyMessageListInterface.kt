/*
 * Declares the refresh and load calls of the copied message list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.message.copy.list

/**
 * 抄送消息列表: refresh asks for page 1, load for the page after _page.
 */
interface PresenterCopyMessageListInterface {
    fun _get_message_list_refresh()

    fun _get_message_list_load(_page: Int)
}
