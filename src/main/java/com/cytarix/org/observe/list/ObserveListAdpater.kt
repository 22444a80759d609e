/*
 * Binds each indicator group to a row that shows its dir_name, an up or down icon and a nested
 * list of its indicators built with ObserveChildListAdpater. Each group's open flag decides
 * whether the nested list is shown. Tapping a row flips open and rebinds only that row. A spacer
 * view is shown below the last row only.
 */
package com.cytarix.org.observe.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytarix.org.R
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.data.entity.estimate.observe.EstimateObserveListModel

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Note：指标观察adapter
 */
class ObserveListAdpater(val _context:Context?,val _list: ArrayList<EstimateObserveListModel.MsgModel.ObjModel>, _layout:Int): BaseRecyclerNoAutoAdapter<EstimateObserveListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: EstimateObserveListModel.MsgModel.ObjModel?, _index: Int) {
        if (_model != null && _holder != null && _context != null && _holder.itemView != null) {
            val _title = _holder.itemView.findViewById<View>(R.id._item_observe_title) as TextView       //标题
            val _recycler = _holder.itemView.findViewById<View>(R.id._item_observe_recycler) as RecyclerView //指标列表

            val _icon = _holder.itemView.findViewById<View>(R.id._item_observe_icon) as ImageView   //图标
            val _space = _holder.itemView.findViewById<View>(R.id._item_observe_space)

            _title.text = _model.dir_name
            _recycler.layoutManager = LinearLayoutManager(_context)
            // A new child adapter is built on every bind. A null idc_list becomes an empty list,
            // so the nested recycler shows no rows instead of failing.
            _recycler.adapter = ObserveChildListAdpater(_context,_model.idc_list.run {
                this ?: ArrayList()
            },R.layout.item_observe_child_list_layout_kt)

            // The expanded state is kept on the model rather than on the view, so it survives
            // recycling. The up icon marks an open group and the down icon a closed one.
            if (_model.open){
                _recycler.visibility = View.VISIBLE
                _icon.setImageResource(R.mipmap.item_observe_up_icon)
            }else{
                _recycler.visibility = View.GONE
                _icon.setImageResource(R.mipmap.item_observe_down_icon)
            }

            // For example, with 4 groups only index 3 equals mList.size - 1 and shows the spacer;
            // every other row hides it, which resets rows that are recycled.
            if (_index == mList.size - 1){
                _space.visibility = View.VISIBLE
            }else{
                _space.visibility = View.GONE
            }

            _holder.itemView.setOnClickListener {
                // notifyItemChanged makes this method run again for the row, which applies the new
                // visibility and icon.
                _model.open=!_model.open
                notifyItemChanged(_index)
            }
        }
    }
}
