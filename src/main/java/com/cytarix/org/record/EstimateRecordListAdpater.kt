/*
 * Binds operation records (delete, copy and move) into rows of a RecyclerView. Each row shows a
 * title, a line with the date and the operator, and a formatted size. Spacer views are switched on
 * or off by position: only the first row shows the head spacer, and only the last row uses the big
 * bottom spacer. The item layout must contain every view id looked up here.
 */
package com.cytarix.org.record

import android.content.Context
import android.view.View
import android.widget.TextView

import com.cytarix.org.R
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter
import com.cytarix.org.util.kb.SizeConverter

import hzkj.hzkj_data_library.data.entity.estimate.record.EstimateRecordListModel

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 操作列表适配器（删除，复制，移动）
 */
class EstimateRecordListAdpater(val _context:Context?,
                                 val _list : ArrayList<EstimateRecordListModel.MsgModel.ObjModel.ListModel>,
                                 _layout:Int
                                 ): BaseRecyclerNoAutoAdapter<EstimateRecordListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    /**
     * If the model, holder, item view or context is null, the row is left unbound.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: EstimateRecordListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        if(_model != null && _holder != null && _context != null && _holder.itemView != null){
            val _title = _holder.itemView.findViewById<View>(R.id._item_record_title) as TextView
            val _content = _holder.itemView.findViewById<View>(R.id._item_record_content) as TextView
            val _size = _holder.itemView.findViewById<View>(R.id._item_record_size) as TextView
            // 底部间距
            val _space_small = _holder.itemView.findViewById<View>(R.id._item_record_space_small)
            val _space_big = _holder.itemView.findViewById<View>(R.id._item_record_space_big)
            // head
            val _space_head = _holder.itemView.findViewById<View>(R.id._item_record_space_head)
            // head
            if(_index == 0){
                // Both branches set visibility because rows are recycled, and a reused first-row
                // view would otherwise keep its head spacer.
                _space_head.visibility = View.VISIBLE
            }else{
                _space_head.visibility = View.GONE
            }
            // bottom
            if(_index == mList.size - 1){
                // mList is the list held by the base adapter. With 5 rows, only index 4 gets the
                // big spacer. A single row shows both the head spacer and the big spacer.
                _space_small.visibility = View.GONE
                _space_big.visibility = View.VISIBLE
            }else{
                _space_small.visibility = View.VISIBLE
                _space_big.visibility = View.GONE
            }
            // 标题
            _title.text = _model.title
            // 内容
            _content.text = _model.operate_date + "    操作人：" + _model.operator
            // 文件大小
            _size.text = try {
                // The size arrives as a string. If toFloat throws on non-numeric text such as
                // "abc", the catch shows that raw text instead.
                SizeConverter.BTrim.convert(_model.size.toFloat())
            }catch (_e:Exception){
                _model.size
            }
            // 事件监听
            _holder.itemView.setOnClickListener{
            }
        }
    }

}
