/*
 * Sends a map as a URL-encoded form POST and reads the reply body as UTF-8 text.
 * get_request_json_normal hands out one shared instance.
 */
package hzkj.hzkj_data_library.base.network.http

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Form POST over HttpURLConnection: every entry of the map is sent as a form field.
 */
class HttpRequestNormal : HttpRequestInterface {
    override fun _post_object(_url: String, _map: Map<String, Any?>): Any? {
        // Keys and values are URL-encoded, and null values are sent empty. For example, {"a":"1
        // 2","b":null} gives a=1+2&b=.
        val _body = _map.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value?.toString() ?: "", "UTF-8")
        }
        val _connection = URL(_url).openConnection() as HttpURLConnection
        try {
            _connection.requestMethod = "POST"
            // 15 s to connect and 30 s to read, both in milliseconds.
            _connection.connectTimeout = 15000
            _connection.readTimeout = 30000
            _connection.doOutput = true
            _connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
            _connection.outputStream.use { it.write(_body.toByteArray(Charsets.UTF_8)) }
            // Any status other than 200 returns null without reading the body.
            if (_connection.responseCode != HttpURLConnection.HTTP_OK) return null
            return _connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
        } finally {
            // Runs on every exit, including the early null return.
            _connection.disconnect()
        }
    }
}

private val _request_json_normal = HttpRequestNormal()

fun get_request_json_normal(): HttpRequestInterface = _request_json_normal
