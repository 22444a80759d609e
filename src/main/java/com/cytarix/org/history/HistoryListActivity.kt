/*
 * Shows the user's past estimates. onCreate inflates the screen, runs the user check, requests the
 * list with argument "0", and registers _br, which sends the same request again. Every result
 * arrives in _get_estimate_list, which toggles between the recycler and the error panel and
 * attaches a new HistoryListAdapter each time. The receiver registered in onCreate and the _br_tag
 * flag work together so the receiver is released exactly once in onDestroy.
 */
package com.cytarix.org.history

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytarix.org.R
import com.cytarix.org.util.user.CheckUserInfo

import hzkj.hzkj_data_library.base.global._presenter_estimate_list
import hzkj.hzkj_data_library.data.entity.estimate.estimate.EstimateListModel
import hzkj.hzkj_data_library.data.view.estimate.estimate.ViewEstimateListInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Lists past estimates. The list reloads each time a "_get_history_list" broadcast arrives, until
 * onDestroy() unregisters the receiver.
 */
class HistoryListActivity : BaseAllNoAutoActivity(), ViewEstimateListInterface {
    private val _activity_title = "历史评估"
    private var _adapter: HistoryListAdapter? = null
    /**
     * Stays true until onDestroy() unregisters the receiver.
     */
    private var _br_tag = true
    /**
     * Each broadcast creates a new presenter with this activity as its view, so the reload lands
     * in the same _get_estimate_list callback.
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val _presenter = _presenter_estimate_list(this@HistoryListActivity)
            _presenter._get_estimate_list("0")
        }
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is set up before any request, so the recycler and the error panel exist when
        // the callback looks them up.
        _init_view()
        _init_bundle()
        CheckUserInfo._check_user_id(this)
        val _presenter = _presenter_estimate_list(this)
        _presenter._get_estimate_list("0")
        // The receiver is registered only after the first request, so the initial load does not
        // depend on a broadcast.
        BroadCastUtil.getIns(this)._get_broadcast("_get_history_list", _br)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_history_layout_kt)
        val _title = findViewById<TextView>(R.id._action_title)
        _title.text = _activity_title
        val _recycler = findViewById<RecyclerView>(R.id._history_estimate_recycler)
        val _manager = LinearLayoutManager(this)
        _recycler.layoutManager = _manager
    }

    private fun _init_bundle() {

    }


    override fun _get_estimate_list(_result: Boolean,
                                    _interface_name: String,
                                    _model: java.util.ArrayList<EstimateListModel.MsgModel.ObjModel>,
                                    _error: String?,
                                    _page: Int?,
                                    _refresh: Boolean?,
                                    _other: java.util.HashMap<String, Any>?) {
        // Unlike the advice target screen, a successful but empty result still shows the (empty)
        // recycler; only a failure shows the error panel.
        if (_result) {
            findViewById<RecyclerView>(R.id._history_estimate_recycler).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._history_estimate_error).visibility = View.GONE
            // A new adapter replaces the previous one on every result, including each reload
            // triggered by a broadcast.
            findViewById<RecyclerView>(R.id._history_estimate_recycler).adapter = HistoryListAdapter(this, _model, R.layout.item_home_estimate_list_layout_kt)
        } else if (!_result) {
            findViewById<RecyclerView>(R.id._history_estimate_recycler).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._history_estimate_error).visibility = View.VISIBLE
        }
    }

    /**
     * Unregistering happens here, so a screen destroyed without finish(), as on rotation, lets
     * its receiver go too.
     */
    override fun onDestroy() {
        // The flag limits unregistering to one call, even if onDestroy is reached again.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
