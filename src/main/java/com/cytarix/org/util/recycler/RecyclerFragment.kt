/*
 * Base list screen. It builds a pull-to-refresh layout holding a vertical list and a hidden
 * empty-state text, and leaves loading to subclasses. _get_data runs once the view exists. Pulling
 * down calls _get_refresh, and pulling past the end calls _get_load. The spinner closes after the
 * subclass's fixed delay, not when the data arrives.
 */
package com.cytarix.org.util.recycler

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 下拉刷新/上拉加载列表: a list in a refresh layout, with a "暂无数据" view for an empty list.
 * A refresh calls _get_refresh(), a load at the list's end _get_load(); each ends after its time.
 */
abstract class RecyclerFragment : Fragment() {

    /**
     * The three views are set in onCreateView and must not be read before it runs.
     */
    lateinit var _smart_layout: SmartRefreshLayout
    lateinit var _recycler_view: RecyclerView
    lateinit var _data_error: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val _context = requireContext()
        _smart_layout = SmartRefreshLayout(_context, null)
        _recycler_view = RecyclerView(_context).apply { layoutManager = LinearLayoutManager(_context) }
        _data_error = TextView(_context).apply {
            text = "暂无数据"
            gravity = Gravity.CENTER
            // Starts hidden and fills the same area as the list.
            visibility = View.GONE
        }
        _smart_layout.addView(_recycler_view, FrameLayout.LayoutParams(-1, -1))
        _smart_layout.addView(_data_error, FrameLayout.LayoutParams(-1, -1))
        // The handler uses the main looper, so the finish calls run on the UI thread.
        val _handler = Handler(Looper.getMainLooper())
        _smart_layout.setOnRefreshListener {
            _get_refresh()
            // The delay is in milliseconds. For example, 1500 ends the spinner 1.5 s after the
            // pull, even if the data is still loading.
            _handler.postDelayed({ _smart_layout.finishRefresh() }, _get_refresh_time().toLong())
        }
        _smart_layout.setOnLoadMoreListener {
            _get_load()
            _handler.postDelayed({ _smart_layout.finishLoadMore() }, _get_load_time().toLong())
        }
        return _smart_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load, which runs after the views above exist.
        _get_data()
    }

    abstract fun _get_data()

    abstract fun _get_load_time(): Int

    abstract fun _get_refresh_time(): Int

    abstract fun _get_load()

    abstract fun _get_refresh()
}
