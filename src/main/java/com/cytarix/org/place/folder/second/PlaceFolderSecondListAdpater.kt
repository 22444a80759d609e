/*
 * Binds each second-level folder row, labelled with idf_name, and on tap opens the child list
 * screen. Like the first-level adapter, it binds nothing unless model, holder, context and
 * itemView are all non-null. It keeps _type, _inst_id and the selected ids only to pass them on.
 */
package com.cytarix.org.place.folder.second

import android.content.Context

import com.cytarix.org.place.folder.child.PlaceFolderChildListActivity
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceFolderSecondListModel

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_place_folder_list_kt.view.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class PlaceFolderSecondListAdpater(
    val _context: Context?, val _type: String
    , val _inst_id: String, val _select_id: String
    , val _list: ArrayList<EstimatePlaceFolderSecondListModel.MsgModel.ObjModel>, _layout: Int
) : BaseRecyclerNoAutoAdapter<EstimatePlaceFolderSecondListModel.MsgModel.ObjModel>(_list, _layout) {
    /**
     * 描述 :  绑定holder
     */
    override fun onBindViewHolder(
        _holder: SmartViewHolder?, _model: EstimatePlaceFolderSecondListModel.MsgModel.ObjModel?, _index: Int
    ) {
        //判断非空
        if (null != _model
            && null != _holder
            && null != _context
            && null != _holder.itemView
        ) {
            //初始化文件夹名称
            _holder.itemView._folder_name.text = _model.idf_name
            //点击跳转三级文件列表
            _holder.itemView.setOnClickListener {
                // Numeric fields are sent as strings: item_id, level and dl_id become _item_id,
                // _level and _dir_id. The next screen's _dir_id is therefore dl_id, not the first
                // level's dir_id, and idf_name travels as _dir_name.
                _context.startActivity<PlaceFolderChildListActivity>(
                    "_inst_id" to _inst_id
                    , "_dir_name" to _model.idf_name
                    , "_ids" to _select_id
                    , "_type" to _type
                    ,"_item_id" to _model.item_id.toString()
                    ,"_level" to _model.level.toString()
                    ,"_dir_id" to _model.dl_id.toString()
                )
            }
        }
    }
}
