/*
 * Binds each menu entry's name, icon and optional remark badge. Taps are routed by comparing the
 * entry's name with fixed label strings: a match opens a list activity or shows a toast, and any
 * other name does nothing. These labels must match the ones MainInHomeFragment adds to the menu,
 * or taps on those entries go nowhere.
 */
package com.cytarix.org.main.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cytarix.org.R
import com.cytarix.org.history.HistoryListActivity
import com.cytarix.org.observe.list.ObserveListActivity
import com.cytarix.org.place.kinder.PlaceKinderListActivity
import com.cytarix.org.record.EstimateRecordListActivity
import com.cytarix.org.upload.EstimateUploadListActivity
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainInHomeMenuAdapter(val _context: Context?, _list: ArrayList<MenuListModel>?, _layout: Int)
    : BaseRecyclerNoAutoAdapter<MenuListModel>(_list, _layout) {

    /**
     * A null model or holder skips binding, leaving a reused row unchanged.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MenuListModel?, _index: Int) {
        val item = _model ?: return
        val holder = _holder ?: return
        val _icon = holder.itemView.findViewById<View>(R.id._item_menu_icon) as ImageView
        val _text = holder.itemView.findViewById<View>(R.id._item_menu_text) as TextView
        val _remark = holder.itemView.findViewById<View>(R.id._item_menu_remark) as TextView
        _text.text = item._menu_name
        // The icon is set as the view's background, not as its image content.
        _icon.setBackgroundResource(item._menu_icon)
        // Both branches set visibility because rows are reused. INVISIBLE keeps the badge's space
        // in the layout, so rows with and without a remark stay aligned.
        if (item._menu_remark.isNullOrEmpty()){
            _remark.visibility = View.INVISIBLE
        } else {
            _remark.visibility = View.VISIBLE
            _remark.text = item._menu_remark
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The two labels that only show a toast are not among those MainInHomeFragment
                // adds. With a null context, the activity branches do nothing.
                when(item._menu_name){
                    "等待归档" -> {
                        _context?.startActivity<PlaceKinderListActivity>()
                    }
                    "等待上传" -> {
                        _context?.startActivity<EstimateUploadListActivity>()
                    }
                    "政策法规" ->{
                        _hzkj_toast(_context,"功能暂未开通，敬请期待")
                    }
                    "通知公告" ->{
                        _hzkj_toast(_context,"功能暂未开通，敬请期待")
                    }
                    "操作记录" ->{
                        _context?.startActivity<EstimateRecordListActivity>()
                    }
                    "指标观摩" ->{
                        _context?.startActivity<ObserveListActivity>()
                    }
                    "历史评估" ->{
                        _context?.startActivity<HistoryListActivity>()
                    }
                }
            }
        })
    }

}
