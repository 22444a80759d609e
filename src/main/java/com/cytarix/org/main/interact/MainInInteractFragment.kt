/*
 * Shows a searchable list of interaction entries. Setup runs once the host activity is created: it
 * fills fixed labels, wires the search box and does a first fetch. Each fetch builds a presenter
 * with this fragment as its callback and sends the current search text. The callback drops stale
 * answers, then either installs a fresh adapter over the returned list or swaps the list for an
 * error panel.
 */
package com.cytarix.org.main.interact

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytarix.org.R

import hzkj.hzkj_data_library.base.global._presenter_estimate_interact_list
import hzkj.hzkj_data_library.base.global._user_app_title
import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractListModel
import hzkj.hzkj_data_library.data.view.estimate.interact.ViewEstimateInteractListInterface

class MainInInteractFragment: Fragment(),ViewEstimateInteractListInterface {

    /**
     * The inflated view is kept, so later onCreateView calls return this same view instead of
     * inflating again.
     */
    private var _view : View? = null

    private var _br_tag = true

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_view == null) {
            _view = _inflater.inflate(R.layout.fragment_interact_layout_kt, container, false)
        }
        return _view
    }

    /**
     * Runs after onCreateView has returned, so requireView() inside _init_view finds the cached
     * layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        _init_view(_view)
    }

    private fun _init_view(_view: View?) {
        val _no_content = requireView().findViewById<TextView>(R.id._no_content_page_text)
        _no_content.text = "暂无内容"

        val _home_title = requireView().findViewById<TextView>(R.id._home_interact_title)
        _home_title.text = _user_app_title

        val _home_interact_search = requireView().findViewById<EditText>(R.id._home_interact_search)
        // Every change in the text, including clearing it, triggers a new request at once, with no
        // delay between keystrokes.
        _home_interact_search?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                _get_estimate_interact_list_data()
            }
        })

        val _view_pager = requireView().findViewById<RecyclerView>(R.id._home_interact_recycler)
        // The layout manager is set before the first fetch so the adapter set later in the
        // callback can lay out its rows.
        _view_pager?.layoutManager = LinearLayoutManager(activity)
        _get_estimate_interact_list_data()

    }

    /**
     * 获取互动数据
     */
    fun _get_estimate_interact_list_data() {
        // A new presenter is created per request, with this fragment as its callback.
        // Before the view exists (the host resumes first) the list waits for _init_view.
        if (view == null) return
        val _data = _presenter_estimate_interact_list(this)
        val _interact_search = requireView().findViewById<EditText>(R.id._home_interact_search)
        // A missing box or null text falls back to an empty query.
        var _text = ""
        if (_interact_search != null) {
            _text = _interact_search.text?.toString() ?: ""
        }
        _data._get_estimate_interact_list("$_text")
    }

    override fun _get_estimate_interact_list(
        _result: Boolean
        , _interface_name: String
        , _model: ArrayList<EstimateInteractListModel.MsgModel.ObjModel>
        , _error: String?
        , _page: Int?
        , _refresh: Boolean?
        , _other: HashMap<String, Any?>?
    ) {
        // Each keystroke sends a request, and their answers may come out of order: one for an
        // older text than the box holds now is dropped.
        if (view?.findViewById<EditText>(R.id._home_interact_search)?.text?.toString() != _other?.get("search")) return
        // On success the adapter is replaced outright by one over the whole returned list, so no
        // old rows are kept; an empty list leaves the recycler visible but with no rows.
        if (_result) {
            val _view_pager = requireView().findViewById<RecyclerView>(R.id._home_interact_recycler)
            _view_pager.visibility = View.VISIBLE

            val _error_group = requireView().findViewById<RelativeLayout>(R.id._home_interact_error)
            _error_group.visibility = View.GONE

            val _view_adapter = requireView().findViewById<RecyclerView>(R.id._home_interact_recycler)
            _view_adapter.adapter = MainInHomeInteractAdapter(activity, _model, R.layout.item_home_interact_list_layout_kt)
        }
        else {
            // On failure the recycler is hidden and the error panel takes its place.
            if (!_result) {
                val _view_pager = requireView().findViewById<RecyclerView>(R.id._home_interact_recycler)
                _view_pager.visibility = View.GONE

                val _error_group = requireView().findViewById<RelativeLayout>(R.id._home_interact_error)
                _error_group.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }

}
