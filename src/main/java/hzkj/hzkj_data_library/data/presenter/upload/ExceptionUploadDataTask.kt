/*
 * Sends queued exception records to the server one at a time while
 * ExceptionHzUploadThread._start_state is true. The shared Ref.BooleanRef works as a gate. It goes
 * false before a send and back to true only in the result callback, so sends never overlap. The
 * head of the queue is read here but is not removed until that callback runs, and a failed send
 * also calls _stop_upload.
 */
package hzkj.hzkj_data_library.data.presenter.upload

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_statistics_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext

internal class ExceptionUploadDataTask(private val uploadFinishState:Ref.BooleanRef): (AnkoAsyncContext<ExceptionHzUploadThread.Companion>) -> Unit{
    override fun invoke(p1: AnkoAsyncContext<ExceptionHzUploadThread.Companion>) {
        while (ExceptionHzUploadThread._start_state) {
            if (uploadFinishState.element && ExceptionHzUploadThread._array_list.size >0) {
                uploadFinishState.element = false
                val _model= ExceptionHzUploadThread._array_list[0]
                _presenter_statistics_result(object: ViewBaseResultInterface {
                    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                        if(_result) {
                            _hzkj_log("上报异常记录成功")
                        }else{
                            _hzkj_log("上报异常记录失败，自动取消")
                            ExceptionHzUploadThread._stop_upload()
                        }
                        // The head is removed after either outcome, so a failed record is dropped
                        // rather than sent again.
                        ExceptionHzUploadThread._array_list.removeAt(0)
                        uploadFinishState.element = true
                    }
                })._insert_exception_info(_model._exception_type?:"",_model._exception_name?:"",_model._exception_info?:"")
            }else{
                // An empty queue and a send still in flight both land here, so the next record can
                // start up to three seconds after the previous callback.
                Thread.sleep(3000)
            }
        }
    }
}
