/*
 * Declares the attendance writes: insert a record, update one, and save the settings.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.result

interface PresenterAttenceResultInterface {
    fun _insert_attence_info(_attence_recoder_id: String?, _attence_setting_id: String?, _attence_commuter_date: String?, _attach_id: String?, _attence_way: String?, _attence_way_json: String?)

    fun _update_attence_info(_attence_recoder_id: String?, _attence_setting_id: String?, _attence_date: String?)

    /**
     * This is the one non-nullable argument in this interface.
     */
    fun _insert_attence_setting_info(_attence_json_array: String)
}
