/*
 * Declares the announcement model: list and type list reads, plus inserts of an announcement and
 * of a comment, each driven by a request map.
 */
package hzkj.hzkj_data_library.data.model.ekinder.announcement

/**
 * 通知公告接口模型: each call returns the parsed answer, or null when the request fails.
 */
interface ModelAnnouncementInterface {
    fun _get_announcement_list(_map: Map<String, Any>): Any?

    fun _insert_announcement_model(_map: Map<String, Any>): Any?

    fun _get_announcement_type_list(_map: Map<String, Any>, _keys: Array<String>): Any?

    fun _insert_announcement_comment_model(_map: Map<String, Any>): Any?
}
