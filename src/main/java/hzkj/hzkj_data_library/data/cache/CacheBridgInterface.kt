/*
 * Contract for the bridges that send a request map, parse the reply, and keep or clear cached
 * results. CacheHzBridgImpl in GlobalBaseGet builds one from an interface lookup function.
 * get_HZ_CACHE_GLOBAL_NAME gives the fixed name of the local-data group.
 */
package hzkj.hzkj_data_library.data.cache

interface CacheBridgInterface {
    /** 请求并解析为 _parse_object 的类型; one cache type given keeps the result in local data */
    fun _bridg_object(_map: Map<String, Any>, _interface_append: Array<out String>, _parse_object: Any, vararg _cache_type: Int): Any?

    /** 请求并解析为 ResultModel */
    fun _bridg_result(_map: Map<String, Any>): Any?

    /** 清除缓存 */
    fun _clear_cache(_interface_name: String, _interface_append: Array<out String>): Boolean?
}

/** 本地缓存分组名称 */
fun get_HZ_CACHE_GLOBAL_NAME(): String? = "_hz_cache_global"
