/* Stand-in for SmartRefreshLayout 1.x (not served here): a view shown while loading more. */
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods, unlike the library's footer interface.
 */
public interface RefreshFooter {
}
