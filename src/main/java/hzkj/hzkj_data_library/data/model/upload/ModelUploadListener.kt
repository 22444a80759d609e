/*
 * Funnels both upload outcomes into onComplete, whose default body does nothing, so a listener
 * overrides either the two short forms or onComplete.
 */
package hzkj.hzkj_data_library.data.model.upload

import hzkj.hzkj_data_library.data.presenter.upload.ResponseInfoHz
import java.io.File

interface ModelUploadListener {
    /** name shown, storage key, full URL, extension without dot, the local path sent */
    fun _upload_success(_name: String, _key: String, _url: String, _extension: String, _local_path: String) =
            onComplete(_url, ResponseInfoHz(true, _key, null), 200, _key, File(_local_path))

    /**
     * Failure also passes code 200, so tell the two outcomes apart by the first ResponseInfoHz
     * value or the null key, not by the code.
     */
    fun _upload_fail() = onComplete("", ResponseInfoHz(false, null, null), 200, null, null)

    /** The attachment upload's form of both: the file's URL, the answer, its status code, the key and the file sent. */
    fun onComplete(domain: String, responseInfo: ResponseInfoHz, code: Int, fileKey: String?, file: File?) {}
}
