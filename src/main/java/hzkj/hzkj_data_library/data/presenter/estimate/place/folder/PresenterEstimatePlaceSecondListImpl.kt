/*
 * Runs the second-level folder request for one first-level folder in the background through
 * GetSecondListTask.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.place.folder

import hzkj.hzkj_data_library.data.view.estimate.place.ViewEstimatePlaceFolderSecondListInterface
import org.jetbrains.anko.doAsync

class PresenterEstimatePlaceSecondListImpl(val _view: ViewEstimatePlaceFolderSecondListInterface) {

    /** 二级文件夹 of one first-level folder */
    fun _get_estimate_place_second_list(_inst_id: String, _dir_id: String) {
        // The task takes _dir_id before _inst_id.
        doAsync(task = GetSecondListTask(this, _dir_id, _inst_id))
    }
}
