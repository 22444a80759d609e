/*
 * UI-thread handler that passes the server's date to the view as a successful result.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.time

import hzkj.hzkj_data_library.data.entity.result.ResultModel

/**
 * GetAttenceTimeInfoTask builds this handler only after it saw success and a non-null obj.
 */
internal class TimeInfoSuccess(private val outer: GetAttenceTimeInfoTask,private val _result: Any): Function1<PresenterHzAttenceTimeInfoImpl, Unit> {
    override fun invoke(it: PresenterHzAttenceTimeInfoImpl) {
        // _result must be a ResultModel or the cast throws; msg.obj goes to the view as text
        outer.presenter._view._get_base_result(true,"/api/pub/getCurrentDateOfSystemAjax",(_result as ResultModel).msg.obj.toString(),null)
    }

}
