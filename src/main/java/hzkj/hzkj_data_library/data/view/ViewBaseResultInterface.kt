/*
 * Receives a plain outcome; the schedule result classes always pass null for _other.
 */
package hzkj.hzkj_data_library.data.view

interface ViewBaseResultInterface {
    fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?)
}
