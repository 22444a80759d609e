/*
 * Declares the upload presenter's three entry points, chosen by what the caller holds: FileModel
 * lists to register, path strings, or SelectFileModel lists.
 */
package hzkj.hzkj_data_library.data.presenter.upload

import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel

/**
 * 附件上传: register uploaded files, or upload local paths or picked files one after another.
 */
interface PresenterUploadInterface {
    fun _insert_file(_file: ArrayList<FileModel>)

    fun _upload_file(_list_file: ArrayList<String>)

    fun _upload_file_model(_file_models: ArrayList<SelectFileModel>)
}
