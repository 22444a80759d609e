package hzkj.hzkj_data_library.base.global

import android.content.Context

import qqkj.qqkj_library.app.stack.StackUtil
import qqkj.qqkj_library.storage.LocalDataUtil

/**
 * Kotlin-callable getters of the GlobalBaseKt values (their JVM getter names, which Kotlin code
 * can't call on a property).
 */
fun get_app_context(): Context? = _app_context

fun get_hzkj_stack(): StackUtil = _hzkj_stack

fun get_hzkj_local_data(_context: Context): LocalDataUtil? = _context._hzkj_local_data

fun get_user_id(): String = _user_id ?: ""

fun get_user_flag(): String? = _user_flag

fun get_user_sys(): String? = _user_sys

fun get_user_app_title(): String? = _user_app_title

/** 提示 from inside a screen */
fun Context._hzkj_toast(_toast: String) = _hzkj_toast(this, _toast)

fun Context._hzkj_toast_error(_toast: String) = _hzkj_toast_error(this, _toast)
