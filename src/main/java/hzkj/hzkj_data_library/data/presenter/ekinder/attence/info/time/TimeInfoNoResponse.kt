/*
 * UI-thread handler used when the base model returned null for the date request.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.time

internal class TimeInfoNoResponse(private val outer: GetAttenceTimeInfoTask): Function1<PresenterHzAttenceTimeInfoImpl, Unit> {
    override fun invoke(it: PresenterHzAttenceTimeInfoImpl) {
        // ignores its argument and always reports the date request as failed
        outer.presenter._view._get_base_result(false,"/api/pub/getCurrentDateOfSystemAjax","请求失败",null)
    }

}
