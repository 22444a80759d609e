/*
 * Forwards each request to the cache bridge that _cache yields on every call, never holding one.
 */
package hzkj.hzkj_data_library.data.model.base

import hzkj.hzkj_data_library.data.cache.CacheBridgInterface

/**
 * 接口模型 of one system (estimate, kindergarten, sale): requests go through that system's cache
 * bridge; null values are sent as "".
 */
class ModelHzBaseImpl(private val _cache: () -> CacheBridgInterface) : ModelBaseInterface {
    @Suppress("UNCHECKED_CAST")
    override fun <T> _get_base_object(map: Map<String, Any?>, keys: Array<String>, base: T): T? {
        // mapValues builds a new map and leaves the caller's map untouched. For example, page to
        // null is sent as page to an empty string.
        return _cache()._bridg_object(map.mapValues { it.value ?: "" }, keys, base as Any) as T?
    }

    override fun _get_base_result(map: Map<String, Any?>): Any? = _cache()._bridg_result(map.mapValues { it.value ?: "" })
}
