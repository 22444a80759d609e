/*
 * Keeps page-stay records in a shared synchronized list and starts one StatisticsUploadDataTask to
 * drain it, with _start_state marking whether it runs.
 */
package hzkj.hzkj_data_library.data.presenter.upload

import kotlin.jvm.internal.Ref
import org.jetbrains.anko.doAsync

/**
 * 页面停留时间上报: records are queued here and sent in order by one background task.
 */
class StatisticsHzUploadThread {
    class StatisticsModel(val _func_code: String?, val _remain_time: String?)

    companion object {
        @Volatile
        var _start_state: Boolean = false
        val _array_list: MutableList<StatisticsModel> = java.util.Collections.synchronizedList(ArrayList())

        /** Queues one record and starts the sending task if it isn't running. */
        fun _add_data(_func_code: String, _remain_time: String) {
            _array_list.add(StatisticsModel(_func_code, _remain_time))
            if (!_start_state) {
                _start_state = true
                // Nothing here resets _start_state, so once it is set, later records are only
                // queued until something outside clears it.
                doAsync(task = StatisticsUploadDataTask(Ref.BooleanRef().apply { element = true }))
            }
        }
    }
}
