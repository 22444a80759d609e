/*
 * Shows the server page for one indicator. The URL is built from the bound server address, the _id
 * extra (empty when absent) and the user id. Scripts are on, but no script object is joined. Back
 * steps through the page history before closing the screen.
 */
package com.cytarix.org.observe.web

import android.os.Bundle
import android.webkit.DownloadListener
import android.widget.TextView
import com.cytarix.org.R
import com.cytarix.org.util.web.WebDownLoadListener
import com.cytarix.org.util.web.WebFileClient
import com.cytarix.org.util.web.WebFragment
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.base.properties._get_hz_interface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

/**
 * 指标观摩详情: the server's page of the indicator _id.
 */
class ObserveWebActivity : BaseAllNoAutoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_web_layout)
        findViewById<TextView>(R.id._action_title).text = "指标观摩"
        // The fragment is only a local here, so onBackPressed looks it up again by id.
        val _web_fragment = supportFragmentManager.findFragmentById(R.id._web_fragment) as WebFragment
        val _url = _get_hz_interface("_server_debug_url") + "/evaluate/observePage?id=" + (intent.getStringExtra("_id") ?: "") +
                "&user_id=" + get_user_id()
        _web_fragment.set_web_url(_url, null, true, WebFileClient(this, _web_fragment), WebDownLoadListener(this, _web_fragment) as DownloadListener)
    }

    override fun onBackPressed() {
        (supportFragmentManager.findFragmentById(R.id._web_fragment) as WebFragment).set_go_back()
    }

    override fun _get_user_permission() {}

    /**
     * The permission list this screen reports is empty, and _get_user_permission does nothing.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()
}
