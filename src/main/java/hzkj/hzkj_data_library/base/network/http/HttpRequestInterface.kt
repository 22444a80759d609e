/*
 * Contract for a form POST that returns the response body, plus the shared page size of 20 and a
 * function that returns it.
 */
package hzkj.hzkj_data_library.base.network.http

interface HttpRequestInterface {
    companion object {
        /** 分页大小 */
        const val _HZ_PAGE_SIZE: Int = 20

        fun get_HZ_PAGE_SIZE(): Int = _HZ_PAGE_SIZE
    }

    /** 表单POST请求, returns the response body, or null when the request fails */
    fun _post_object(_url: String, _map: Map<String, Any?>): Any?
}
