/*
 * Runs on a background thread, fetches the server date through the kindergarten base model and
 * posts one of three handlers to the UI thread.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.time

import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Asks the server for its date: no answer, an answer with the date, or any other answer.
 */
internal class GetAttenceTimeInfoTask(val presenter: PresenterHzAttenceTimeInfoImpl) : (AnkoAsyncContext<PresenterHzAttenceTimeInfoImpl>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<PresenterHzAttenceTimeInfoImpl>) {
        val _result = get_model_kinder_base()._get_base_result(mapOf("_interface_name" to "/api/pub/getCurrentDateOfSystemAjax"))
        // The null test comes first so the cast always gets a value; success must be true and obj
        // must be set to reach TimeInfoSuccess.
        when {
            _result == null -> p1.uiThread(TimeInfoNoResponse(this))
            (_result as ResultModel).msg?.success == true && _result.msg.obj != null -> p1.uiThread(TimeInfoSuccess(this, _result))
            else -> p1.uiThread(TimeInfoFailure(this))
        }
    }
}
