package hzkj.hzkj_data_library.data.model.base

import hzkj.hzkj_data_library.base.global.get_cache
import hzkj.hzkj_data_library.data.cache.CacheBridgInterface

/**
 * 幼儿园接口模型: requests go through the kindergarten cache bridge (or the one given, as the sale
 * system's model does); null values are sent as "".
 */
class ModelKinderBaseImpl(private val _cache: () -> CacheBridgInterface = ::get_cache) : ModelBaseInterface {
    @Suppress("UNCHECKED_CAST")
    override fun <T> _get_base_object(map: Map<String, Any?>, keys: Array<String>, base: T): T? {
        return _cache()._bridg_object(map.mapValues { it.value ?: "" }, keys, base as Any) as T?
    }

    override fun _get_base_result(map: Map<String, Any?>): Any? = _cache()._bridg_result(map.mapValues { it.value ?: "" })
}
