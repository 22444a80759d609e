/*
 * One method per outcome instead of a flag, and only the loaded case carries the
 * HomeMoreMenuListModel.
 */
package hzkj.hzkj_data_library.data.view.ekinder.mainmenu

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel

/**
 * 首页更多菜单: no answer, the menu, or an answer without one.
 */
interface ViewMainMoreMenuListInterface {
    fun HomeMoreMenuListNoResult()

    fun HomeMoreMenuListLoaded(_model: HomeMoreMenuListModel)

    fun HomeMoreMenuListEmpty()
}
