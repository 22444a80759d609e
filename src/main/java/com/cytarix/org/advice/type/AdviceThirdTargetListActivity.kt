/*
 * Shows a list of third-level advice targets for one parent id and lets the user pick one.
 * onCreate reads the intent extras, sets up the list, then asks the presenter for the children of
 * _parent_id. The presenter reports back through _get_estimate_advice_target_list, which either
 * shows the list with a new AdviceThirdTargetListAdapter or shows the error panel. The previously
 * chosen item and the broadcast action name come from the intent and are handed to that adapter,
 * which sends the new choice back and closes this screen.
 */
package com.cytarix.org.advice.type

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytarix.org.R

import hzkj.hzkj_data_library.base.global._presenter_estimate_advice_target_list
import hzkj.hzkj_data_library.data.entity.estimate.advice.EstimateAdviceTargetListModel
import hzkj.hzkj_data_library.data.view.estimate.advice.ViewEstimateAdviceTargetListInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

class AdviceThirdTargetListActivity : BaseAllNoAutoActivity(), ViewEstimateAdviceTargetListInterface {
    private val _activity_title = "选择三级指标"
    /**
     * The previously chosen item, passed to the adapter so it starts highlighted; it stays null
     * when the intent has no "_third_target_model" extra.
     */
    private var _select_model: EstimateAdviceTargetListModel.MsgModel.ObjModel? = null
    /**
     * Action string the adapter uses for the broadcast it sends when an item is chosen.
     */
    private var _br_name: String? = ""
    private var _adapter: AdviceThirdTargetListAdapter? = null
    /**
     * Parent id sent to the presenter; a missing extra becomes an empty string at the request.
     */
    private var _parent_id: String? = ""

    override fun _get_user_permission() {

    }

    /**
     * No runtime permissions are requested for this screen.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras must be read first so that _parent_id is set before the request below uses it.
        _init_bundle()
        // The view is set up before the request, so the recycler already has its layout manager
        // when the callback attaches an adapter.
        _init_view()
        val _presenter = _presenter_estimate_advice_target_list(this)
        // The result comes back asynchronously through _get_estimate_advice_target_list, because
        // this activity is passed as the presenter's view.
        _presenter._get_estimate_advice_target_child_list(_parent_id ?: "")
    }

    private fun _init_view() {
        _init_action(R.layout.activity_select_list_layout_kt)
        val _title = findViewById<TextView>(R.id._action_title)
        _title.text = _activity_title
        val _recycler = findViewById<RecyclerView>(R.id._select_list_recycle)
        val _manager = LinearLayoutManager(this)
        _recycler.layoutManager = _manager
    }

    private fun _init_bundle() {
        val _bun_temp = intent.getSerializableExtra("_third_target_model")
        _br_name = intent.getStringExtra("_GET_THIRD_TARGET")
        _parent_id = intent.getStringExtra("_parent_id")
        // The model is assigned only when the extra is present; otherwise _select_model keeps its
        // null default.
        if (_bun_temp != null) _select_model = _bun_temp as EstimateAdviceTargetListModel.MsgModel.ObjModel
    }


    override fun _get_estimate_advice_target_list(_result: Boolean,
                                                  _interface_name: String,
                                                  _model: java.util.ArrayList<EstimateAdviceTargetListModel.MsgModel.ObjModel>,
                                                  _error: String?,
                                                  _page: Int?,
                                                  _refresh: Boolean?,
                                                  _other: java.util.HashMap<String, Any>?) {
        // The list appears only on a successful call with at least one item. A successful call
        // that returns 0 items still shows the error panel, just like a failure.
        if (_result && _model.size > 0) {
            findViewById<RecyclerView>(R.id._select_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._select_list_error).visibility = View.GONE
            // Each callback builds a fresh adapter, carrying the broadcast action and the prior
            // selection read in _init_bundle.
            _adapter = AdviceThirdTargetListAdapter(_br_name, this, _select_model, _model, R.layout.item_select_list_kt)
            findViewById<RecyclerView>(R.id._select_list_recycle).adapter = _adapter
        } else {
            findViewById<RecyclerView>(R.id._select_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._select_list_error).visibility = View.VISIBLE
        }
    }

}
