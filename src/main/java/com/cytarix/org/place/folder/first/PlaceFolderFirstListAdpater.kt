/*
 * Binds each first-level folder row and turns a tap into navigation to the second-level screen.
 * The constructor keeps _type, _inst_id and the selected ids taken from the activity's intent;
 * binding never reads them, it only copies them into the next screen's extras. A row is filled
 * only when model, holder, context and itemView are all non-null. Its label is code followed
 * directly by dir_name, so code "A1" and dir_name "Plans" give "A1Plans".
 */
package com.cytarix.org.place.folder.first

import android.content.Context

import com.cytarix.org.place.folder.second.PlaceFolderSecondListActivity
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceFolderFirstListModel

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_place_folder_list_kt.view.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class PlaceFolderFirstListAdpater(
    val _context: Context?, val _type: String
    , val _inst_id: String, val _select_id: String
    , val _list: ArrayList<EstimatePlaceFolderFirstListModel.MsgModel.ObjModel>, _layout: Int
) : BaseRecyclerNoAutoAdapter<EstimatePlaceFolderFirstListModel.MsgModel.ObjModel>(_list, _layout) {
    /**
     * 描述 :  绑定holder
     */
    override fun onBindViewHolder(
        _holder: SmartViewHolder?, _model: EstimatePlaceFolderFirstListModel.MsgModel.ObjModel?
        , _index: Int
    ) {
        //判断非空
        if (null != _model
            && null != _holder
            && null != _context
            && null != _holder.itemView
        ) {
            //初始化文件夹名称
            _holder.itemView._folder_name.text = _model.code + _model.dir_name
            //点击跳转二级文件夹
            _holder.itemView.setOnClickListener {
                // Forwards the three stored values unchanged and adds this folder's dir_id as a
                // string, plus dir_name, which the second screen shows in its subtitle.
                _context.startActivity<PlaceFolderSecondListActivity>(
                    "_inst_id" to _inst_id
                    , "_dir_id" to _model.dir_id.toString()
                    , "_ids" to _select_id
                    , "_type" to _type
                    , "_dir_name" to _model.dir_name
                )
            }
        }
    }
}
