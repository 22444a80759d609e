/*
 * Base for the fixed information screens. A subclass passes a title and an asset file name, and
 * onCreate shows that file from the app's assets under the title in the action bar.
 */
package com.cytarix.org.util.web

import android.os.Bundle
import android.webkit.DownloadListener
import android.widget.TextView
import com.cytarix.org.R
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

/**
 * An information page shipped with the app (assets), under its title.
 */
abstract class InfoWebActivity(private val _title: String, private val _asset: String) : BaseAllNoAutoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_web_layout)
        findViewById<TextView>(R.id._action_title).text = _title
        val _web_fragment = supportFragmentManager.findFragmentById(R.id._web_fragment) as WebFragment
        _web_fragment.set_web_url("file:///android_asset/$_asset", null, false, WebFileClient(this, _web_fragment),
            WebDownLoadListener(this, _web_fragment) as DownloadListener)
    }

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> = arrayOf()
}
