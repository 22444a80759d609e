/* Stand-in for ZLoading (com.zyao89.view.zloading, not served here): the loading animation kinds called. */
package com.zyao89.view.zloading;

public enum Z_TYPE {
    DOUBLE_CIRCLE
}
