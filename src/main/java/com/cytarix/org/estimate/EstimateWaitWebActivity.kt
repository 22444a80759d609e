/*
 * Shows one evaluation's server page in a WebView and handles the page's requests for pictures and
 * videos. onCreate builds the page URL from the bound server address and the intent's extras,
 * joins HzkjJSMethod as the script object, and registers a receiver that reloads the page.
 * _get_camera and _get_video open the picker, and onActivityResult uploads what was chosen. The
 * upload presenter reports back through the ViewBaseUploadInterface callbacks, and the successful
 * paths are passed into the page. The receiver is registered in onCreate and removed in onDestroy,
 * so those two calls must stay paired.
 */
package com.cytarix.org.estimate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.DownloadListener
import android.widget.TextView
import com.cytarix.org.R
import com.cytarix.org.advice.add.AdviceAddActivity
import com.cytarix.org.util.web.HzkjJSMethod
import com.cytarix.org.util.web.WebDownLoadListener
import com.cytarix.org.util.web.WebFileClient
import com.cytarix.org.util.web.WebFragment
import com.luck.picture.lib.config.PictureConfig
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_estimate_upload
import hzkj.hzkj_data_library.base.global.get_user_flag
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.base.properties._get_hz_interface
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 评估页面: the server's page of the evaluation _info_id, with HzkjJSMethod as its "hzkj"
 * object; it reloads on "_web_reload". Pictures and videos the page asks for are uploaded and
 * handed back to it as _base_upload_result([paths]).
 */
class EstimateWaitWebActivity : BaseAllNoAutoActivity(), ViewBaseUploadInterface {

    /**
     * Set in onCreate. The receiver, the back key and the upload result reach the page through it,
     * and each call is skipped while it or its WebView is null.
     */
    private var _web_fragment: WebFragment? = null

    private val _reload_br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _web_fragment?._web_view?.reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_web_layout)
        findViewById<TextView>(R.id._action_title).text = "评估详情"
        _web_fragment = supportFragmentManager.findFragmentById(R.id._web_fragment) as WebFragment
        // The query carries inst_id from _info_id ("0" when absent), the _status extra, the user
        // id and the user flag ("0" when null). For example, _info_id "12" gives
        // .../evaluate/estimatePage?inst_id=12&status=...
        val _url = _get_hz_interface("_server_debug_url") + "/evaluate/estimatePage?inst_id=" + (intent.getStringExtra("_info_id") ?: "0") +
                "&status=" + intent.extras?.get("_status") + "&user_id=" + get_user_id() + "&flag=" + (get_user_flag() ?: "0")
        _web_fragment?.set_web_url(_url, HzkjJSMethod(this), true, WebFileClient(this, _web_fragment!!),
            WebDownLoadListener(this, _web_fragment!!) as DownloadListener)
        BroadCastUtil.getIns(this)._get_broadcast("_web_reload", _reload_br)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add) {
            // The advice screen gets the same _info_id, with the same "0" default as the page URL.
            startActivity<AdviceAddActivity>("_info_id" to (intent.getStringExtra("_info_id") ?: "0"))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        _web_fragment?.set_go_back()
    }

    /** 页面调用: pick or take pictures */
    fun _get_camera() {
        // At most 9 items; the choice comes back through onActivityResult.
        CameraUtil()._get_image_all(this, 9)
    }

    /** 页面调用: pick or record a video */
    fun _get_video() {
        // At most one video, which comes back through onActivityResult like the pictures.
        CameraUtil()._get_video_all(this, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a completed pick is handled. A cancelled pick or another request code does nothing,
        // and a null media list ends the call.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            val _media = CameraUtil()._get_result(data) ?: return
            // The media are converted to local paths and uploaded; the outcome arrives later in
            // _get_base_upload_result.
            _presenter_estimate_upload(this)._upload_file(PickResConvertUtil._get_local_media_to_path(ArrayList(_media)))
        }
    }

    /**
     * Progress and single-insert results are ignored; only the batch result reaches the page.
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {}

    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {}

    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        if (_result) {
            // JSON array text is also a JavaScript array literal, so two uploads give
            // _base_upload_result(["a.jpg","b.jpg"]).
            val _paths = JSONArray(_success_file_path.map { it._file_path })
            _web_fragment?._web_view?.evaluateJavascript("_base_upload_result($_paths)", null)
        } else {
            _hzkj_toast_error(this, _error)
        }
    }

    override fun onDestroy() {
        BroadCastUtil.getIns(this)._get_un_broadcast(_reload_br)
        super.onDestroy()
    }

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> = arrayOf()
}
