/*
 * Holds process-wide app state as top-level properties of one Kotlin file, compiled under the JVM
 * class name GlobalBaseKt, along with the setters that write them and the helpers that read them.
 * Context extension properties hand out utility objects from the imported libraries, and nothing
 * is cached here. Kindergarten data flows through _cache_kinder into _kinder_http and
 * _kinder_domain, which _get_kinder_url then joins. Push type and locally cached user values are
 * read through _app_context, so _set_app_context must run first; otherwise those calls quietly
 * yield null or "". Nothing in this file synchronizes access to the shared properties.
 */
@file:JvmName("GlobalBaseKt")

package hzkj.hzkj_data_library.base.global

import android.app.Activity
import android.content.Context
import android.util.Log

import hzkj.hzkj_data_library.ui.install.InstallUtil
import hzkj.hzkj_data_library.ui.toast.ToastClass
import hzkj.hzkj_data_library.ui.version.VersionUtil

import java.util.ArrayList

import qqkj.qqkj_library.app.scheme.SchemeUtil
import qqkj.qqkj_library.app.stack.StackUtil
import qqkj.qqkj_library.app.storage.StorageUtil
import qqkj.qqkj_library.network.http.HttpDownloadUtil
import qqkj.qqkj_library.sensor.shake.ShakeUtil
import qqkj.qqkj_library.sensor.step.StepUtil
import qqkj.qqkj_library.storage.LocalDataUtil

/**
 * 单独全局变量
 */

var _app_context: Context? = null //上下文
/**
 * This is the default scheme prefix. _set_kinder_http restores this same value on null or empty
 * input, so _get_kinder_url starts with it unless another prefix was set.
 */
var _kinder_http: String? = "https://" //协议
/**
 * When set through _cache_kinder, this holds the domain without a scheme. While it is null,
 * _get_kinder_url appends the literal text "null".
 */
var _kinder_domain: String? = null //域名

/**
 * These properties have no backing field, so every read runs the getter and calls the factory
 * again; whether the same object comes back is up to the factory.
 */
val Context._hzkj_version: VersionUtil
    get() {
        return VersionUtil.getIns(this)
    }

val Context._hzkj_download: HttpDownloadUtil
    get() {
        return HttpDownloadUtil.getIns()
    }

val Context._hzkj_install: InstallUtil
    get() {
        return InstallUtil.getIns(this)
    }

val Context._hzkj_scheme: SchemeUtil
    get() {
        return SchemeUtil.getIns()
    }

val Context._hzkj_shake: ShakeUtil
    get() {
        return ShakeUtil.getNew(this)
    }

val Context._hzkj_step: StepUtil
    get() {
        return StepUtil.getNew(this)
    }

/**
 * _set_push_type, _get_push_type and the _get_local_cache_user_* functions reach local storage
 * through this getter, which calls LocalDataUtil.getNew on each access.
 */
val Context._hzkj_local_data: LocalDataUtil
    get() {
        return LocalDataUtil.getNew(this)
    }

/**
 * This one is not tied to a Context, so it can be read before _app_context is set.
 */
val _hzkj_stack: StackUtil
    get() {
        return StackUtil.getIns()
    }

val _hzkj_storage: StorageUtil
    get() {
        return StorageUtil.getIns()
    }

/**
 * LOG工具
 *
 * @param _log 打印信息
 */
fun _hzkj_log(_log: String?) {
    // Null messages are dropped silently; all other messages go to the error level under the tag
    // "_hzkj_log".
    if (_log != null) {
        Log.e("_hzkj_log", _log)
    }
}

/**
 * These are the millisecond timestamps of the last toast shown. _toast_space_time is shared by
 * _hzkj_toast and _hzkj_toast_error, so a toast of either kind blocks both kinds for the next 2000
 * ms.
 */
var _toast_space_time: Long = 0
var _toast_space_long_time: Long = 0

/**
 * 提示工具
 *
 * @param _param_context 上下文
 * @param _toast         提示信息
 */
fun _hzkj_toast(_param_context: Context?, _toast: String) {
    if (_param_context != null) {
        // The timestamp is updated only when a toast is shown, so dropped calls don't extend the
        // window. Example: a toast shown at t=10000 makes a call at t=11500 drop (1500 is not >
        // 2000), while a call at t=12001 shows. The starting value 0 lets the first call through.
        if (System.currentTimeMillis() - _toast_space_time > 2000) {
            _toast_space_time = System.currentTimeMillis()
            ToastClass._toast_info(_param_context, _toast)
        }
    }
}

/**
 * This takes a non-null context and uses its own timestamp with a 4000 ms window, independent of
 * the short toasts.
 */
fun _hzkj_toast_long(_param_context: Context, _toast: String) {
    if (System.currentTimeMillis() - _toast_space_long_time > 4000) {
        _toast_space_long_time = System.currentTimeMillis()
        ToastClass._toast_long_info(_param_context, _toast)
    }
}

fun _hzkj_toast_error(_param_context: Context?, _toast: String) {
    // A null context returns without updating the shared timestamp.
    if (_param_context != null) {
        if (System.currentTimeMillis() - _toast_space_time > 2000) {
            _toast_space_time = System.currentTimeMillis()
            ToastClass._toast_error(_param_context, _toast)
        }
    }
}

fun _hzkj_toast_error_long(_param_context: Context, _toast: String) {
    // There is no rate limit here, so every call reaches ToastClass.
    ToastClass._toast_error_long(_param_context, _toast)
}

/**
 * 判断对象是否为空
 *
 * @param _param 参数
 * @return true 存在空对象 false 不存在空对象
 */
fun _object_is_null(_param: Array<Any?>?): Boolean {
    // A null or empty array returns false, and the function returns true at the first null
    // element.
    if (_param != null) {
        for (o in _param) {
            if (o == null) {
                return true
            }
        }
    }
    return false
}

/**
 * 判断String是否为空
 *
 * @param _param 参数
 * @return true 存在空字符串 false 不存在空字符串
 */
fun _string_is_null(_param: Array<String?>?): Boolean {
    if (_param != null) {
        val length: Int = _param.size
        for (i in 0 until length) {
            // isNullOrEmpty counts "" as empty, but " " is not counted. A null or empty array
            // returns false.
            if (_param.get(i).isNullOrEmpty()) {
                return true
            }
        }
    }
    return false
}

/**
 * Only _set_hy_chat_online writes this; nothing in this file reads it.
 */
var _hy_chat_online: Boolean = false//环信服务在线状态
fun _set_hy_chat_online(_param_chat_on_line: Boolean) {
    _hy_chat_online = _param_chat_on_line
}

fun _set_app_context(_param_context: Context) {
    _app_context = _param_context
}

fun _set_kinder_http(_param_kinder_http: String?) {
    if (_param_kinder_http.isNullOrEmpty()) {
        _kinder_http = "https://"
    } else {
        _kinder_http = _param_kinder_http
    }
}

fun _set_kinder_domain(_param_kinder_domain: String?) {
    _kinder_domain = _param_kinder_domain
}

/**
 * 返回当前缓存幼儿园域名地址
 */
fun _get_kinder_url(): String {
    return "" + _kinder_http + _kinder_domain
}

/**入口**/
var _scan_elk_id: String? = null

/*幼儿园相关信息*/
var _kinder_id: String? = null
var _kinder_name: String? = null


/*你e帮相关信息*/
var _branch_id: String? = null
var _branch_name: String? = null


/*学期班级相关信息*/
var _term_id: String? = null
var _class_id: String? = null
var _class_name: String? = null


/*当前登陆用户基础信息*/
var _user_id: String? = null
var _un_id: String? = null
var _user_name: String? = null
var _user_flag: String? = null
var _user_app_title: String? = null
var _user_head: String? = null
var _user_sys: String? = null
var _user_permission: Array<String>? = null
var _user_phone: String? = null
var _user_pass: String? = null
var _user_position: String? = null
var _work_message: String? = null
var _wps_config: String? = null
/**
 * This is nullable despite its false default, because _set_manager_position stores null as given.
 */
var _is_manager_position: Boolean? = false


fun _set_kinder_name(_param_kinder_name: String?) {
    _kinder_name = _param_kinder_name
}

fun _set_url_host(_param_url_host: String?) {
    // _url_host and _domain are declared further down; top-level properties can be used before
    // their declaration.
    _url_host = _param_url_host
}

fun _set_domain(_param_domain: String?) {
    _domain = _param_domain
}

fun _set_term_id(_param_term_id: String?) {
    _term_id = _param_term_id
}

fun _set_class_id(_param_class_id: String?) {
    _class_id = _param_class_id
}

fun _set_class_name(_param_class_name: String?) {
    _class_name = _param_class_name
}

fun _set_branch_id(_param_branch_id: String?) {
    _branch_id = _param_branch_id
}

fun _set_branch_name(_param_branch_name: String?) {
    _branch_name = _param_branch_name
}

fun _set_kinder_id(_param_kinder_id: String?) {
    _kinder_id = _param_kinder_id
}

/**
 * Each _set_activity call appends without a duplicate check, and nothing in this file removes
 * entries.
 */
var _activity_list: ArrayList<Activity> = ArrayList()
fun _set_activity(_param_activity: Activity) {
    _activity_list.add(_param_activity)
}

fun _set_scan_elk_id(_param_scan_elk_id: String?) {
    _scan_elk_id = _param_scan_elk_id
}

fun _set_user_id(_param_user_id: String?) {
    _user_id = _param_user_id
}

fun _set_user_flag(_param_user_flag: String?) {
    _user_flag = _param_user_flag
}

fun _set_user_app_title(_param_user_app_title: String?) {
    _user_app_title = _param_user_app_title
}

fun _set_user_sys(_param_user_sys: String?) {
    _user_sys = _param_user_sys
}

fun _set_un_id(_param_un_id: String?) {
    _un_id = _param_un_id
}

fun _set_user_permission(_param_user_permission: Array<String>?) {
    // The array reference is stored as given, so later writes to the caller's array show up here.
    _user_permission = _param_user_permission
}

fun _set_user_name(_param_user_name: String?) {
    _user_name = _param_user_name
}

fun _set_user_phone(_param_user_phone: String?) {
    _user_phone = _param_user_phone
}

fun _set_wps_config(_param_wps_config: String?) {
    _wps_config = _param_wps_config
}

fun _set_manager_position(_manager_position: Boolean?) {
    _is_manager_position = _manager_position
}

fun _set_user_pass(_param_user_pass: String?) {
    _user_pass = _param_user_pass
}

fun _set_user_position(_param_user_position: String?) {
    _user_position = _param_user_position
}

fun _set_user_head(_param_user_head: String?) {
    _user_head = _param_user_head
}

fun _set_work_message(_param_work_message: String?) {
    _work_message = _param_work_message
}

//数据总线
var _server_version_update: Boolean = false
/**
 * This stays "" until _set_server_version_update supplies a platform, and a null platform also
 * maps to "".
 */
var _server_version_platform: String = ""
var _domain: String? = null
var _cloud_or_app: Boolean = true
var _push_type: String? = null
var _ali_token: String? = ""
var _switch_kinder: Boolean = true

/**
 * 推送类型保存在本地缓存中
 */
fun _set_push_type(_param_push_type: String?) {
    // Unlike the other setters, this leaves the _push_type property untouched and writes to local
    // storage under group "_push", key "_push_type". With no _app_context, the write is skipped
    // silently.
    _app_context?._hzkj_local_data?._save_string(_param_push_type, "_push", "_push_type")
}

fun _get_push_type(): String? {
    // This reads the same group and key back, and returns null when _app_context is unset.
    return _app_context?._hzkj_local_data?._get_string("_push", "_push_type")
}

fun _set_ali_token(_param_ali_token: String?) {
    _ali_token = _param_ali_token
}

fun _set_switch_kinder(_param_switch_kinder: Boolean?) {
    // A null argument maps to false, even though the property starts as true.
    _switch_kinder = _param_switch_kinder ?: false
}

/**
 * 应用如果有新版本
 */
fun _set_server_version_update(_param_server_version_update: Boolean?, _param_server_version_platform: String?) {
    _server_version_update = _param_server_version_update ?: false
    _server_version_platform = _param_server_version_platform ?: ""
}

fun _set_device_id(_param_device_id: String?) {
    _device_id = _param_device_id
}

fun _set_device_os_code(_param_device_os_code: String?) {
    _device_os_code = _param_device_os_code
}

fun _set_device_px(_param_device_px: String?) {
    _device_px = _param_device_px
}

/**
 * The pixel dimensions stay 0 until these setters run.
 */
fun _set_device_px_height(_param_device_px_height: Int) {
    _device_px_height = _param_device_px_height
}

fun _set_device_px_width(_param_device_px_width: Int) {
    _device_px_width = _param_device_px_width
}

var _device_id: String? = null
var _device_os_code: String? = null
var _device_px: String? = null
var _device_px_height: Int = 0
var _device_px_width: Int = 0

fun _set_cloud_or_app(_param_cloud_or_app: Boolean) {
    _cloud_or_app = _param_cloud_or_app

}

/**
 * 缓存幼儿园实体类
 *
 * @param _param_kinder_id             kinder_id
 * @param _param_kinder_name           kinder_name
 * @param _param_kinder_http           kinder_http
 * @param _param_kinder_domain         kinder_domain
 */
fun _cache_kinder(_param_kinder_id: String?, _param_kinder_name: String?, _param_kinder_http: String?, _param_kinder_domain: String?) {
    //缓存幼儿园
    _set_kinder_id(_param_kinder_id)
    _set_kinder_name(_param_kinder_name)
    _set_kinder_http(_param_kinder_http)
    _set_kinder_domain(
        _param_kinder_domain
            ?.replace("http://", "")
            ?.replace("https://", ""));
}

/**
 * 缓存你e帮实体类
 *
 * @param _param_branch_id             branch_id
 * @param _param_branch_name           branch_name
 */
fun _cache_you_e_branch(_param_branch_id: String?, _param_branch_name: String?) {
    //缓存你e帮
    _set_branch_id(_param_branch_id)
    // _cache_branch also writes these same two fields, together with user fields.
    _set_branch_name(_param_branch_name)
}

/**
 * 缓存学期班级实体类
 *
 * @param _param_term_id            term_id
 * @param _param_class_id           class_id
 * @param _param_class_name         class_name
 */
fun _cache_term_and_class(_param_term_id: String?, _param_class_id: String?, _param_class_name: String?) {
    //缓存学期
    _set_term_id(_param_term_id)
    //缓存班级
    _set_class_id(_param_class_id)
    _set_class_name(_param_class_name)
}

/**
 * 缓存机构实体类
 *
 * @param _param_branch_id        branch_id
 * @param _param_branch_name      branch_name
 * @param _param_user_id          user_id
 * @param _param_user_name        user_name
 * @param _param_pic_url          pic_url
 */
fun _cache_branch(_param_branch_id: String?, _param_branch_name: String?, _param_user_id: String?, _param_user_name: String?, _param_pic_url: String?) {
    _set_branch_id(_param_branch_id)
    _set_branch_name(_param_branch_name)
    // A null id becomes "0" and a null name becomes "", unlike _cache_user, which stores nulls as
    // given. The picture URL goes into _user_head unchanged.
    _set_user_id(_param_user_id ?: "0")
    _set_user_name(_param_user_name ?: "")
    _set_user_head(_param_pic_url)
}

/**
 * 缓存登录用户实体数据
 *
 * @param _param_user_id           user_id
 * @param _param_user_name         user_name
 * @param _param_un_id             un_id
 */
fun _cache_user(_param_user_id: String?, _param_user_name: String?, _param_un_id: String?) {
    //缓存用户数据
    _set_user_id(_param_user_id)
    _set_user_name(_param_user_name)
    _set_un_id(_param_un_id)
}

/**
 * 获取本地缓存用户ID
 */
fun _get_local_cache_user_id(): String {
    // This reads group "_user", key "_user_user_id". If the context or the stored value is
    // missing, toString on null gives "null", which replace turns into "".
    return _app_context?._hzkj_local_data?._get_object("_user", "_user_user_id").toString().replace("null", "")
}

/**
 * 获取本地缓存用户NAME
 */
fun _get_local_cache_user_name(): String {
    // This uses the same null-to-"" path as the user id, with key "_user_user_name".
    return _app_context?._hzkj_local_data?._get_object("_user", "_user_user_name").toString().replace("null", "")
}

/**
 * 获取本地缓存用户UN_ID
 */
fun _get_local_cache_user_unid(): String {
    // This uses the same null-to-"" path, with key "_user_un_id".
    return _app_context?._hzkj_local_data?._get_object("_user", "_user_un_id").toString().replace("null", "")
}

/**url相关信息**/
var _url_host: String? = null//host


fun String._is_null(): Boolean {
    // This is true only for exactly "", so whitespace counts as not empty; _not_null returns the
    // exact opposite.
    return this.equals("")
}

fun String._not_null(): Boolean {
    return this.equals("") == false
}
