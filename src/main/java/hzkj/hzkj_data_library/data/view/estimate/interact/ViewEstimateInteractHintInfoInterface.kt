/*
 * Receives the hint answer as a nullable Boolean with an optional error.
 */
package hzkj.hzkj_data_library.data.view.estimate.interact

interface ViewEstimateInteractHintInfoInterface {
    fun _get_interact_hint_info(_result: Boolean, _interface_name: String, _model: Boolean?, _error: String?)
}
