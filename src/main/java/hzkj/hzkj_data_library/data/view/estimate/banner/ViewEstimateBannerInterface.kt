/*
 * Receives the banner as a nullable String with an optional error.
 */
package hzkj.hzkj_data_library.data.view.estimate.banner

interface ViewEstimateBannerInterface {
    fun _get_banner_info(_result: Boolean, _interface_name: String, _model: String?, _error: String?)
}
