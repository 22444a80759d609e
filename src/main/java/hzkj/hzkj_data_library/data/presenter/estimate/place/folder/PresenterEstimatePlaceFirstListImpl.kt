/*
 * Loads the first-level document folders and reports them to the view.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.place.folder

import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceFolderFirstListModel
import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.estimate.place.ViewEstimatePlaceFolderFirstListInterface

class PresenterEstimatePlaceFirstListImpl(val _view: ViewEstimatePlaceFolderFirstListInterface) : PresenterEstimateBaseImpl() {

    /** 一级文件夹 */
    fun _get_estimate_place_first_list() {
        // The error extractor always yields null, so this call never offers the server's message
        // as the error. Results arrive as page 1 with refresh true.
        _get_list(_user_map("_interface_name" to "/api/evaluate/selectDocLibFirstListAjax"), EstimatePlaceFolderFirstListModel(),
            { it.msg?.obj }, { null }) { _result, _interface, _list, _error ->
            _view._get_estimate_place_folder_first_list(_result, _interface, _list, _error, 1, true, null)
        }
    }
}
