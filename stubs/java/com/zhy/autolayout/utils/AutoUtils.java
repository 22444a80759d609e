/*
 * Stand-in for AutoLayout (com.zhy.autolayout, not served here): it scales views laid out for a
 * design size declared in the manifest. This app declares none, so sizes stay as laid out.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    public static void autoSize(View view) {
    }

    public static void auto(View view) {
    }

    /** A design width in pixels as it stands on this screen: unchanged. */
    public static int getPercentWidthSize(int size) {
        return size;
    }

    public static int getPercentHeightSize(int size) {
        return size;
    }
}
