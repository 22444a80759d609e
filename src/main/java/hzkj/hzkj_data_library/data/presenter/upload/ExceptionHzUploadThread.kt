/*
 * Keeps exception records in a shared synchronized list and starts at most one
 * ExceptionUploadDataTask to drain it, with _start_state marking whether that task is running.
 */
package hzkj.hzkj_data_library.data.presenter.upload

import kotlin.jvm.internal.Ref
import org.jetbrains.anko.doAsync

/**
 * 异常上报: records are queued here and sent in order by one background task; a failed report
 * stops it.
 */
class ExceptionHzUploadThread {
    class ExceptionModel(val _exception_type: String?, val _exception_name: String?, val _exception_info: String?)

    companion object {
        @Volatile
        var _start_state: Boolean = false
        val _array_list: MutableList<ExceptionModel> = java.util.Collections.synchronizedList(ArrayList())

        /** Queues one record and starts the sending task if it isn't running. */
        fun _add_data(_type: String, _name: String, _info: String) {
            _array_list.add(ExceptionModel(_type, _name, _info))
            if (!_start_state) {
                // Set before doAsync, so a later call sees true and only queues its record.
                _start_state = true
                doAsync(task = ExceptionUploadDataTask(Ref.BooleanRef().apply { element = true }))
            }
        }

        fun _stop_upload() {
            // Clears the flag. Queued records stay, and the next _add_data starts a new task.
            _start_state = false
        }
    }
}
