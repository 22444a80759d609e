/*
 * Shows a titled list of organisations that it gets from the estimate-list presenter, which
 * reports back through _get_estimate_list. The list is loaded once in onCreate after the layout is
 * set up, and again each time the registered broadcast arrives. Every load builds a new adapter. A
 * failed or empty result hides the list and shows the error view instead. The receiver registered
 * in onCreate stays active until onDestroy.
 */
package com.cytarix.org.place.kinder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.cytarix.org.R

import hzkj.hzkj_data_library.base.global._presenter_estimate_list
import hzkj.hzkj_data_library.data.entity.estimate.estimate.EstimateListModel
import hzkj.hzkj_data_library.data.view.estimate.estimate.ViewEstimateListInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

import kotlinx.android.synthetic.main.activity_place_kinder_list_layout_kt.*

import qqkj.qqkj_library.broadcast.BroadCastUtil

class PlaceKinderListActivity : BaseAllNoAutoActivity() , ViewEstimateListInterface{

    private var _adapter: PlaceKinderListAdapter? = null //声明适配器（有数据支持）

    private var _select_model: EstimateListModel.MsgModel.ObjModel? = null//默认数据

    /**
     * Shown as the screen title in _init_view.
     */
    private val _activity_title: String = "选择幼儿园"
    /**
     * No permissions are requested: this method does nothing and the required list is empty.
     */
    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    private var _br_name: String = ""
    /**
     * True while the receiver is registered; onDestroy sets it to false before unregistering.
     */
    private var _br_tag: Boolean = true
    // 收到广播后重新获取机构列表
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            _presenter_estimate_list(this@PlaceKinderListActivity)._get_place_estimate_list()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the receiver for the action "_get_place_kinder_list"; any such broadcast
        // reloads the list. onDestroy() unregisters it.
        BroadCastUtil.getIns(this)._get_broadcast("_get_place_kinder_list",_br)
        // The layout must be in place before the first load, because the callback uses its views.
        _init_view()
        _presenter_estimate_list(this)._get_place_estimate_list()
    }

    //初始页面
    private fun _init_view() {
        // The views used below are looked up in this layout, so it has to be set first.
        _init_action(R.layout.activity_place_kinder_list_layout_kt)
        _action_title.text = _activity_title
        _select_list_recycle.layoutManager = LinearLayoutManager(this)
    }

    /**
     * @method   机构列表
     * @description 填充至列表
     */
    override fun _get_estimate_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimateListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Needs both a successful call and at least one item; a success with 0 items still shows
        // the error view.
        if (_result && _model.size>0){
            _select_list_recycle.visibility = View.VISIBLE
            _select_list_error.visibility = View.GONE
            // A new adapter is built on every load, so a reload after a broadcast replaces the old
            // rows instead of adding to them.
            _adapter = PlaceKinderListAdapter(this,_model,R.layout.item_home_estimate_list_layout_kt) //新建适配器
            _select_list_recycle.adapter = _adapter
        }else{
            _select_list_recycle.visibility = View.GONE
            _select_list_error.visibility = View.VISIBLE
        }
    }


    override fun onDestroy() {
        // Here rather than in finish(), so a screen destroyed without it (rotation) lets the
        // receiver go too. The flag makes sure the receiver is unregistered only once.
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
