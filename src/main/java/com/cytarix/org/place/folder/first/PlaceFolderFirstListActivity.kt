/*
 * Shows the first level of folders as a vertical list and passes the chosen folder on to the
 * second-level screen. onCreate clears the shared activity list, registers this screen and builds
 * the view. _init_view sets the layout and title, attaches a LinearLayoutManager and asks the
 * presenter for the folders. The result comes back through the view interface callback, which
 * either binds a PlaceFolderFirstListAdpater or shows the error view.
 */
package com.cytarix.org.place.folder.first

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.cytarix.org.R

import hzkj.hzkj_data_library.base.global._activity_list
import hzkj.hzkj_data_library.base.global._set_activity
import hzkj.hzkj_data_library.base.global._presenter_estimate_place_first_list
import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceFolderFirstListModel
import hzkj.hzkj_data_library.data.view.estimate.place.ViewEstimatePlaceFolderFirstListInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_place_folder_first_list_layout_kt.*

class PlaceFolderFirstListActivity : BaseAllNoAutoActivity(), ViewEstimatePlaceFolderFirstListInterface {

    private var _adapter: PlaceFolderFirstListAdpater? = null
    //置空名称
    private var _br_name = ""

    // Title text placed in the action bar by _init_view.
    private val _activity_title = "选择文件夹"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list is emptied before _set_activity adds this screen; the second-level screen
        // registers itself without clearing it.
        _activity_list.clear()
        _set_activity(this)
        _init_view()
    }

    /**
     * 描述 :  初始化视图
     */
    private fun _init_view() {
        //初始化标题栏
        _init_action(R.layout.activity_place_folder_first_list_layout_kt)
        //设置标题
        _action_title.text = _activity_title
        // The layout manager is attached before the request, so the adapter set later in the
        // callback has a manager to lay out its rows.
        _place_folder_first_list_recycle.layoutManager = LinearLayoutManager(this)
        _get_place_folder_first_list()
    }

    private fun _get_place_folder_first_list() {
        //注入接口
        _presenter_estimate_place_first_list(this)._get_estimate_place_first_list()
    }

    // Empty hook required by the base activity; this screen does nothing here.
    override fun _get_user_permission() {
    }

    // Returns an empty array, so this screen declares no permissions to the base class.
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_estimate_place_folder_first_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<EstimatePlaceFolderFirstListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any?>?
    ) {
        //数据请求成功
        if (_result && _model.size > 0) {
            // Only a successful result with at least one folder shows the list. A new adapter
            // replaces any earlier one and receives the _type, _inst_id and _ids extras, each ""
            // when missing.
            _place_folder_first_list_recycle.visibility = View.VISIBLE
            _place_folder_first_list_error.visibility = View.GONE
            //初始化适配器
            _adapter = PlaceFolderFirstListAdpater(
                this, this.intent?.getStringExtra("_type") ?: ""
                , this.intent?.getStringExtra("_inst_id") ?: ""
                , this.intent?.getStringExtra("_ids") ?: ""
                , _model, R.layout.item_place_folder_list_kt
            )
            //刷新数据
            _place_folder_first_list_recycle.adapter = _adapter
        } else {
            // Reached when _result is false or the list has size 0, so a successful but empty
            // answer also shows the error view; any earlier adapter stays attached but hidden.
            _place_folder_first_list_recycle.visibility = View.GONE
            _place_folder_first_list_error.visibility = View.VISIBLE
        }
    }
}
