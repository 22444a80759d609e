/*
 * Runs the unfiled-file list request in the background through GetPlaceListTask.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.place.list

import hzkj.hzkj_data_library.data.view.estimate.place.ViewEstimatePlaceListInterface
import org.jetbrains.anko.doAsync

class PresenterEstimatePlaceListImpl(val _view: ViewEstimatePlaceListInterface) {

    /** 未归档文件列表 of one institution, one directory (dir "" = all) */
    fun _get_estimate_place_list(_inst_id: String, _dir_id: String) {
        // The task takes _dir_id before _inst_id.
        doAsync(task = GetPlaceListTask(this, _dir_id, _inst_id))
    }
}
