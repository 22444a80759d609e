/*
 * Receives the code as a nullable String with an optional error.
 */
package hzkj.hzkj_data_library.data.view.estimate.code

interface ViewEstimateCodeInterface {
    fun _get_code_info(_result: Boolean, _interface_name: String, _model: String?, _error: String?)
}
