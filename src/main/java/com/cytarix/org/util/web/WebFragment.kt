/*
 * Holds a single WebView that the host activity configures and loads through set_web_url. It also
 * handles back navigation through the page history.
 */
package com.cytarix.org.util.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * 网页: one WebView; a page's script reaches the app through the object named "hzkj".
 */
class WebFragment : Fragment() {

    /**
     * Null until onCreateView runs. While it is null, set_web_url does nothing and set_go_back
     * closes the screen.
     */
    var _web_view: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _web_view = WebView(requireContext())
        return _web_view!!
    }

    /**
     * Loads the URL; _js_object (when given) is joined as the page's "hzkj" object, _js_enable
     * turns scripts on.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun set_web_url(_url: String, _js_object: Any?, _js_enable: Boolean, _client: WebViewClient, _download: DownloadListener) {
        _web_view?.let {
            // Settings, client, download listener and script object are all applied before
            // loadUrl, so they hold for the first load.
            it.settings.javaScriptEnabled = _js_enable
            it.settings.domStorageEnabled = true
            it.webViewClient = _client
            it.setDownloadListener(_download)
            // Joined only when given; the asset screens and the observe screen pass null.
            if (_js_object != null) it.addJavascriptInterface(_js_object, "hzkj")
            it.loadUrl(_url)
        }
    }

    /** 返回: the page before, or the screen closes when there is none */
    fun set_go_back() {
        if (_web_view?.canGoBack() == true) _web_view?.goBack() else activity?.finish()
    }
}
