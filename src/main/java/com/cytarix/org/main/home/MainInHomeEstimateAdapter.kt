/*
 * Binds each estimate row by showing the item's org_name and eval_purp_name in two text views. A
 * tap opens EstimateWaitWebActivity with the row's inst_id as _info_id, or "0" when inst_id is
 * null, and its is_view as _status.
 */
package com.cytarix.org.main.home

import android.content.Context
import android.view.View
import android.widget.TextView

import com.cytarix.org.R
import com.cytarix.org.estimate.EstimateWaitWebActivity
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.data.entity.estimate.estimate.EstimateListModel

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainInHomeEstimateAdapter(val _context: Context?, _list: ArrayList<EstimateListModel.MsgModel.ObjModel>?, _layout: Int)
    : BaseRecyclerNoAutoAdapter<EstimateListModel.MsgModel.ObjModel>(_list, _layout) {

    /**
     * A null model or holder skips binding entirely, so a reused row keeps whatever text it showed
     * before.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: EstimateListModel.MsgModel.ObjModel?, _index: Int) {
        val item = _model ?: return
        val holder = _holder ?: return
        val _title = holder.itemView.findViewById<View>(R.id._item_home_estimate_title) as TextView
        val _content = holder.itemView.findViewById<View>(R.id._item_home_estimate_content) as TextView
        _title.text = item.org_name
        _content.text = item.eval_purp_name
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click handler uses the context captured at construction. When that context
                // is null, the tap does nothing.
                _context?.let {
                    it.startActivity<EstimateWaitWebActivity>(
                            "_info_id" to (item.inst_id ?: "0"),
                            "_status" to item.is_view)
                }
            }
        })
    }

}
