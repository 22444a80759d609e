/*
 * Binds each indicator entry of one group to a row showing its sequence number and title, and
 * opens ObserveWebActivity for that entry when the row is tapped. ObserveListAdpater creates one
 * of these per group row and passes it that group's idc_list.
 */
package com.cytarix.org.observe.list

import android.content.Context
import android.view.View
import android.widget.TextView

import com.cytarix.org.R
import com.cytarix.org.observe.web.ObserveWebActivity
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.data.entity.estimate.observe.EstimateObserveListModel

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Note：指标观察子列表
 */
class ObserveChildListAdpater(val _context: Context?, val _list: ArrayList<EstimateObserveListModel.MsgModel.ObjModel.IdcListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<EstimateObserveListModel.MsgModel.ObjModel.IdcListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: EstimateObserveListModel.MsgModel.ObjModel.IdcListModel?, _index: Int) {
        // If any of these is null, binding is skipped entirely, so a recycled row keeps the text
        // and click listener it had before.
        if (_model != null && _holder != null && _context != null && _holder.itemView != null) {
            val _title = _holder.itemView.findViewById<View>(R.id._item_observe_child_title) as TextView
            // For example, seq_no 3 and title "Sales" display as "3： Sales", using the full-width
            // colon written in this string.
            _title.text = "${_model.seq_no}： ${_model.title}"
            // The entry's id is sent as text under the "_id" extra, so ObserveWebActivity must
            // read it back as a string.
            _holder.itemView.setOnClickListener { _context.startActivity<ObserveWebActivity>(
                    "_id" to _model.id.toString()
            ) }
        }
    }

}
