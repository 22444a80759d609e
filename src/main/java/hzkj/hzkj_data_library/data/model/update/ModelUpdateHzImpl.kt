/*
 * Parses the version check answer into a new UpdateKinderModel per call, passing the map unchanged
 * and no keys.
 */
package hzkj.hzkj_data_library.data.model.update

import hzkj.hzkj_data_library.base.global.get_cache
import hzkj.hzkj_data_library.data.entity.update.UpdateKinderModel

/**
 * 版本更新: requests go through the kindergarten cache bridge.
 */
class ModelUpdateHzImpl : ModelUpdateInterface {
    override fun _get_update_kinder_info(_map: Map<String, Any>): Any? = get_cache()._bridg_object(_map, arrayOf(), UpdateKinderModel())
}
