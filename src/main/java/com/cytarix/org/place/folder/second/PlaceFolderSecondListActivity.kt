/*
 * Shows the folders under the first-level folder chosen on the previous screen, using the same
 * request, callback and adapter pattern as that screen. onCreate registers this activity with
 * _set_activity but does not clear the shared activity list first. _init_view sets the layout, the
 * title and a subtitle naming the chosen folder from the _dir_name extra. It then asks the
 * presenter for the children of _inst_id and _dir_id. The callback either binds a
 * PlaceFolderSecondListAdpater or shows the error view.
 */
package com.cytarix.org.place.folder.second

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.cytarix.org.R

import hzkj.hzkj_data_library.base.global._set_activity
import hzkj.hzkj_data_library.base.global._presenter_estimate_place_second_list
import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceFolderSecondListModel
import hzkj.hzkj_data_library.data.view.estimate.place.ViewEstimatePlaceFolderSecondListInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_place_folder_second_list_layout_kt.*

class PlaceFolderSecondListActivity : BaseAllNoAutoActivity(), ViewEstimatePlaceFolderSecondListInterface {

    private var _adapter: PlaceFolderSecondListAdpater? = null
    //置空名称
    private var _br_name = ""

    private val _activity_title = "选择文件夹"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the first-level screen, the shared activity list is not cleared before this
        // screen registers.
        _set_activity(this)
        _init_view()
    }

    /**
     * 描述 :  初始化视图
     */
    private fun _init_view() {
        //初始化标题栏
        _init_action(R.layout.activity_place_folder_second_list_layout_kt)
        //设置标题
        _action_title.text = _activity_title
        //设置二级标题
        _place_folder_second_title.text = "选择目标文件夹（已选：${this.intent.getStringExtra("_dir_name")}）"
        // Set before the request so the adapter attached in the callback can lay out its rows.
        _place_folder_second_list_recycle.layoutManager = LinearLayoutManager(this)
        _get_place_folder_second_list()
    }

    // Both ids come from the first-level adapter's extras; either falls back to an empty string
    // when missing, and the request is still sent.
    private fun _get_place_folder_second_list() {
        //注入接口
        _presenter_estimate_place_second_list(this)
            ._get_estimate_place_second_list(this.intent?.getStringExtra("_inst_id") ?: ""
                ,this.intent?.getStringExtra("_dir_id") ?: "")
    }

    override fun _get_user_permission() {
    }

    // Empty array: this screen declares no permissions to the base class.
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_estimate_place_folder_second_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<EstimatePlaceFolderSecondListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any?>?
    ) {
        //数据请求成功
        if (_result && _model.size > 0) {
            // On success with at least one folder, a fresh adapter replaces any earlier one and
            // gets _type, _inst_id and _ids from the intent, each "" if absent.
            _place_folder_second_list_recycle.visibility = View.VISIBLE
            _place_folder_second_list_error.visibility = View.GONE
            //初始化适配器
            _adapter = PlaceFolderSecondListAdpater(
                this, this.intent?.getStringExtra("_type") ?: ""
                , this.intent?.getStringExtra("_inst_id") ?: ""
                , this.intent?.getStringExtra("_ids") ?: ""
                , _model, R.layout.item_place_folder_list_kt
            )
            //刷新数据
            _place_folder_second_list_recycle.adapter = _adapter
        } else {
            // A false result or an empty list (size 0) hides the list and shows the error view
            // instead.
            _place_folder_second_list_recycle.visibility = View.GONE
            _place_folder_second_list_error.visibility = View.VISIBLE
        }
    }
}
