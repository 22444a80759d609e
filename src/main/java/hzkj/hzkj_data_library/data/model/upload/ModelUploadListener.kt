package hzkj.hzkj_data_library.data.model.upload

interface ModelUploadListener {
    /** name shown, storage key, full URL, extension without dot, the local path sent */
    fun _upload_success(_name: String, _key: String, _url: String, _extension: String, _local_path: String)

    fun _upload_fail()
}
