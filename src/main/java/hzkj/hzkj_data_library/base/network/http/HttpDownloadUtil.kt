/*
 * Downloads a file with HttpURLConnection, streaming it in 8 KB chunks into the app's external
 * cache. It reports through the listener on the calling thread. The constructor is private, and
 * getIns returns the one shared instance.
 */
package hzkj.hzkj_data_library.base.network.http

import android.content.Context
import hzkj.hzkj_data_library.base.global._hzkj_log
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * 文件下载: saves a URL's file as <external cache>/<dir>/<name> and tells its progress in percent,
 * 100 when the file is whole and -1 when the download fails.
 */
class HttpDownloadUtil private constructor() {

    interface HttpDownloadListener {
        fun get_progress(_progress: Int)
    }

    companion object {
        private val _ins = HttpDownloadUtil()

        fun getIns(): HttpDownloadUtil = _ins
    }

    /** _is_keep: a file already downloaded is kept rather than fetched again */
    fun get_http_download(_context: Context, _http_file_url: String?, _local_file_dir: String?, _local_file_name: String?, _is_keep: Boolean, _listener: HttpDownloadListener) {
        val _file = File(_context.externalCacheDir, "$_local_file_dir/$_local_file_name")
        // With _is_keep, an existing file counts as done: 100 is reported and no request is made.
        if (_is_keep && _file.exists()) return _listener.get_progress(100)
        try {
            val _connection = URL(_http_file_url).openConnection() as HttpURLConnection
            // Any other status is thrown so that it takes the failure path below.
            if (_connection.responseCode != HttpURLConnection.HTTP_OK) throw java.io.IOException("HTTP " + _connection.responseCode)
            // This is -1 when the server sends no length, which keeps progress at 0 until the
            // final 100.
            val _total = _connection.contentLengthLong
            _file.parentFile?.mkdirs()
            _connection.inputStream.use { _input ->
                FileOutputStream(_file).use { _output ->
                    val _buffer = ByteArray(8192)
                    var _done = 0L
                    var _shown = -1
                    while (true) {
                        val _read = _input.read(_buffer)
                        if (_read < 0) break
                        _output.write(_buffer, 0, _read)
                        _done += _read
                        // For example, 8192 of 20000 bytes gives 40, since integer division rounds
                        // down.
                        val _progress = if (_total > 0) (_done * 100 / _total).toInt() else 0
                        // Each percent is sent only once, and only values of 99 or less, so 100
                        // always means the stream has ended.
                        if (_progress != _shown && _progress < 100) _listener.get_progress(_progress).also { _shown = _progress }
                    }
                }
            }
            _listener.get_progress(100)
        } catch (e: Exception) {
            _hzkj_log("下载失败: ${e.message}")
            // Removes a partial file, so a later call with _is_keep does not treat it as complete.
            _file.delete()
            _listener.get_progress(-1)
        }
    }
}
