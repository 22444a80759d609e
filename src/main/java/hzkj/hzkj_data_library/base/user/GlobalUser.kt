package hzkj.hzkj_data_library.base.user

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.base.global.get_class_id
import hzkj.hzkj_data_library.base.global.get_class_name
import hzkj.hzkj_data_library.base.global.get_domain
import hzkj.hzkj_data_library.base.global.get_is_manager_position
import hzkj.hzkj_data_library.base.global.get_kinder_domain
import hzkj.hzkj_data_library.base.global.get_kinder_http
import hzkj.hzkj_data_library.base.global.get_kinder_name
import hzkj.hzkj_data_library.base.global.get_un_id
import hzkj.hzkj_data_library.base.global.get_url_host
import hzkj.hzkj_data_library.base.global.get_user_head
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.base.global.get_user_permission
import hzkj.hzkj_data_library.base.global.get_user_phone
import hzkj.hzkj_data_library.base.global.get_term_id
import hzkj.hzkj_data_library.base.global.get_wps_config

/****************************************************************************************************
 **
 **
 **获取用户上下文的 URL
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取用户上下文的 URL
 * @param _context 传入上下文
 * @return 返回域名字符串
 */
@Synchronized
fun _get_user_kinder_http(_context : Context) : String{
    // This call has no receiver, so it resolves to the imported global getter, not the Context
    // extension of the same name below. Writing _context.get_kinder_http() here would pick the
    // extension, which calls back into this function and recurses until the stack overflows. The
    // same holds for every wrapper in this file. The Fragment overloads go through
    // requireContext(), which throws IllegalStateException if the fragment is not attached. The
    // global getter takes no context, so the result is the same for any context passed.
    return get_kinder_http()
}

/**
 * 获取用户上下文的 URL
 * @return 返回域名字符串
 */
fun Context.get_kinder_http() : String{ return _get_user_kinder_http(this) }

/**
 * 获取用户上下文的 URL
 * @return 返回域名字符串
 */
fun Activity.get_kinder_http() : String{ return _get_user_kinder_http(this) }

/**
 * 获取用户上下文的 URL
 * @return 返回域名字符串
 */
fun Fragment.get_kinder_http() : String{ return _get_user_kinder_http(this.requireContext()) }


/****************************************************************************************************
 **
 **
 ** 获取用户上下文的幼儿园名
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取用户上下文的幼儿园名
 * @param _context 传入上下文
 * @return 返回幼儿园名字
 */
@Synchronized
fun _get_user_kinder_name(_context : Context) : String{
    // @Synchronized on a top-level function locks the file's facade class. Every wrapper in this
    // file shares that one lock, so these reads never run at the same time as each other. The lock
    // does not cover direct calls to the global getters.
    return get_kinder_name()
}

/**
 * 获取用户上下文的幼儿园名
 * @return 返回幼儿园名字
 */
fun Context.get_kinder_name() : String{ return _get_user_kinder_name(this) }

/**
 * 获取用户上下文的幼儿园名
 * @return 返回幼儿园名字
 */
fun Activity.get_kinder_name() : String{ return _get_user_kinder_name(this) }

/**
 * 获取用户上下文的幼儿园名
 * @return 返回幼儿园名字
 */
fun Fragment.get_kinder_name() : String{ return _get_user_kinder_name(this.requireContext()) }

/****************************************************************************************************
 **
 **
 **获取用户上下文的 URL
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取用户上下文的 URL
 * @param _context 传入上下文
 * @return 返回域名字符串
 */
@Synchronized
fun _get_user_url_host(_context : Context) : String{
    // Resolves to the imported global get_url_host() because no receiver is in scope. Prefixing it
    // with _context would call the extension and recurse.
    return get_url_host()
}

/**
 * 获取用户上下文的 URL
 * @return 返回域名字符串
 */
fun Context.get_url_host() : String{ return _get_user_url_host(this) }

/**
 * 获取用户上下文的 URL
 * @return 返回域名字符串
 */
fun Activity.get_url_host() : String{ return _get_user_url_host(this) }

/**
 * 获取用户上下文的 URL
 * @return 返回域名字符串
 */
fun Fragment.get_url_host() : String{ return _get_user_url_host(this.requireContext()) }


/****************************************************************************************************
 **
 **
 **获取用户上下文的域名
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取用户上下文的域名
 * @param _context 传入上下文
 * @return 返回域名字符串
 */
@Synchronized
fun _get_user_domain(_context : Context) : String{
    // Same resolution rule as above: the imported global get_domain() is called, not the Context
    // extension.
    return get_domain()
}

/**
 * 获取用户上下文的域名
 * @return 返回域名字符串
 */
fun Context.get_domain() : String{ return _get_user_domain(this) }

/**
 * 获取用户上下文的域名
 * @return 返回域名字符串
 */
fun Activity.get_domain() : String{ return _get_user_domain(this) }

/**
 * 获取用户上下文的域名
 * @return 返回域名字符串
 */
fun Fragment.get_domain() : String{ return _get_user_domain(this.requireContext()) }

/****************************************************************************************************
 **
 **
 ** 普通域名
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取用户上下文的普通域名
 * @param _context 传入上下文
 * @return 返回域名字符串
 */
@Synchronized
fun _get_user_kinder_domain(_context : Context) : String{
    // The value read here is also the input that the space-name function below splits.
    return get_kinder_domain()
}

/**
 * 获取用户上下文的普通域名
 * @return 返回域名字符串
 */
fun Context.get_kinder_domain() : String{ return _get_user_kinder_domain(this) }

/**
 * 获取用户上下文的普通域名
 * @return 返回域名字符串
 */
fun Activity.get_kinder_domain() : String{ return _get_user_kinder_domain(this) }

/**
 * 获取用户上下文的普通域名
 * @return 返回域名字符串
 */
fun Fragment.get_kinder_domain() : String{ return _get_user_kinder_domain(this.requireContext()) }

/****************************************************************************************************
 **
 **
 ** 七牛云空间名称
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取用户上下文的七牛云空间名称
 * 以 "www." 开头的域名取第二段，否则取第一段；无法解析时返回 "localhost"
 * @param _context 传入上下文
 * @return 返回空间名称字符串
 */
@Synchronized
fun _get_kinder_domain_qn_space_name(_context : Context) : String{
    if (get_kinder_domain()?.contains("www.") == true){
        (get_kinder_domain()?.split(".") ?: arrayListOf()).let {
            if (it.isNotEmpty()){ return it[1] }
        }
    }else{
        if (get_kinder_domain()?.contains(".") == true){ (get_kinder_domain()?.split(".") ?: arrayListOf()).let {
            if (it.isNotEmpty()){ return it[0] }
        } }
    }
    // Fallback for a null domain or one with no dot.
    return "localhost"
}

/**
 * 获取用户上下文的七牛云空间名称
 * @return 返回空间名称字符串
 */
fun Context.get_kinder_domain_qn_space_name() : String{ return _get_kinder_domain_qn_space_name(this) }

/**
 * 获取用户上下文的七牛云空间名称
 * @return 返回空间名称字符串
 */
fun Activity.get_kinder_domain_qn_space_name() : String{ return _get_kinder_domain_qn_space_name(this) }

/**
 * 获取用户上下文的七牛云空间名称
 * @return 返回空间名称字符串
 */
fun Fragment.get_kinder_domain_qn_space_name() : String{ return _get_kinder_domain_qn_space_name(this.requireContext()) }

/****************************************************************************************************
 **
 **
 **获取用户 id
 **
 **
 ****************************************************************************************************/

/**
 * 获取用户ID
 * @param _context 传入上下文
 * @return 返回用户ID字符串
 */
@Synchronized
fun _get_user_id(_context : Context) : String{
    // Forwards the global value directly; no default is substituted here.
    return get_user_id()
}

/**
 * 获取用户ID
 * @return 返回用户ID字符串
 */
fun Context.get_user_id() : String{ return _get_user_id(this) }

/**
 * 获取用户ID
 * @return 返回用户ID字符串
 */
fun Activity.get_user_id() : String{ return _get_user_id(this) }

/**
 * 获取用户ID
 * @return 返回用户ID字符串
 */
fun Fragment.get_user_id() : String{ return _get_user_id(this.requireContext()) }

/****************************************************************************************************
 **
 **
 ** 获取权限列表
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取用户权限列表
 * @param _context 传入上下文
 * @return 返回权限数组
 */
@Synchronized
fun _get_user_permission(_context : Context) : Array<String>{
    // The array from the global store is returned as received, with no copy or filtering in this
    // wrapper.
    return get_user_permission()
}

/**
 * 获取用户权限列表
 * @return 返回权限数组
 */
fun Context.get_user_permission() : Array<String>{ return _get_user_permission(this) }

/**
 * 获取用户权限列表
 * @return 返回权限数组
 */
fun Activity.get_user_permission() : Array<String>{ return _get_user_permission(this) }

/**
 * 获取用户权限列表
 * @return 返回权限数组
 */
fun Fragment.get_user_permission() : Array<String>{ return _get_user_permission(this.requireContext()) }

/****************************************************************************************************
 **
 **
 ** 获取用户名
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取用户名字
 * @param _context 传入上下文
 * @return 返回用户名字字符串
 */
@Synchronized
fun _get_user_name(_context : Context) : String{
    // Forwards the global value directly, like the other string wrappers.
    return get_user_name()
}

/**
 * 获取用户名字
 * @return 返回用户名字字符串
 */
fun Context.get_user_name() : String{ return _get_user_name(this) }

/**
 * 获取用户名字
 * @return 返回用户名字字符串
 */
fun Activity.get_user_name() : String{ return _get_user_name(this) }

/**
 * 获取用户名字
 * @return 返回用户名字字符串
 */
fun Fragment.get_user_name() : String{ return _get_user_name(this.requireContext()) }

/****************************************************************************************************
 **
 **
 ** 获取用户头像
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取用户头像
 * @param _context 传入上下文
 * @return 返回用户头像字符串
 */
@Synchronized
fun _get_user_head(_context : Context) : String{
    // Forwards the global value directly; any URL or path handling is left to the caller.
    return get_user_head()
}

/**
 * 获取用户头像
 * @return 返回用户头像字符串
 */
fun Context.get_user_head() : String{ return _get_user_head(this) }

/**
 * 获取用户头像
 * @return 返回用户头像字符串
 */
fun Activity.get_user_head() : String{ return _get_user_head(this) }

/**
 * 获取用户头像
 * @return 返回用户头像字符串
 */
fun Fragment.get_user_head() : String{ return _get_user_head(this.requireContext()) }

/****************************************************************************************************
 **
 **
 ** UNID
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取当前UNID
 * @param _context 传入上下文
 * @return 返回UNID字符串
 */
@Synchronized
fun _get_un_id(_context : Context) : String{
    // Forwards the global value directly.
    return get_un_id()
}

/**
 * 获取当前UNID
 * @return 返回UNID字符串
 */
fun Context.get_un_id() : String{ return _get_un_id(this) }

/**
 * 获取当前UNID
 * @return 返回UNID字符串
 */
fun Activity.get_un_id() : String{ return _get_un_id(this) }

/**
 * 获取当前UNID
 * @return 返回UNID字符串
 */
fun Fragment.get_un_id() : String{ return _get_un_id(this.requireContext()) }

/****************************************************************************************************
 **
 **
 ** 分园ID
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取当前分园ID
 * @param _context 传入上下文
 * @return 返回分园ID字符串
 */
@Synchronized
fun _get_branch_id(_context : Context) : String{
    // Forwards the global value directly.
    return get_branch_id()
}

/**
 * 获取当前分园ID
 * @return 返回分园ID字符串
 */
fun Context.get_branch_id() : String{ return _get_branch_id(this) }

/**
 * 获取当前分园ID
 * @return 返回分园ID字符串
 */
fun Activity.get_branch_id() : String{ return _get_branch_id(this) }

/**
 * 获取当前分园ID
 * @return 返回分园ID字符串
 */
fun Fragment.get_branch_id() : String{ return _get_branch_id(this.requireContext()) }

/****************************************************************************************************
 **
 **
 ** 学期ID
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取当前学期ID
 * @param _context 传入上下文
 * @return 返回学期ID字符串
 */
@Synchronized
fun _get_term_id(_context : Context) : String{
    // Forwards the global value directly.
    return get_term_id()
}

/**
 * 获取当前学期ID
 * @return 返回学期ID字符串
 */
fun Context.get_term_id() : String{ return _get_term_id(this) }

/**
 * 获取当前学期ID
 * @return 返回学期ID字符串
 */
fun Activity.get_term_id() : String{ return _get_term_id(this) }

/**
 * 获取当前学期ID
 * @return 返回学期ID字符串
 */
fun Fragment.get_term_id() : String{ return _get_term_id(this.requireContext()) }

/****************************************************************************************************
 **
 **
 ** 当前班级ID
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取当前班级ID
 * @param _context 传入上下文
 * @return 返回班级ID字符串
 */
@Synchronized
fun _get_class_id(_context : Context) : String{
    // Forwards the global value directly.
    return get_class_id()
}

/**
 * 获取当前班级ID
 * @return 返回班级ID字符串
 */
fun Context.get_class_id() : String{ return _get_class_id(this) }

/**
 * 获取当前班级ID
 * @return 返回班级ID字符串
 */
fun Activity.get_class_id() : String{ return _get_class_id(this) }

/**
 * 获取当前班级ID
 * @return 返回班级ID字符串
 */
fun Fragment.get_class_id() : String{ return _get_class_id(this.requireContext()) }

/****************************************************************************************************
 **
 **
 ** 当前班级名
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取当前班级名称
 * @param _context 传入上下文
 * @return 返回班级名称字符串
 */
@Synchronized
fun _get_class_name(_context : Context) : String{
    return get_class_name()
}

/**
 * 获取当前班级名称
 * @return 返回班级名称字符串
 */
fun Context.get_class_name() : String{ return _get_class_name(this) }

/**
 * 获取当前班级名称
 * @return 返回班级名称字符串
 */
fun Activity.get_class_name() : String{ return _get_class_name(this) }

/**
 * 获取当前班级名称
 * @return 返回班级名称字符串
 */
fun Fragment.get_class_name() : String{ return _get_class_name(this.requireContext()) }

/****************************************************************************************************
 **
 **
 ** 当前用户手机号
 **
 **
 **
 ****************************************************************************************************/


/**
 * 获取当前用户手机号
 * @param _context 传入上下文
 * @return 返回用户手机号字符串
 */
@Synchronized
fun _get_user_phone(_context : Context) : String{
    // Forwards the global value directly.
    return get_user_phone()
}

/**
 * 获取当前用户手机号
 * @return 返回用户手机号字符串
 */
fun Context.get_user_phone() : String{ return _get_user_phone(this) }

/**
 * 获取当前用户手机号
 * @return 返回用户手机号字符串
 */
fun Activity.get_user_phone() : String{ return _get_user_phone(this) }

/**
 * 获取当前用户手机号
 * @return 返回用户手机号字符串
 */
fun Fragment.get_user_phone() : String{ return _get_user_phone(this.requireContext()) }

/****************************************************************************************************
 **
 **
 ** 获取wps的key
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取wps的key
 * @param _context 传入上下文
 * @return 返回wps的key
 */
@Synchronized
fun _get_wps_config(_context : Context) : String{
    // Forwards the global value directly; the string is returned exactly as stored.
    return get_wps_config()
}

/**
 * 获取wps的key
 * @return 返回wps的key
 */
fun Context.get_wps_config() : String{ return _get_wps_config(this) }

/**
 * 获取wps的key
 * @return 返回wps的key
 */
fun Activity.get_wps_config() : String{ return _get_wps_config(this) }

/**
 * 获取wps的key
 * @return 返回wps的key
 */
fun Fragment.get_wps_config() : String{ return _get_wps_config(this.requireContext()) }

/****************************************************************************************************
 **
 **
 ** 是否是管理岗
 **
 **
 **
 ****************************************************************************************************/

/**
 * 获取当前用户是否是管理岗
 * @param _context 传入上下文
 * @return 返回是否是管理岗
 */
@Synchronized
fun _get_manager_position(_context : Context) : Boolean?{
    // The nullable result is forwarded unchanged. Callers must handle null as a third state, for
    // example by comparing with == true, rather than treating it as false.
    return get_is_manager_position()
}

/**
 * 获取当前用户是否是管理岗
 * @return 返回是否是管理岗
 */
fun Context.get_is_manager_position() : Boolean?{ return _get_manager_position(this) }

/**
 * 获取当前用户是否是管理岗
 * @return 返回是否是管理岗
 */
fun Activity.get_is_manager_position() : Boolean?{ return _get_manager_position(this) }

/**
 * 获取当前用户是否是管理岗
 * @return 返回是否是管理岗
 */
fun Fragment.get_is_manager_position() : Boolean?{ return _get_manager_position(this.requireContext()) }

/**
 * The forms the library's tasks call, with the context as an argument (JVM names apart from the
 * extensions').
 */
@JvmName("get_user_id_of")
fun get_user_id(_context : Context) : String{ return _get_user_id(_context) }

@JvmName("get_branch_id_of")
fun get_branch_id(_context : Context) : String{ return _get_branch_id(_context) }

@JvmName("get_user_phone_of")
fun get_user_phone(_context : Context) : String{ return _get_user_phone(_context) }

@JvmName("get_kinder_domain_of")
fun get_kinder_domain(_context : Context) : String{ return _get_user_kinder_domain(_context) }

@JvmName("get_kinder_http_of")
fun get_kinder_http(_context : Context) : String{ return _get_user_kinder_http(_context) }
