/*
 * Binds each advice target's name into a row and highlights the selected row with a blue name and
 * a visible check image. A tap on the selected row clears the selection and redraws. A tap on any
 * other row broadcasts that item under _br_name and finishes the hosting activity. The selection
 * passed in from the screen is adopted lazily at the first bind, and the _select flag stops it
 * from being adopted again after the user taps.
 */
package com.cytarix.org.advice.type

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cytarix.org.R
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.data.entity.estimate.advice.EstimateAdviceTargetListModel

import java.io.Serializable

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AdviceThirdTargetListAdapter(val _br_name: String?,
                                   val _context: Activity,
                                   val _param_select_model: EstimateAdviceTargetListModel.MsgModel.ObjModel?,
                                   _list: ArrayList<EstimateAdviceTargetListModel.MsgModel.ObjModel>,
                                   _layout: Int) : BaseRecyclerNoAutoAdapter<EstimateAdviceTargetListModel.MsgModel.ObjModel>(_list, _layout) {
    /**
     * Current choice, matched to rows by dir_id; null means no row is highlighted.
     */
    var _select_model: EstimateAdviceTargetListModel.MsgModel.ObjModel? = null
    private var _select = false

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: EstimateAdviceTargetListModel.MsgModel.ObjModel?, _index: Int) {
        if (_param_select_model != null) {
            if (_select_model == null && !_select) _select_model = _param_select_model
        }
        if (_model_temp != null) {
            val _name = _holder!!.itemView.findViewById<TextView>(R.id._select_list_item_name)
            val _img = _holder.itemView.findViewById<ImageView>(R.id._select_list_item_switch)
            // Rows are compared by dir_id rather than by reference, so an item deserialized from
            // the intent still matches the matching row in the fetched list.
            if (_select_model != null && _select_model!!.dir_id == _model_temp.dir_id) {
                _name.setTextColor(Color.parseColor("#428edf"))
                _img.visibility = View.VISIBLE
            } else {
                _name.setTextColor(Color.parseColor("#000000"))
                _img.visibility = View.GONE
            }
            _name.text = _model_temp.dir_name
            // The listener is set again on every bind, so a recycled row acts on the item it now
            // shows.
            _holder.itemView.setOnClickListener {
                _select = true
                if (_select_model != null && _select_model!!.dir_id == _model_temp.dir_id) {
                    _select_model = null
                    this.notifyDataSetChanged()
                } else {
                    _select_model = _model_temp
                    // The extra key matches the one the activity reads, so the chosen item can be
                    // passed back in when the screen is opened again.
                    _context.sendBroadcast(Intent(_br_name).putExtra("_third_target_model", _select_model as Serializable))
                    // The hosting activity closes right after the broadcast; the refresh that
                    // follows only redraws a closing screen.
                    _context.finish()
                    this.notifyDataSetChanged()
                }
            }
        }
    }
}
