/*
 * Read-only access to the library's global state and shared services. Each get_ function returns a
 * value kept elsewhere in the package, and some replace null strings and arrays with empty ones.
 * The model and cache objects are created once, when the file's properties are initialized, and
 * every call returns the same instance. Two toast helpers let a Context call the two-argument
 * toast functions directly.
 */
package hzkj.hzkj_data_library.base.global

import android.content.Context

import hzkj.hzkj_data_library.base.properties._get_sale_interface
import hzkj.hzkj_data_library.data.cache.CacheBridgInterface
import hzkj.hzkj_data_library.data.cache.CacheHzBridgImpl
import hzkj.hzkj_data_library.data.model.base.ModelBaseInterface
import hzkj.hzkj_data_library.data.model.base.ModelHzBaseImpl
import hzkj.hzkj_data_library.data.model.ekinder.announcement.ModelAnnouncementHzImpl
import hzkj.hzkj_data_library.data.model.ekinder.announcement.ModelAnnouncementInterface
import hzkj.hzkj_data_library.data.model.ekinder.attence.ModelAttenceHzImpl
import hzkj.hzkj_data_library.data.model.ekinder.attence.ModelAttenceInterface
import hzkj.hzkj_data_library.data.model.update.ModelUpdateHzImpl
import hzkj.hzkj_data_library.data.model.update.ModelUpdateInterface
import qqkj.qqkj_library.app.stack.StackUtil
import qqkj.qqkj_library.storage.LocalDataUtil

/**
 * Kotlin-callable getters of the GlobalBaseKt values (their JVM getter names, which Kotlin code
 * can't call on a property).
 */
fun get_app_context(): Context? = _app_context

fun get_hzkj_stack(): StackUtil = _hzkj_stack

/**
 * Reads the given Context's _hzkj_local_data extension, and may return null.
 */
fun get_hzkj_local_data(_context: Context): LocalDataUtil? = _context._hzkj_local_data

/**
 * 幼儿园系统: the kindergarten families' interfaces stand in the same list as the estimate
 * system's, so the estimate bridge and model serve them.
 */
fun get_cache(): CacheBridgInterface = get_cache_estimate()

fun get_model_kinder_base(): ModelBaseInterface = get_model_estimate_base()

/** 销售系统: its own bridge, on the sale interface list. */
private val _cache_sale: CacheBridgInterface = CacheHzBridgImpl(::_get_sale_interface)
/**
 * The model gets the bridge through the getter reference, so it reads _cache_sale at each call
 * rather than at construction. The bridge, in turn, looks names up in the sale list through
 * _get_sale_interface.
 */
private val _model_sale_base: ModelBaseInterface = ModelHzBaseImpl(::get_cache_sale)

fun get_cache_sale(): CacheBridgInterface = _cache_sale

fun get_model_sale_base(): ModelBaseInterface = _model_sale_base

/**
 * One instance shared by every caller of the getter below.
 */
private val _model_announcement_hz: ModelAnnouncementInterface = ModelAnnouncementHzImpl()

fun get_model_announcement_hz(): ModelAnnouncementInterface = _model_announcement_hz

private val _model_attence_hz: ModelAttenceInterface = ModelAttenceHzImpl()

fun get_model_attence_hz(): ModelAttenceInterface = _model_attence_hz

private val _model_update: ModelUpdateInterface = ModelUpdateHzImpl()

fun get_model_update(): ModelUpdateInterface = _model_update

/**
 * Null becomes the empty string, so callers can build URLs and queries without a null check. The
 * other String getters below do the same.
 */
fun get_user_id(): String = _user_id ?: ""

/**
 * This getter and the next two stay nullable. Callers supply their own default, as
 * EstimateWaitWebActivity does with "0".
 */
fun get_user_flag(): String? = _user_flag

fun get_user_sys(): String? = _user_sys

fun get_user_app_title(): String? = _user_app_title

fun get_cloud_or_app(): Boolean = _cloud_or_app

fun get_kinder_http(): String = _kinder_http ?: ""

fun get_kinder_name(): String = _kinder_name ?: ""

fun get_url_host(): String = _url_host ?: ""

fun get_domain(): String = _domain ?: ""

fun get_kinder_domain(): String = _kinder_domain ?: ""

/**
 * Null becomes an empty array.
 */
fun get_user_permission(): Array<String> = _user_permission ?: arrayOf()

fun get_user_name(): String = _user_name ?: ""

fun get_user_head(): String = _user_head ?: ""

fun get_un_id(): String = _un_id ?: ""

fun get_branch_id(): String = _branch_id ?: ""

fun get_term_id(): String = _term_id ?: ""

fun get_class_id(): String = _class_id ?: ""

fun get_class_name(): String = _class_name ?: ""

fun get_user_phone(): String = _user_phone ?: ""

fun get_wps_config(): String = _wps_config ?: ""

/**
 * Nullable, and null is a separate case from false.
 */
fun get_is_manager_position(): Boolean? = _is_manager_position

/** 提示 from inside a screen */
fun Context._hzkj_toast(_toast: String) = _hzkj_toast(this, _toast)

fun Context._hzkj_toast_error(_toast: String) = _hzkj_toast_error(this, _toast)
