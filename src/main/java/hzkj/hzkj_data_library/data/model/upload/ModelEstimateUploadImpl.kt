/*
 * Uploads a file to Qiniu storage under a dated estimate folder, and gets upload tokens and
 * records inserted files through the estimate cache bridge. _get_upload_token and
 * _insert_upload_file pass no append values and no cache type to _bridg_object, and parse into
 * TokenModel and InsertFileModel. _upload_file reports success or failure through the listener.
 */
package hzkj.hzkj_data_library.data.model.upload

import android.util.Log

import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.qiniu.android.storage.UpProgressHandler

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_cache_estimate
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.TokenModel

import java.io.File
import java.util.Date

class ModelEstimateUploadImpl: ModelUploadInterface {
    //获取凭证
    override fun _get_upload_token(_map: Map<String, Any>): Any? {
        return get_cache_estimate()._bridg_object(_map, arrayOf(), TokenModel())
    }
    //插入文件信息
    override fun _insert_upload_file(_map: Map<String, Any>): Any? {
        return get_cache_estimate()._bridg_object(_map, arrayOf(), InsertFileModel())
    }
    //上传文件
    override fun _upload_file(_token: String, _file: File, _handler: UpProgressHandler, _listener: ModelUploadListener) {
        //上传文件的文件夹
        var _file_path = "estimate/upload/"
        //文件名称
        val _cureent_time = Date()
        // Epoch milliseconds make the stored name differ per upload time. Date.year counts from
        // 1900 and Date.month from 0, hence the corrections. The month is not zero-padded, so
        // March gives "3/".
        val _default_name = _cureent_time.time.toString()
        //年
        val _year = _cureent_time.year + 1900
        val _month = _cureent_time.month+1
        //拼接路径
        _file_path += "$_year/${_month}/"
        //上传
        val config = Configuration.Builder()
            .build()
        val uploadManager = UploadManager(config)

        //拆分文件名
        val _file_names = _file.name?.split("\\.".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        //文件后缀
        if (_file_names != null && _file_names.isNotEmpty()){
            // The key is the folder, the first dot segment, "_", the timestamp and the last
            // segment: "photo.png" becomes "estimate/upload/<year>/<month>/photo_<millis>.png". A
            // name with no dot uses the whole name for both parts.
            val _extensction_name ="."+_file_names[_file_names.size-1]
            uploadManager.put(_file, "$_file_path" + _file_names[0]+"_"+_default_name+_extensction_name, _token,
                UpCompletionHandler { key, info, response ->
                    Log.e("qiniu", info?.error ?: "")
                    if (info?.isOK!!){
                        //成功
                        val _server_key = response?.getString("key")!!
                        // The public URL is a fixed base plus the key the server returned, with a
                        // different base for one package name.
                        var _server_url = "https://res.upload-cdn.example/"+_server_key
                        when(get_app_context()?.applicationInfo?.packageName){
                            "com.huazhan.org.dh" -> _server_url = "http://res.upload-mirror.example/"+_server_key
                        }
                        // The listener gets the timestamp with a ".jpg" suffix whatever the real
                        // extension is, then the server key, the URL, the extension without its
                        // dot, and the local path.
                        _listener._upload_success(_default_name+".jpg", _server_key, _server_url, _file_names[_file_names.size-1], _file.path)
                    }else{
                        //失败
                        _listener._upload_fail()
                    }
                }, UploadOptions(null, null, false, _handler, null, null))
        }else{
            _listener._upload_fail()
        }
    }
}
