/*
 * Shows a file inside a WebFragment by loading an online preview URL built from the file path in
 * the intent extra. onCreate sets the layout, finds the fragment and builds the URL once. Each
 * onResume shows a loading dialog and loads the URL with a file client, a download listener and a
 * chrome client, and that chrome client closes the dialog shortly after loading nears completion.
 * The back key and the home button move the web view back instead of closing the screen.
 */
package com.cytarix.org.util.preview

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView

import com.cytarix.org.R
import com.cytarix.org.util.dialog.LoadingUtil
import com.cytarix.org.util.web.WebDownLoadListener
import com.cytarix.org.util.web.WebFileClient
import com.cytarix.org.util.web.WebFragment

import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

//对文件进行预览
class PreviewFileWebActivity : BaseAllNoAutoActivity() {
    private var _web_fragment : WebFragment? = null
    private var _url : String? = null
    private val _activity_title = "预览文件"
    private var _loading_util : LoadingUtil? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view(){
        _init_action(R.layout.activity_preview_file_web_layout_kt)
        val _action_title = findViewById<TextView>(R.id._action_title)
        _action_title.setText(_activity_title)
        _init_web()
    }

    private fun _init_dialog(){
        // The dialog of an earlier resume goes first, so only one is ever shown.
        _loading_util?._get_dialog_dismiss()
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this,"loading")
    }

    //初始化获取到的数据
    private fun _init_web(){
        // This must run after _init_action has set the layout, because the fragment is declared in
        // that layout and is found by its id.
        _web_fragment = supportFragmentManager.findFragmentById(R.id._preview_file_web_fragment) as WebFragment
        val _file_path = intent.getStringExtra(_FILE_PATH)
        if (_file_path != null && _file_path.contains("https://")){
            _url = "https://ow365.cn/?i=APP_ID_PLACEHOLDER&ssl=1&furl=" + _file_path
        }else{
            _url = "https://ow365.cn/?i=APP_ID_PLACEHOLDER&furl=" + _file_path
        }
    }

    override fun onResume() {
        super.onResume()
        _init_dialog()
        // Every resume reloads the page and shows the dialog again, so returning to this screen
        // restarts the preview.
        _web_fragment?.set_web_url(_url ?: "",null,true,WebFileClient(this,_web_fragment!!),
            WebDownLoadListener(this,_web_fragment!!) as DownloadListener)
        _web_fragment?._web_view?.setWebChromeClient(PreviewInfoWebChromeClient())
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item!!.itemId == android.R.id.home){
            _web_fragment?.set_go_back()
            return true
        }else{
            return super.onOptionsItemSelected(item)
        }
    }

    //对返回键进行监听
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            _web_fragment?.set_go_back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * No runtime permissions are requested, which matches the empty array returned below.
     */
    override  fun _get_user_permission(){

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    inner class PreviewInfoWebChromeClient : WebChromeClient(){
        override fun onProgressChanged(_view: WebView?, newProgress: Int) {
            super.onProgressChanged(_view, newProgress)
            // Progress can pass 99 more than once in a load, for example at 99 and again at 100,
            // and each such call posts its own dismiss 1200 ms later on the main thread's looper.
            if (newProgress >= 99){
                Handler().postDelayed(object  : Runnable{
                    override fun run() {
                        _loading_util?._get_dialog_dismiss()
                    }
                },1200)
            }
        }
    }

    /**
     * Returning true without inflating anything gives an empty options menu, while the home button
     * is still handled above.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

    companion object {
        //代表需要预览的文件路径
        val _FILE_PATH = "_file_path"
    }
}
