/*
 * Base adapter for lists that use a single row layout. It keeps its own copy of the rows in mList,
 * inflates the layout for each holder, and hands every bind to the subclass's three-argument
 * onBindViewHolder with the row's model. refresh replaces all rows and redraws everything, while
 * loadmore appends and reports only the inserted range.
 */
package hzkj.hzkj_data_library.ui.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 列表适配器: one row layout, rows bound by onBindViewHolder(holder, model, index).
 */
abstract class BaseRecyclerNoAutoAdapter<T>(_list: Collection<T>?, private val _layout_id: Int) : RecyclerView.Adapter<SmartViewHolder>() {

    /**
     * A copy of the given rows; a null collection gives an empty list.
     */
    val mList: ArrayList<T> = ArrayList(_list ?: emptyList())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartViewHolder {
        // Inflating with parent and false applies the parent's layout params without attaching,
        // since RecyclerView attaches the view itself.
        return SmartViewHolder(LayoutInflater.from(parent.context).inflate(_layout_id, parent, false))
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: SmartViewHolder, position: Int) {
        onBindViewHolder(holder, mList[position], position)
    }

    abstract fun onBindViewHolder(holder: SmartViewHolder?, model: T?, index: Int)

    /** 刷新: the list becomes the given one */
    fun refresh(_collection: Collection<T>) {
        mList.clear()
        mList.addAll(_collection)
        notifyDataSetChanged()
    }

    /** 加载更多: the given items are appended */
    fun loadmore(_collection: Collection<T>) {
        // The old size is read before appending, so 10 rows plus 5 new ones report an insert at 10
        // of 5 items.
        val _start = mList.size
        mList.addAll(_collection)
        notifyItemRangeInserted(_start, _collection.size)
    }
}
