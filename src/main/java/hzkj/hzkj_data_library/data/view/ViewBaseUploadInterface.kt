/*
 * Gathers upload callbacks for two kinds of screen. The first three must be implemented; the last
 * three have empty bodies, so implementers override only what they use. Progress is an Int per
 * file in _get_base_upload_param but a Double in _upload_file_progress.
 */
package hzkj.hzkj_data_library.data.view

import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel

interface ViewBaseUploadInterface {
    /** 上传进度: index of the file being sent, percent done */
    fun _get_base_upload_param(_index: Int, _progress: Int)

    fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String)

    /** 上传结果: the uploaded files in the order given */
    fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String)

    /** The attachment upload's callbacks (PresenterHzUploadImpl); the estimate screens leave them. */
    fun _upload_file_progress(_progress: Double) {}

    fun _get_upload_file_result(_result: Boolean, _error: String, _files: ArrayList<FileModel>?) {}

    fun _get_insert_file_result(_result: Boolean, _error: String, _files: ArrayList<InsertFileModel.MsgModel.ObjModel>?) {}
}
