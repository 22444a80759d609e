/*
 * Binds each child folder's name into a row and makes tapping the row open a new
 * `PlaceFolderChildListActivity` for that folder. The operation type, instance id and selected ids
 * are forwarded unchanged, while the folder-specific extras take the tapped row's values.
 */
package com.cytarix.org.place.folder.child

import android.content.Context
import android.view.View
import android.widget.TextView

import com.cytarix.org.R
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceFolderChildListModel

import java.util.ArrayList

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class PlaceFolderChildListAdpater(val _context: Context?,
                                  val _type: String,
                                  val _inst_id: String,
																	val _select_id: String,
																	val _list: ArrayList<EstimatePlaceFolderChildListModel.MsgModel.ObjModel.ListModel>,
																	_layout: Int):
	BaseRecyclerNoAutoAdapter<EstimatePlaceFolderChildListModel.MsgModel.ObjModel.ListModel>(_list, _layout){

	override fun onBindViewHolder(_holder: SmartViewHolder?, _model: EstimatePlaceFolderChildListModel.MsgModel.ObjModel.ListModel?, _index: Int)
	{
		// If any of these is null, the row is left unbound with no name and no click handler.
		if(_model != null && _holder != null && _context != null && _holder.itemView != null)
		{
			//显示名称
			(_holder.itemView.findViewById<View>(R.id._folder_name) as TextView).text = _model.dir_name
			//添加点击事件
			_holder.itemView.setOnClickListener(object: View.OnClickListener {
				override fun onClick(_view: View?) {
					// `item_id`, `level` and `dl_id` are converted to strings because the activity
					// reads every extra with `getStringExtra`. `dl_id` is passed as `_dir_id` and
					// the row's own path code as `_dir_path_code`.
					_context.startActivity<PlaceFolderChildListActivity>(
						"_inst_id" to _inst_id,
						"_dir_name" to _model.dir_name,
						"_ids" to _select_id,
						"_dir_path_code" to _model.dir_path_code,
						"_item_id" to _model.item_id.toString(),
						"_level" to _model.level.toString(),
						"_type" to _type,
						"_dir_id" to _model.dl_id.toString()
					)
				}
			})
		}
	}
}
