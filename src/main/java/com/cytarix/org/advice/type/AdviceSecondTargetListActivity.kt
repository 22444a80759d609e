/*
 * A selection screen for second-level targets that reads the broadcast action, the parent id and
 * any earlier choice from the launching Intent. It shows the shared select-list layout and
 * requests the children of that parent from the presenter. The presenter's callback either builds
 * an AdviceSecondTargetListAdapter over the items or shows the error view. On a tap the adapter
 * broadcasts the chosen item and finishes this screen.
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

class AdviceSecondTargetListActivity : BaseAllNoAutoActivity(),ViewEstimateAdviceTargetListInterface{

    private var _br_name:String?="";
    private var _adapter: AdviceSecondTargetListAdapter?= null;
    private var _select_model: EstimateAdviceTargetListModel.MsgModel.ObjModel? = null;
    private val _activity_title:String = "选择二级指标";
    /**
     * Id of the first-level target whose children are listed; null when the "_parent_id" extra is
     * missing.
     */
    private var _parent_id:String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle and view must be ready before the request, because the callback reads
        // _select_model and looks up views from this layout.
        _init_bundle();
        _init_view();
        // A missing parent id is sent as an empty string, not null.
        _presenter_estimate_advice_target_list(this)._get_estimate_advice_target_child_list(_parent_id?:"");
    }

    private fun _init_bundle(){
        val _local_model = intent.getSerializableExtra("_second_target_model");
        _br_name = intent.getStringExtra("_GET_SECOND_TARGET")
        _parent_id = intent.getStringExtra("_parent_id")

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
            // in.
            _adapter = AdviceSecondTargetListAdapter(_br_name,this,_select_model,_model,R.layout.item_select_list_kt);
            findViewById<RecyclerView>(R.id._select_list_recycle).adapter = _adapter;
        }else{
            findViewById<RecyclerView>(R.id._select_list_recycle).visibility = View.GONE;
            findViewById<RelativeLayout>(R.id._select_list_error).visibility = View.VISIBLE;
        }
    }

    /**
     * An empty array, so this screen lists no permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf();
    }

    override fun _get_user_permission() {

    }

}
