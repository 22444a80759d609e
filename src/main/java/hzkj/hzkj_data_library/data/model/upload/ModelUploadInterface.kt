/*
 * Declares the upload model: a token request, a record of a stored file, and the upload, which
 * takes the token as a plain string.
 */
package hzkj.hzkj_data_library.data.model.upload

import com.qiniu.android.storage.UpProgressHandler
import java.io.File

interface ModelUploadInterface {
    /** 获取上传凭证 */
    fun _get_upload_token(_map: Map<String, Any>): Any?

    /** 插入文件信息 */
    fun _insert_upload_file(_map: Map<String, Any>): Any?

    /** 上传文件 with the token; the listener hears the stored file or the failure */
    fun _upload_file(_token: String, _file: File, _handler: UpProgressHandler, _listener: ModelUploadListener)
}
