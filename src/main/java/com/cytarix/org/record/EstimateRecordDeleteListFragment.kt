/*
 * Shows a paged list of estimate records and acts as the view callback of the estimate record list
 * presenter, always asking with the argument "1". _get_refresh and _get_load send the requests.
 * Results come back to _get_estimate_record_list, which stores the returned page and switches
 * load-more on or off. On the first non-empty result it creates the adapter; after that it
 * refreshes or appends to it.
 */
package com.cytarix.org.record

import android.os.Bundle
import android.view.View

import com.cytarix.org.R
import com.cytarix.org.util.recycler.RecyclerFragment

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_estimate_record_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.estimate.record.EstimateRecordListModel
import hzkj.hzkj_data_library.data.view.estimate.record.ViewEstimateRecordListInterface

import java.util.ArrayList
import java.util.HashMap

class EstimateRecordDeleteListFragment: RecyclerFragment(), ViewEstimateRecordListInterface {

    private var _adapter: EstimateRecordListAdpater? = null
    /**
     * Holds the page number last reported by the presenter; _get_load passes it back as is.
     */
    var _page: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun _get_refresh_data() {
        // Triggers a refresh from code rather than from a user pull.
        _smart_layout.autoRefresh()
    }

    override fun _get_data() {

    }

    override fun _get_load_time(): Int {
        return 1200
    }

    override fun _get_refresh_time(): Int {
        return 1200
    }

    override fun _get_load() {
        _presenter_estimate_record_list()._get_estimate_record_list_load("1",_page)
    }

    override fun _get_refresh() {
        _presenter_estimate_record_list()._get_estimate_record_list_refresh("1")
    }

    override fun _get_estimate_record_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimateRecordListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Falls back to page 1 when the presenter reports no page.
        this@EstimateRecordDeleteListFragment._page = _page ?: 1
        // Load-more is enabled only when exactly a full page arrived; for example, a page one
        // short of _HZ_PAGE_SIZE disables it.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }

        // Creates the adapter lazily on the first non-empty result. An empty first result shows
        // the error view and keeps _adapter null, and a missing activity also returns without an
        // adapter.
        if (_adapter == null) {
            if (_model.size == 0) {
                _data_error.setVisibility(View.VISIBLE)
                _recycler_view.setVisibility(View.GONE)
                return
            } else {
                _recycler_view.setVisibility(View.VISIBLE)
                _data_error.setVisibility(View.GONE)
            }
            if (getActivity() == null) {
                return
            }
            _adapter = EstimateRecordListAdpater(getActivity()!!, _model, R.layout.item_record_list_layout_kt)
            _recycler_view.setAdapter(_adapter)
        } else {
            // Once an adapter exists, a null _refresh is ignored, true replaces the rows or shows
            // the error view when empty, and false appends.
            if (_refresh != null)
                if (_refresh) {
                    if (_model.size == 0) {
                        _data_error.setVisibility(View.VISIBLE)
                        _recycler_view.setVisibility(View.GONE)
                        return
                    } else {
                        _recycler_view.setVisibility(View.VISIBLE)
                        _data_error.setVisibility(View.GONE)
                    }
                    _adapter?.refresh(_model)
                } else
                    _adapter?.loadmore(_model)
        }
    }
}
