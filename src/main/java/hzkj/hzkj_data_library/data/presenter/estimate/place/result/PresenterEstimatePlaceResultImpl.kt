/*
 * Sends the write operations on filed documents: placing, moving or copying files, creating a
 * folder, renaming and deleting. Each one goes through _get_result with the same view, so one
 * ViewBaseResultInterface receives the outcome of every operation.
 */
package hzkj.hzkj_data_library.data.presenter.estimate.place.result

import hzkj.hzkj_data_library.data.presenter.estimate.PresenterEstimateBaseImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

class PresenterEstimatePlaceResultImpl(val _view: ViewBaseResultInterface) : PresenterEstimateBaseImpl() {

    /** 归档 (type "1"), 移动 ("2") 或复制 ("3") the files ids "a,b" into a folder */
    fun _insert_estimate_place_info(_inst_id: String, _dir_id: String, _level: String, _item_id: String, _ids: String, _type: String) {
        // All six values go unchanged into one request, and _type alone picks the operation.
        _get_result(_view, _user_map("_interface_name" to "/api/evaluate/placeItemAjax", "inst_id" to _inst_id, "dir_id" to _dir_id,
            "level" to _level, "item_id" to _item_id, "ids" to _ids, "type" to _type))
    }

    /** 新建文件夹 under an item */
    fun _insert_estimate_place_folder_info(_dir_id: String, _item_id: String, _level: String, _name: String, _dir_path_code: String) {
        // The new folder is located by dir_id, item_id and level. dir_path_code is sent as given.
        _get_result(_view, _user_map("_interface_name" to "/evaluate/addDocDirItemAjax", "dir_id" to _dir_id, "item_id" to _item_id,
            "level" to _level, "name" to _name, "dir_path_code" to _dir_path_code))
    }

    fun _rename_estimate_place_info(_id: String, _name: String) {
        _get_result(_view, _user_map("_interface_name" to "/api/evaluate/renameItemAjax", "id" to _id, "name" to _name))
    }

    fun _delete_estimate_place_info(_ids: String) {
        _get_result(_view, _user_map("_interface_name" to "/api/evaluate/delItemAjax", "ids" to _ids))
    }
}
