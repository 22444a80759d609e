/*
 * Declares the single version check call, taking one request map.
 */
package hzkj.hzkj_data_library.data.model.update

/**
 * 版本更新接口模型: the parsed answer, or null when the request fails.
 */
interface ModelUpdateInterface {
    fun _get_update_kinder_info(_map: Map<String, Any>): Any?
}
