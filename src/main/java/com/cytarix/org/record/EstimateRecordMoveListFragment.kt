/*
 * Lists move records with paging, built on RecyclerFragment's refresh layout, recycler view and
 * error view. Refresh and load-more call the record presenter with the type "3", and load-more
 * also passes the stored page. The presenter reports back through _get_estimate_record_list. That
 * callback stores the page, turns load-more on only after a full page, and either creates the
 * adapter on the first non-empty result or refreshes or appends to the existing one.
 */
package com.cytarix.org.record

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.cytarix.org.R
import com.cytarix.org.util.recycler.RecyclerFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_estimate_record_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.estimate.record.EstimateRecordListModel
import hzkj.hzkj_data_library.data.view.estimate.record.ViewEstimateRecordListInterface

import java.util.ArrayList
import java.util.HashMap

/**
 * 移动记录列表
 */
class EstimateRecordMoveListFragment : RecyclerFragment(),ViewEstimateRecordListInterface {

    /**
     * Overwritten on every callback with the presenter's page, or with 1 when that page is null.
     */
    var _page = 1
    private var _adapter: EstimateRecordListAdpater? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_load_time(): Int {
        return 1200
    }

    override fun _get_refresh_time(): Int {
        return 1200
    }

    /**
     * Left empty; data arrives only through _get_refresh and _get_load.
     */
    override fun _get_data() {

    }

    /**
     * 外部调用
     */
    fun _get_refresh_data(){
        // Called by the host activity's delayed handler. autoRefresh starts the refresh layout's
        // refresh, and with it the layout's refresh listener.
        _smart_layout.autoRefresh()
    }

    // 加载
    override fun _get_load() {
        // Sends the page value stored by the most recent callback.
        _presenter_estimate_record_list(this)._get_estimate_record_list_load("3",_page)
    }

    // 刷新
    override fun _get_refresh() {
        _presenter_estimate_record_list(this)._get_estimate_record_list_refresh("3")
    }

    /**
     * 操作记录列表
     */
    override fun _get_estimate_record_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimateRecordListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this._page = _page ?: 1
        // Only a result of exactly _HZ_PAGE_SIZE items turns load-more on. A shorter or empty
        // result turns it off, which ends paging.
        if(_model.size == HttpRequestInterface._HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else{
            _smart_layout.setEnableLoadMore(false)
        }
        // No adapter yet means this is the first result to be shown, whether it came from a
        // refresh or a load.
        if(_adapter == null){
            if(_model.size == 0){
                _data_error.visibility = View.VISIBLE
                _recycler_view.visibility = View.GONE
                // Returning before the adapter is made means the next result goes through this
                // first-result branch again.
                return
            }else {
                _recycler_view.visibility = View.VISIBLE
                _data_error.visibility = View.GONE
            }
            // A detached fragment has no activity, so the result is dropped and no adapter is
            // created.
            if(activity == null){
                return
            }
            // The adapter takes _model itself as its backing list.
            _adapter = EstimateRecordListAdpater(activity ?: return,_model,R.layout.item_record_list_layout_kt)
            _recycler_view.adapter = _adapter
        }else{
            // When _refresh is null, rows are neither replaced nor appended. The load-more state
            // above has already been updated, though.
            if (_refresh != null) {
                if(_refresh){
                    if(_model.size == 0){
                        _data_error.visibility = View.VISIBLE
                        _recycler_view.visibility = View.GONE
                        // An empty refresh hides the list and shows the error view, but the
                        // adapter keeps its old rows.
                        return
                    }else {
                        _recycler_view.visibility = View.VISIBLE
                        _data_error.visibility = View.GONE
                    }
                    _adapter?.refresh(_model)
                }else{
                    // Load-more appends the new page to the rows already shown; an empty page adds
                    // nothing.
                    _adapter?.loadmore(_model)
                }
            }
        }
    }

}
