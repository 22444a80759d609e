/*
 * Sets each grid cell's offsets from its column, so every column gets the same total width and the
 * gaps between columns stay equal.
 */
package hzkj.hzkj_data_library.ui.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距: equal spacing between the columns of a grid, and at its edges when includeEdge.
 */
class GridSpacingItemDecoration(private val _span_count: Int, private val _spacing: Int, private val _include_edge: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val _position = parent.getChildAdapterPosition(view)
        val _column = _position % _span_count
        if (_include_edge) {
            // With span 3 and spacing 30, the columns get left/right offsets of 30/10, 20/20 and
            // 10/30. Each column takes 40, and every gap, edges included, is 30.
            outRect.left = _spacing - _column * _spacing / _span_count
            outRect.right = (_column + 1) * _spacing / _span_count
            if (_position < _span_count) outRect.top = _spacing
            outRect.bottom = _spacing
        } else {
            // Same span and spacing: the offsets are 0/20, 10/10 and 20/0, so each gap is 30 and
            // the outer edges stay flush.
            outRect.left = _column * _spacing / _span_count
            outRect.right = _spacing - (_column + 1) * _spacing / _span_count
            if (_position >= _span_count) outRect.top = _spacing
        }
    }
}
