/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served here): the refresh layout's API. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setEnableLoadMore(boolean enabled);

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
