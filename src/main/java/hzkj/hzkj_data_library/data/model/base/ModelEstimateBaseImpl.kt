package hzkj.hzkj_data_library.data.model.base

import hzkj.hzkj_data_library.base.global.get_cache_estimate

/**
 * 评估接口模型: requests go through the estimate cache bridge; null values are sent as "".
 */
class ModelEstimateBaseImpl : ModelBaseInterface {
    @Suppress("UNCHECKED_CAST")
    override fun <T> _get_base_object(map: Map<String, Any?>, keys: Array<String>, base: T): T? {
        return get_cache_estimate()._bridg_object(map.mapValues { it.value ?: "" }, keys, base as Any) as T?
    }

    override fun _get_base_result(map: Map<String, Any?>): Any? = get_cache_estimate()._bridg_result(map.mapValues { it.value ?: "" })
}
