/*
 * Sends a request for one interface to a server picked by that interface's code, then parses the
 * JSON reply either into an object the caller supplies (optionally saving it in local data) or
 * into a ResultModel. Both request methods call _interface(_interface_name) to choose a base URL,
 * let a "_request_url" map entry override it, and post the whole map to base URL plus interface
 * name. _bridg_object and _clear_cache build the cache name the same way, so an entry saved by one
 * is the entry cleared by the other. Failures are logged and come back as null.
 */
package hzkj.hzkj_data_library.data.cache

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_hzkj_local_data
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.network.http.get_request_json_normal
import hzkj.hzkj_data_library.base.properties._get_hz_interface
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import hzkj.hzkj_data_library.data.entity.result.ResultModel

import org.json.JSONObject

import qqkj.qqkj_library.network.parser.json.JsonUtil

/**
 * One bridge a system: _interface gives an interface's server code and the servers' URLs (the
 * estimate and kindergarten list by default, the sale list for the sale system).
 */
class CacheHzBridgImpl(private val _interface: (String) -> String? = ::_get_hz_interface) : CacheBridgInterface{
    /**
     * 进行解析对象，进行缓存
     * */
    override fun _bridg_object(_map: Map<String, Any>, _interface_append: Array<out String>, _parse_object: Any,vararg _cache_type: Int):Any?{
        // getValue throws NoSuchElementException when the map has no "_interface_name" key, so the
        // request is never made.
        val _interface_name = _map.getValue("_interface_name").toString()
        var _base_url: String?
        //开始服务器数据解析并请求
        when(_interface(_interface_name)){
            "10000", "10001", "10002", "10003", "10005" ->{
                //发布环境/Debug环境
                when(_interface(_interface_name)){
                    "10000" -> _base_url = _interface("_server_release_url")
                    "10001" -> _base_url = _interface("_server_debug_url")
                    "10002" -> _base_url = _get_hz_kinder_domain_url()
                    "10003" -> _base_url = _interface("_statistics_release_url")
                    "10005" -> _base_url = _interface("_area_release_url")
                    else -> _base_url = null
                }
                // A non-null "_request_url" in the map replaces the URL chosen from the code, for
                // every listed code including 10002.
                if (_map["_request_url"]!=null){
                    _base_url = _map["_request_url"].toString()
                }
                try{
                    //请求信息
                    val _request_json_normal = get_request_json_normal()._post_object((_base_url + _interface_name), _map)
                    // The cache name is built before the reply is checked: interface "list" with
                    // appends ["3","7"] gives "list_3_7", and an empty array leaves it as "list".
                    var _cache_key = ""
                    for(index in _interface_append.indices){
                        _cache_key += "_"+_interface_append[index]
                    }
                    var _cache_name = _interface_name
                    if (_cache_key!=null){
                        _cache_name = _cache_name.plus(_cache_key)
                    }
                    if (_request_json_normal!=null) {
                        //封装对象
                        val _result_object = JsonUtil.getIns()._get_json_to_object(_request_json_normal.toString(), _parse_object)
                        // The reply is saved only when exactly one cache-type value is passed.
                        // Zero or several values skip saving, and the value itself is never read.
                        if (_cache_type.size == 1) {
                            //本地缓存名称
                            get_app_context()?.let { it1 ->
                                get_HZ_CACHE_GLOBAL_NAME()?.let { it2 ->
                                    //保存缓存，并记录当前Key
                                    get_hzkj_local_data(it1)?._save_object(_result_object, it2, _cache_name)
                                }
                            }
                        }
                        // The parsed object is returned whether or not it was saved. A null reply
                        // falls through to the final null.
                        return _result_object
                    }
                }catch (e: java.lang.Exception) {
                    // Any exception from posting, parsing or saving is logged here, and the method
                    // then returns null.
                    _hzkj_log("请求进入异常: ${e.message}")
                }
            }
            "10004"->{
                //测试环境

            }
        }
        return null
    }

    //解析数据
    override fun _bridg_result(_map: Map<String, Any>): Any? {
        val _interface_name = _map.getValue("_interface_name").toString()
        //开始服务器数据解析并请求
        var _base_url: String? =null
        // Code 10004, or any unlisted or null code, returns null with no request and no log.
        when(_interface(_interface_name)){
            "10000", "10001", "10002", "10003", "10005" ->{
                //发布环境/Debug环境
                when(_interface(_interface_name)){
                    "10000" -> _base_url = _interface("_server_release_url")
                    "10001" -> _base_url = _interface("_server_debug_url")
                    "10002" -> _base_url = _get_hz_kinder_domain_url()
                    "10003" -> _base_url = _interface("_statistics_release_url")
                    "10005" -> _base_url = _interface("_area_release_url")
                    else -> _base_url = null
                }
                if (_map["_request_url"]!=null) _base_url = _map["_request_url"].toString()
            }
            //测试环境
            "10004"-> return null
            else -> return null
        }
        _hzkj_log("请求路径："+_base_url+_interface_name)
        // The whole map, including _interface_name and any _request_url, is logged as JSON and is
        // also what gets posted.
        val paramsJson = JSONObject(_map as Map<*, *>).toString()
        _hzkj_log("请求参数："+paramsJson)
        //开始服务器数据解析并请求
        var _parse_object: Any? = null
        try{
            //请求信息
            val _request_json_normal = get_request_json_normal()._post_object((_base_url + _interface_name), _map)
            //解析元素
            _parse_object = JsonUtil.getIns()._get_json_to_object(_request_json_normal.toString(), ResultModel())
        }catch (e: java.lang.Exception) {
            _hzkj_log("请求进入异常: ${e.message}")
        }
        // Null means the request or parsing threw, or the parser produced nothing.
        if (_parse_object!=null) return _parse_object
        return null
    }

    //清楚缓存
    override fun _clear_cache(_interface_name: String, _interface_append: Array<out String>): Boolean? {
        // Uses the same naming as _bridg_object, so clearing with the same interface name and
        // appends reaches the entry saved there.
        var _cache_key:String? = ""
        for(index in _interface_append.indices){
            _cache_key += "_"+_interface_append[index]
        }
        var _cache_name = _interface_name
        if (_cache_key!=null){
            _cache_name = _cache_name.plus(_cache_key)
        }
        //本地缓存名称
        get_app_context()?.let { it1 ->
            get_HZ_CACHE_GLOBAL_NAME()?.let { it2 ->
                //清空缓存
                val _save_object = get_hzkj_local_data(it1)?._save_object(null, it2, _cache_name)
                // Saving null under the cache name is how the entry is cleared, and the result of
                // that save is returned. Null is returned when there is no app context or no
                // global cache name.
                return _save_object
            }
        }
        return null
    }
}
