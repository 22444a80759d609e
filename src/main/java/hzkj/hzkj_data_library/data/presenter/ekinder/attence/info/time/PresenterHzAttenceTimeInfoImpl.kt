/*
 * Starts the date request off the main thread and returns at once; the task later calls the view
 * through _view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.time

import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync

/**
 * 服务器当前时间: the view gets it as the message of a base result.
 */
class PresenterHzAttenceTimeInfoImpl(val _view: ViewBaseResultInterface) {

    fun _get_attence_time_info() {
        doAsync(task = GetAttenceTimeInfoTask(this))
    }
}
