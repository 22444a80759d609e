/*
 * Intercepts WebView navigation by first offering each URL to FileCheckUtil. If a viewer was
 * opened, the load is consumed; otherwise the default WebViewClient decision applies. Both
 * overrides share this logic, and a null URL becomes an empty string that matches no suffix.
 */
package com.cytarix.org.util.web

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 拦截可直接打开的文件链接
 */
class WebFileClient(val context: Context,val _fragment: WebFragment) : WebViewClient(){
    // API 24 及以上调用
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {

        //分析内容
        val do_intent = FileCheckUtil.getFileIntent(context,request?.url?.toString() ?: "",view)
        // Returning true stops the WebView from also navigating to the file URL itself.
        return if (!do_intent){
            super.shouldOverrideUrlLoading(view, request)
        }else{
            do_intent
        }
    }

    // API 24 以下调用
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        //分析内容
        val do_intent = FileCheckUtil.getFileIntent(context,url ?: "",view)
        return if (!do_intent){
            super.shouldOverrideUrlLoading(view, url)
        }else{
            do_intent
        }
    }

}
