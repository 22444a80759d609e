/*
 * A selection screen for first-level targets that reads the result broadcast action and any
 * earlier choice from the launching Intent, shows the shared select-list layout and asks the
 * presenter for the first-level list. The presenter answers through
 * _get_estimate_advice_target_list, which either builds an AdviceFirstTargetListAdapter over the
 * items or shows the error view. On a tap the adapter broadcasts the chosen item and finishes this
 * activity, so the choice leaves this screen only as that broadcast.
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

class AdviceFirstTargetListActivity : BaseAllNoAutoActivity(),ViewEstimateAdviceTargetListInterface{

    /**
     * Action string for the result broadcast, read from the "_GET_FIRST_TARGET" extra and handed
     * to the adapter unchanged.
     */
    private var _br_name:String?="";
    private var _adapter:AdviceFirstTargetListAdapter?= null;
    /**
     * Earlier choice passed in by the caller; the adapter uses it to highlight the matching row.
     */
    private var _select_model:EstimateAdviceTargetListModel.MsgModel.ObjModel? = null;
    private val _activity_title:String = "选择一级指标";



    /**
     * An empty array, so this screen lists no permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf();
    }

    override fun _get_user_permission() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle and view must be ready before the request, because the callback reads
        // _select_model and looks up views from this layout.
        _init_bundle();
        _init_view();
        _presenter_estimate_advice_target_list(this)._get_estimate_advice_target_first_list();
    }

    private fun _init_bundle(){
        val _local_model = intent.getSerializableExtra("_first_target_model");
        _br_name = intent.getStringExtra("_GET_FIRST_TARGET")
        if(_local_model != null){
            // The extra must be an ObjModel; any other Serializable makes this cast throw
            // ClassCastException.
            _select_model = _local_model as EstimateAdviceTargetListModel.MsgModel.ObjModel?;
        }
    }

    private fun _init_view(){
        _init_action(R.layout.activity_select_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title;
        findViewById<RecyclerView>(R.id._select_list_recycle).layoutManager = LinearLayoutManager(this);
    }

    override fun _get_estimate_advice_target_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<EstimateAdviceTargetListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // A successful result with 0 items is handled like a failure and shows the error view.
        if(_result && _model.size > 0){
            findViewById<RecyclerView>(R.id._select_list_recycle).visibility = View.VISIBLE;
            findViewById<RelativeLayout>(R.id._select_list_error).visibility = View.GONE;
            // A new adapter is built on every callback, so it always starts from the choice passed
            // in, not from taps made in an earlier adapter.
            _adapter = AdviceFirstTargetListAdapter(_br_name,this,_select_model,_model,R.layout.item_select_list_kt);
            findViewById<RecyclerView>(R.id._select_list_recycle).adapter = _adapter;
        }else{
            findViewById<RecyclerView>(R.id._select_list_recycle).visibility = View.GONE;
            findViewById<RelativeLayout>(R.id._select_list_error).visibility = View.VISIBLE;
        }
    }

}
