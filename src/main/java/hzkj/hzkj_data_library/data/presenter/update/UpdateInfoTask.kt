/*
 * Both version checks share one path: a task builds the request map with _update_params, fetches
 * the answer on the background thread and hands it to _check_update, which posts the outcome to
 * the view on the UI thread. The two servers differ only in the model call that fetches.
 */
package hzkj.hzkj_data_library.data.presenter.update

import hzkj.hzkj_data_library.base.global.get_model_sale_base
import hzkj.hzkj_data_library.base.global.get_model_update
import hzkj.hzkj_data_library.data.entity.update.UpdateKinderModel
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateInterface
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * The version check of the app type against the version code: the newest version when the server
 * has a newer one; otherwise its message, or 请求失败 when it does not answer.
 */
private fun _check_update(_view: ViewBaseUpdateInterface, _context: AnkoAsyncContext<*>, _answer: Any?) {
    // A null answer stays null, but an answer of another type throws ClassCastException on the
    // background thread.
    val _model = _answer as UpdateKinderModel?
    _context.uiThread {
        when {
            _model == null -> _view._get_base_update_info(false, null, "请求失败")
            // A newer version needs success true and a non-null obj. Success without obj, or a
            // null msg, falls to else and reports the message or 数据为空.
            _model.msg?.success == true && _model.msg.obj != null -> _view._get_base_update_info(true, _model.msg.obj, "有新版本")
            else -> _view._get_base_update_info(false, null, _model.msg?.message ?: "数据为空")
        }
    }
}

/**
 * With both arguments null the map sends version "0" and an empty type. It always carries
 * phone_style android and _interface_name /api/user/phoneKinderVersion.
 */
private fun _update_params(_version_code: String?, _app_type: String?) =
        mapOf("_interface_name" to "/api/user/phoneKinderVersion", "version" to (_version_code ?: "0"), "phone_style" to "android", "type" to (_app_type ?: ""))

/** 评估版本更新, on the kindergarten server */
internal class PresenterHzUpdateInfoTask(private val impl: PresenterHzUpdateImpl, private val _version_code: String?, private val _app_type: String?) : (AnkoAsyncContext<PresenterHzUpdateImpl>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<PresenterHzUpdateImpl>) =
            _check_update(impl.get_view(), p1, get_model_update()._get_update_kinder_info(_update_params(_version_code, _app_type)))
}

/** 销售版本更新, on the sale server */
internal class PresenterSaleUpdateInfoTask(private val impl: PresenterSaleUpdateImpl, private val _version_code: String?, private val _app_type: String?) : (AnkoAsyncContext<PresenterSaleUpdateImpl>) -> Unit {
    /**
     * Gets no extra arguments and an empty UpdateKinderModel as the shape to fill.
     */
    override fun invoke(p1: AnkoAsyncContext<PresenterSaleUpdateImpl>) =
            _check_update(impl.get_view(), p1, get_model_sale_base()._get_base_object(_update_params(_version_code, _app_type), arrayOf(), UpdateKinderModel()))
}
