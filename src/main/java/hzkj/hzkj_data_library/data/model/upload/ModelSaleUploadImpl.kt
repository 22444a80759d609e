/*
 * Handles sale-side uploads: the token and file-record calls hand their map to the sale cache's
 * _bridg_object with a new TokenModel or InsertFileModel. _upload_file sends a local file to Qiniu
 * storage under a key built from the domain's region, the current year and month and a timestamped
 * name. It reports through the listener, calling _upload_fail on bad input or a failed put.
 */
package hzkj.hzkj_data_library.data.model.upload

import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions

import hzkj.hzkj_data_library.base.global.get_cache_sale
import hzkj.hzkj_data_library.base.global.get_kinder_domain
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.TokenModel

import java.io.File
import java.util.Date

class ModelSaleUploadImpl : ModelUploadInterface {
    override fun _get_upload_token(_map: Map<String, Any>): Any? {
        return get_cache_sale()._bridg_object(_map, arrayOf(), TokenModel())
    }

    override fun _insert_upload_file(_map: Map<String, Any>): Any? {
        return get_cache_sale()._bridg_object(_map, arrayOf(), InsertFileModel())
    }

    override fun _upload_file(_token: String, _file: File, _handler: UpProgressHandler, _listener: ModelUploadListener) {
        // A null domain, or one with no non-empty parts, ends in _upload_fail before any upload
        // starts.
        val result= get_kinder_domain()?.split(".")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        if(result==null || result.isEmpty()){
            _listener._upload_fail()
            return
        }
        val regionName=if("www"==result[0]) result[1] else result[0]
        // One Date feeds both the timestamp and the year and month folder; Date.year counts from
        // 1900 and Date.month from 0, hence the offsets in saveKey.
        val date= Date()
        val timestamp=date.time.toString()
        // Key layout: <region>/upload/<year>/<month>/<name>_<timestamp>.<ext>
        val saveKey="$regionName/upload/${date.year+1900}/${date.month+1}/"

        val config = Configuration.Builder().build()
        val uploadManager = UploadManager(config)

        val split_result=_file.name.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
        // A name made only of dots, such as "..", splits into empty parts that dropLastWhile
        // removes, so it fails here.
        if(split_result.isEmpty()){
            _listener._upload_fail()
            return
        }
        // Only the first and last dot-parts are kept: "a.b.jpg" becomes "a_1700000000000.jpg".
        // A name without a dot has no extension: "a" becomes "a_1700000000000".
        val _extension=if(split_result.size>1) split_result.last() else ""
        val result_name=if(split_result.size>1) "${split_result[0]}_$timestamp.$_extension" else "${split_result[0]}_$timestamp"
        // Only the progress handler is set, so _handler receives the upload's progress.
        val options= UploadOptions(null,null,false, _handler,null, null)
        uploadManager.put(_file,saveKey+result_name,_token, UpCompletionHandler{
            _key, _info, _response ->
            if(_info!!.isOK){
                // The stored key is read back from the response JSON and joined to the fixed
                // storage host; the listener also gets the timestamp, extension and local path.
                val file_key=_response!!.getString("key")
                val file_url="https://res.file-storage.example/$file_key"
                _listener._upload_success(timestamp,file_key,file_url,_extension,_file.path)
            }else
                _listener._upload_fail()
        },options)
    }
}
