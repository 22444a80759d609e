/*
 * Maps each announcement call onto the cache bridge: reads parse into a fresh entity, and inserts
 * come back as a generic result.
 */
package hzkj.hzkj_data_library.data.model.ekinder.announcement

import hzkj.hzkj_data_library.base.global.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementTypeListModel

/**
 * 通知公告: requests go through the kindergarten cache bridge.
 */
class ModelAnnouncementHzImpl : ModelAnnouncementInterface {
    /**
     * No null-to-empty step happens here, because the map type already forbids null values.
     */
    override fun _get_announcement_list(_map: Map<String, Any>): Any? = get_cache()._bridg_object(_map, arrayOf(), AnnouncementListModel())

    override fun _insert_announcement_model(_map: Map<String, Any>): Any? = get_cache()._bridg_result(_map)

    /**
     * Only this call passes caller keys on to the bridge.
     */
    override fun _get_announcement_type_list(_map: Map<String, Any>, _keys: Array<String>): Any? = get_cache()._bridg_object(_map, _keys, AnnouncementTypeListModel())

    override fun _insert_announcement_comment_model(_map: Map<String, Any>): Any? = get_cache()._bridg_result(_map)
}
