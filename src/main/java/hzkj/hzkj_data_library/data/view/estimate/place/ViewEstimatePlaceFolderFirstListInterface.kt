/*
 * Receives first-level folders. The extra map may hold null values, and error, page and refresh
 * may be null.
 */
package hzkj.hzkj_data_library.data.view.estimate.place

import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceFolderFirstListModel

interface ViewEstimatePlaceFolderFirstListInterface {
    fun _get_estimate_place_folder_first_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimatePlaceFolderFirstListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?)
}
