/*
 * Passes every WebView download URL to FileCheckUtil so that recognised file types open in a
 * viewer. The Boolean result is ignored, so an unrecognised download triggers nothing here.
 */
package com.cytarix.org.util.web

import android.content.Context
import android.webkit.DownloadListener

class WebDownLoadListener (val context: Context,val _fragment: WebFragment) : DownloadListener {

    override fun onDownloadStart(url: String, 
                                 userAgent: String,
        contentDisposition: String, 
                                 mimetype: String, 
                                 contentLength: Long) {

        FileCheckUtil.getFileIntent(context, url,_fragment._web_view)
    }
}
