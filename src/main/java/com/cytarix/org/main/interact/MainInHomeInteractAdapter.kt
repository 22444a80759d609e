/*
 * Binds each interaction entry to a recycler row: the entry's org_name, its title behind a fixed
 * prefix, and a hint marker shown or hidden from its reply and is_view values. Tapping a row opens
 * InteractInfoActivity with that entry attached.
 */
package com.cytarix.org.main.interact

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.cytarix.org.R
import com.cytarix.org.interact.info.InteractInfoActivity
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractListModel

import java.io.Serializable

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _context may be null; rows still bind, but taps then open nothing.
 */
class MainInHomeInteractAdapter(val _context: Context?, _list: ArrayList<EstimateInteractListModel.MsgModel.ObjModel>, _layout : Int)
    : BaseRecyclerNoAutoAdapter<EstimateInteractListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: EstimateInteractListModel.MsgModel.ObjModel?, _index: Int) {
        if (_model != null && _holder != null) {
            val layout = _holder.itemView.findViewById<View>(R.id._item_home_interact_hint) as RelativeLayout
            val title = _holder.itemView.findViewById<View>(R.id._item_home_interact_title) as TextView
            val content = _holder.itemView.findViewById<View>(R.id._item_home_interact_content) as TextView
            // The hint shows when there is any reply or the entry is unviewed: reply 0 with
            // is_view 1 hides it, while reply 2 shows it whatever is_view is.
            if (_model.reply > 0 || _model.is_view == 0) {
                layout.visibility = View.VISIBLE
            }
            else {
                layout.visibility = View.GONE
            }
            title.text = _model.org_name
            content.text = "主题："+_model.title
            // The listener is set again on every bind and captures this call's _model, so a
            // recycled row opens the entry it shows now, not one it showed earlier.
            _holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val context = _context
                    if (context != null) {
                        // The entry is passed as a Serializable extra under the key "_info_model".
                        AnkoInternals.internalStartActivity(context,InteractInfoActivity::class.java, arrayOf<Pair<String, Any?>>(
                            "_info_model" to (_model as Serializable)
                        ))
                    }
                }
            })
        }
    }

}
