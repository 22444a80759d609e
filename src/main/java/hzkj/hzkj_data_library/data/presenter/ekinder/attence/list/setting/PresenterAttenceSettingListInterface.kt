/*
 * Declares the attendance setting list request, which takes no arguments.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.setting

interface PresenterAttenceSettingListInterface {
    fun _get_attence_setting_list()
}
