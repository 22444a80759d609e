/*
 * Binds each organisation to a row that shows its name with a count and its purpose name. Tapping
 * a row opens PlaceListActivity for that organisation. A null holder or model leaves the row
 * unbound.
 */
package com.cytarix.org.place.kinder

import android.content.Context
import android.widget.TextView

import com.cytarix.org.R
import com.cytarix.org.place.list.PlaceListActivity
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.data.entity.estimate.estimate.EstimateListModel

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class PlaceKinderListAdapter(val _context: Context?, _list: ArrayList<EstimateListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<EstimateListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: EstimateListModel.MsgModel.ObjModel?, _index: Int) { //数据付给对象，下标
        if (_model != null && _holder != null) { //对象不为空
            val _title = _holder.itemView.findViewById(R.id._item_home_estimate_title) as TextView //定位适配器中的标题
            val _content = _holder.itemView.findViewById(R.id._item_home_estimate_content) as TextView //定位适配器中的内容
            // For example, org_name "A" and cnt 3 give "A（3）", with full-width parentheses.
            _title.text = "${_model.org_name}（${_model.cnt}）"
            _content.text = _model.eval_purp_name

            // The listener is set again on every bind, so a recycled row opens the organisation it
            // now shows.
            _holder.itemView.setOnClickListener {
                if (_context != null){
                    // Sends inst_id as the extra "_inst_id", or the string "0" when it is null;
                    // with no context, a tap does nothing.
                    _context.startActivity<PlaceListActivity>("_inst_id" to (_model.inst_id?:"0"))
                }
            }
        }
    }
}
