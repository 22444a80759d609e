/*
 * Receives a count request's outcome: a flag, the interface name, the msg model or null, and an
 * error.
 */
package hzkj.hzkj_data_library.data.view

import hzkj.hzkj_data_library.data.entity.count.CountModel

interface ViewBaseCountInterface {
    fun _get_count(_result: Boolean, _interface_name: String, _model: CountModel.MsgModel?, _error: String?)
}
