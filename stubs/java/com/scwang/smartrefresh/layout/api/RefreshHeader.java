/* Stand-in for SmartRefreshLayout 1.x (not served here): a view shown while refreshing. */
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods, unlike the library's header interface.
 */
public interface RefreshHeader {
}
