/*
 * Runs the child-folder request for one item in the background through GetChildListTask.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.place.folder

import hzkj.hzkj_data_library.data.view.estimate.place.ViewEstimatePlaceFolderChildListInterface
import org.jetbrains.anko.doAsync

class PresenterEstimatePlaceChildListImpl(val _view: ViewEstimatePlaceFolderChildListInterface) {

    /** 子文件夹 of one folder item */
    fun _get_estimate_place_child_list(_inst_id: String, _dir_id: String, _item_id: String) {
        // The task takes _dir_id before _inst_id, the reverse of this method's parameters.
        doAsync(task = GetChildListTask(this, _dir_id, _inst_id, _item_id))
    }
}
