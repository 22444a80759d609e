/*
 * Binds second-level target items into rows and keeps one selected row. The highlighted row is the
 * one whose dir_id equals _select_model, which is seeded from the activity's earlier choice until
 * the first tap. Tapping the highlighted row clears the selection and rebinds. Tapping another row
 * broadcasts it under "_second_target_model" with the _br_name action and finishes the hosting
 * activity.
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

class AdviceSecondTargetListAdapter(
    val _br_name:String?,
    val _context: Activity,
    val _param_select_model:EstimateAdviceTargetListModel.MsgModel.ObjModel?,
    _list: ArrayList<EstimateAdviceTargetListModel.MsgModel.ObjModel>,
    _layout:Int
) : BaseRecyclerNoAutoAdapter<EstimateAdviceTargetListModel.MsgModel.ObjModel>(_list, _layout) {


    /**
     * Turns true on the first tap and never resets, stopping onBindViewHolder from restoring
     * _param_select_model after a clear.
     */
    private var _select:Boolean = false;
    var _select_model: EstimateAdviceTargetListModel.MsgModel.ObjModel? = null;

    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model_temp: EstimateAdviceTargetListModel.MsgModel.ObjModel?,
        _index: Int
    ) {
        // Example: opened with item B chosen, the first bind copies B in; after B is tapped to
        // clear it, _select_model is null but _select is true, so B is not restored.
        if(null != _param_select_model && null == _select_model){
            if(!_select){
                _select_model = _param_select_model;
            }
        }
        if(null != _model_temp) {
            val _layout = _holder?.itemView;
            val _dir_name = _layout?.findViewById<View>(R.id._select_list_item_name) as TextView;
            val _dir_check = _layout!!.findViewById<View>(R.id._select_list_item_switch) as ImageView;
            // Matching on dir_id rather than identity lets the passed-in model highlight its row
            // even when it is a separate instance.
            if (null != _select_model && _select_model!!.dir_id == _model_temp.dir_id) {
                _dir_name.setTextColor(Color.parseColor("#428edf"));
                _dir_check.visibility = View.VISIBLE;
            } else {
                _dir_name.setTextColor(Color.parseColor("#000000"));
                _dir_check.visibility = View.GONE;
            }
            _dir_name.text = _model_temp.dir_name;
            _layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    _select = true;
                    // A tap on the row already selected only clears it and rebinds; it sends no
                    // broadcast and keeps the screen open.
                    if (null != _select_model && _select_model!!.dir_id == _model_temp.dir_id) {
                        _select_model = null;
                        notifyDataSetChanged();
                        return;
                    }
                    _select_model = _model_temp;
                    // The cast selects putExtra's Serializable overload and throws if the model
                    // does not implement Serializable.
                    _context.sendBroadcast(
                        Intent(_br_name).putExtra(
                            "_second_target_model",
                            _select_model as Serializable
                        )
                    );
                    _context.finish();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
