/*
 * Loads the directories that hold unfiled documents for one institution, together with their
 * counts.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.place.list

import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceDirListModel
import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.estimate.place.ViewEstimatePlaceDirListInterface

class PresenterEstimatePlaceDirListImpl(val _view: ViewEstimatePlaceDirListInterface) : PresenterEstimateBaseImpl() {

    /** 未归档文件的目录及数量 */
    fun _get_estimate_place_dir_list(_inst_id: String) {
        // The institution id is the only filter. The list is msg.obj, the error is msg.message,
        // and the view always sees page 1 with refresh true.
        _get_list(_user_map("_interface_name" to "/api/evaluate/selectUnclassifiedDirListAjax", "inst_id" to _inst_id),
            EstimatePlaceDirListModel(), { it.msg?.obj }, { it.msg?.message }) { _result, _interface, _list, _error ->
            _view._get_estimate_place_dir_list(_result, _interface, _list, _error, 1, true, null)
        }
    }
}
