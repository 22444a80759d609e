/*
 * Tells whether a RecyclerView driven by a LinearLayoutManager has come to rest showing its last
 * item.
 */
package hzkj.hzkj_data_library.ui.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewIsBottom {

    /**
     * 判断RecyclerView是否滑到最底部
     */
    public static boolean isVisBottom(RecyclerView recyclerView) {
        // The cast requires a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕的子项个数
        int childCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int itemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        // All three conditions must hold: with 20 items, position 19 must be visible while the
        // list is idle. For an empty list both positions are -1 and would match, so the childCount
        // check is what returns false.
        return childCount > 0 && lastVisibleItemPosition == itemCount - 1 && state == RecyclerView.SCROLL_STATE_IDLE;
    }
}
