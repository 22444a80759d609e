/*
 * Fed by _check_update and the kindergarten result classes. A newer version arrives as msg's
 * ObjModel with true, and every other outcome as null with a message.
 */
package hzkj.hzkj_data_library.data.view

import hzkj.hzkj_data_library.data.entity.update.UpdateKinderModel

/**
 * 版本更新: the check's answer, the download's progress (type 1, percent; -1 when it fails) and its
 * file.
 */
interface ViewBaseUpdateInterface {
    fun _get_base_update_info(_result: Boolean, _model: UpdateKinderModel.MsgModel.ObjModel?, _message: String)

    fun _get_base_update_param(_type: Int, _progress: Int)

    fun _get_base_download_result(_result: Boolean, _path: String, _message: String)
}
