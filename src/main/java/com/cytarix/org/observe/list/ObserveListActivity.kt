/*
 * Shows the indicator observation screen: a vertical list of groups, each expandable into its
 * indicators, or an error view instead of the list. onCreate sets up the layout and recycler, runs
 * the user check, then asks the presenter built with this activity for the list.
 * _get_estimate_observe_list takes the result: on success it marks the first group open and
 * attaches a new ObserveListAdpater over the models, and on failure it hides the list and shows
 * the error view.
 */
package com.cytarix.org.observe.list

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytarix.org.R
import com.cytarix.org.util.user.CheckUserInfo

import hzkj.hzkj_data_library.base.global._presenter_estimate_observe_list
import hzkj.hzkj_data_library.data.entity.estimate.observe.EstimateObserveListModel
import hzkj.hzkj_data_library.data.view.estimate.observe.ViewEstimateObserveListInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

/**
 * Note：指标观摩列表
 */
class ObserveListActivity : BaseAllNoAutoActivity(), ViewEstimateObserveListInterface{
    private val _activity_title = "指标观摩 "
    private var _br_tag = true
    private var _adapter:ObserveListAdpater? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // The user check runs after the view is set up and before the list is requested.
        CheckUserInfo._check_user_id(this)
        // This activity is passed to the presenter as the ViewEstimateObserveListInterface whose
        // _get_estimate_observe_list takes the list result.
        _presenter_estimate_observe_list(this)._get_estimate_observe_list()
    }

    private fun _init_view(){
        _init_action(R.layout.activity_observe_list_layout_kt)
        val tv = findViewById<TextView>(R.id._action_title)
        tv.text = _activity_title
        val _recycler = findViewById<RecyclerView>(R.id._observe_recycler)
        // The layout manager is set here once, so each adapter attached later only has to supply
        // rows.
        _recycler.layoutManager = LinearLayoutManager(this)
    }

    /**
     *  获取指标观察列表
     */
    override fun _get_estimate_observe_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimateObserveListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result){
            findViewById<RecyclerView>(R.id._observe_recycler).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._observe_error).visibility = View.GONE
            // Only the first group starts expanded, because ObserveListAdpater reads open to pick
            // each row's visibility and icon; an empty list skips this and avoids indexing past
            // the end.
            if (_model.isNotEmpty()) _model[0].open = true
            // A new adapter is attached on every successful result and _adapter is left unset. The
            // models are passed as they are, so expand toggles change these same objects.
            findViewById<RecyclerView>(R.id._observe_recycler).adapter = ObserveListAdpater(this@ObserveListActivity,_model,R.layout.item_observe_list_layout_kt)
        }else if (!_result){
            findViewById<RecyclerView>(R.id._observe_recycler).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._observe_error).visibility = View.VISIBLE
        }
    }

    override fun _get_user_permission(){
    }

    /**
     *  设置用户权限
     */
    override fun _set_user_permission(): Array<String> {
        // The array holds no permission names, so no permissions are listed for this screen.
        return arrayOf()
    }
}
