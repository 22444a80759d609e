/*
 * Sends queued statistics records one at a time while StatisticsHzUploadThread._start_state is
 * true, passing each head record's function code and remaining time. The Ref.BooleanRef is cleared
 * before a send and set again in the callback, so only one send is in flight. When the queue is
 * empty or busy, the loop sleeps three seconds.
 */
package hzkj.hzkj_data_library.data.presenter.upload

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_statistics_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext

internal class StatisticsUploadDataTask(private val uploadFinishState:Ref.BooleanRef): (AnkoAsyncContext<StatisticsHzUploadThread.Companion>) -> Unit{
    override fun invoke(p1: AnkoAsyncContext<StatisticsHzUploadThread.Companion>) {
        while (StatisticsHzUploadThread._start_state) {
            if (uploadFinishState.element && StatisticsHzUploadThread._array_list.size >0) {
                uploadFinishState.element = false
                val _model= StatisticsHzUploadThread._array_list[0]
                _presenter_statistics_result(object: ViewBaseResultInterface {
                    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                        if(_result) {
                            _hzkj_log("上报记录成功")
                        }

                        // The head is removed whatever the result, so a record that fails is
                        // dropped and the loop goes on without stopping.
                        StatisticsHzUploadThread._array_list.removeAt(0)
                        uploadFinishState.element = true
                    }
                })._insert_statistics_info(_model._func_code?:"",_model._remain_time?:"")
            }else{
                Thread.sleep(3000)
            }
        }
    }
}
