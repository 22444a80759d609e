/*
 * Fills each history row with the organization name and the evaluation purpose of one estimate.
 * Tapping a row only shows a toast and opens nothing.
 */
package com.cytarix.org.history

import android.content.Context
import android.widget.TextView

import com.cytarix.org.R
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.data.entity.estimate.estimate.EstimateListModel

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class HistoryListAdapter(val _context: Context?,
                         _list: ArrayList<EstimateListModel.MsgModel.ObjModel>,
                         _layout: Int) : BaseRecyclerNoAutoAdapter<EstimateListModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: EstimateListModel.MsgModel.ObjModel?, _index: Int) {
        // Rows with a null holder or a null model are left unbound and get no click listener.
        if (_model != null && _holder != null) {
            val _title = _holder.itemView.findViewById<TextView>(R.id._item_home_estimate_title)
            val _content = _holder.itemView.findViewById<TextView>(R.id._item_home_estimate_content)
            _title.text = _model.org_name
            _content.text = _model.eval_purp_name
            _holder.itemView.setOnClickListener {
                // The stored context is passed straight to the toast helper, and may be null,
                // since the constructor accepts a null context.
                _hzkj_toast(_context, "功能暂未开通，敬请期待")
            }
        }
    }
}
