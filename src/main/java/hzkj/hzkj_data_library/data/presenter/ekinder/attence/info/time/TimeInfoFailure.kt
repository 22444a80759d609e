/*
 * UI-thread handler for a date answer that arrived without success or without a date; it tells the
 * view the request failed.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.time

internal class TimeInfoFailure(private val outer: GetAttenceTimeInfoTask): Function1<PresenterHzAttenceTimeInfoImpl, Unit> {
    override fun invoke(it: PresenterHzAttenceTimeInfoImpl) {
        // same fixed failure report for the system date request as TimeInfoNoResponse
        outer.presenter._view._get_base_result(false,"/api/pub/getCurrentDateOfSystemAjax","请求失败",null)
    }

}
