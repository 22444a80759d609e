/*
 * Uploads files to Qiniu storage in a folder named after the kindergarten domain, and gets tokens
 * and records inserted files through the general cache bridge. The folder is the first domain
 * label, or the second when the first is "www". A missing or empty domain makes the upload fail
 * through the listener before any request. _is_cancel is read by the upload's cancellation signal,
 * so setting it to true from elsewhere stops a running upload.
 */
package hzkj.hzkj_data_library.data.model.upload

import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions

import android.util.Log

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_kinder_domain
import hzkj.hzkj_data_library.base.global.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.TokenModel
import hzkj.hzkj_data_library.ui.uuid.UUIDUtil

import java.io.File
import java.util.Date

class ModelHzUploadImpl : ModelUploadInterface{
    //获取凭证
    override fun _get_upload_token(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_object(_map, arrayOf(), TokenModel())
    }
    //插入文件信息
    override fun _insert_upload_file(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_object(_map, arrayOf(), InsertFileModel())
    }
    //是否取消
    var _is_cancel = false
    //上传文件
    override fun _upload_file(_token: String, _file: File, _handler: UpProgressHandler, _listener: ModelUploadListener) {
        var _other_url:String? = null
        //取域名的首段（跳过www）作为文件夹
        val _domain_names = get_kinder_domain()?.split("\\.".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        if (_domain_names != null && _domain_names.isNotEmpty()){
            _other_url = if ("www" == _domain_names[0]) _domain_names[1] else _domain_names[0]
        }
        if (_other_url!=null) {
            //上传文件的文件夹
            var _file_path = "$_other_url/upload/"
            //文件名称
            val _cureent_time = Date()
            // A timestamp plus a UUID keeps names distinct even for uploads made in the same
            // millisecond.
            val _default_name = _cureent_time.time.toString()+ UUIDUtil._get_uuid()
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
                val _extensction_name ="."+_file_names[_file_names.size-1]
                // The original base name is dropped here, unlike in the estimate upload:
                // "photo.png" becomes "<label>/upload/<year>/<month>/<millis><uuid>.png".
                uploadManager.put(_file, "$_file_path" + _default_name+_extensction_name, _token,
                    UpCompletionHandler(){  key, info, response ->
                        Log.e("qiniu", info?.error ?: "")
                        if (info?.isOK!!){
                            //成功
                            val _server_key = response?.getString("key")!!
                            var _server_url = "https://res.upload-cdn.example/"+_server_key
                            when(get_app_context()?.applicationInfo?.packageName){
                                "com.huazhan.org.dh" -> _server_url = "http://res.upload-mirror.example/"+_server_key
                            }
                            // Reports the generated name with a fixed ".jpg" suffix, separate from
                            // the real extension passed as the fourth argument.
                            _listener._upload_success(_default_name+".jpg", _server_key, _server_url, _file_names[_file_names.size-1], _file.path)
                        }else{
                            //失败
                            _listener._upload_fail()
                        }
                    }, UploadOptions(null, null, false, _handler, object : UpCancellationSignal{
                        override fun isCancelled(): Boolean {
                            // The upload manager polls this during the transfer, and returning
                            // true ends it.
                            return _is_cancel
                        }

                    }, null))
            }else{
                _listener._upload_fail()
            }
        }else{
            _listener._upload_fail()
        }
    }
}
