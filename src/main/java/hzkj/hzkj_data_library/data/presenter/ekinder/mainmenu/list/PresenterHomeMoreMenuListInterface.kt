/*
 * Contract for starting a more-menu list load for an action value.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

interface PresenterHomeMoreMenuListInterface {
    fun _get_home_more_menu_list(_action: String)
}
