/*
 * Declares the two request forms of a base model: one parsed into a caller-given object, one into
 * a result.
 */
package hzkj.hzkj_data_library.data.model.base

interface ModelBaseInterface {
    /** 请求接口并解析为 base 的类型, null when the request fails */
    fun <T> _get_base_object(map: Map<String, Any?>, keys: Array<String>, base: T): T?

    /** 请求接口并解析为 ResultModel, null when the request fails */
    fun _get_base_result(map: Map<String, Any?>): Any?
}
