/*
 * Presenter that starts HomeMoreMenuListAction through Anko doAsync and holds the view that the
 * action reports back to.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainMoreMenuListInterface
import org.jetbrains.anko.doAsync

class PresenterHzHomeMoreMenuListImpl(val _view: ViewMainMoreMenuListInterface) : PresenterHomeMoreMenuListInterface {

    override fun _get_home_more_menu_list(_action: String) {
        // Returns at once; results arrive later on _view.
        doAsync(task = HomeMoreMenuListAction(this, _action))
    }
}
