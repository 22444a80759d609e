/*
 * Builds a reply to one interact item from typed text, picked images and recorded voice clips,
 * then submits it through the reply presenter. Holding the voice button records a clip; on
 * release, onStop uploads it, and the upload result puts the clip at the front of _voice_list. The
 * menu's select action checks the text and uploads any images. _insert_reply_info then joins the
 * image paths with the voice JSON and sends the reply, and _get_base_result closes the screen on
 * success. _voice_upload is set before each upload and tells the shared upload callbacks which
 * kind of file is in flight. Broadcasts remove images or clips by position.
 */
package com.cytarix.org.interact.reply.add

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.cytarix.org.R
import com.cytarix.org.util.dialog.UploadNoCancelDialog
import com.cytarix.org.util.pick.PickNewImageAdpater
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_estimate_interact_reply_result
import hzkj.hzkj_data_library.base.global._presenter_estimate_upload
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractListModel
import hzkj.hzkj_data_library.data.entity.estimate.voice.VoiceListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.permission.PermissionUtil
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil
import hzkj.hzkj_data_library.ui.voice.AudioRecoderBlueDialog
import hzkj.hzkj_data_library.ui.voice.AudioRecoderUtils

import kotlinx.android.synthetic.main.activity_interact_reply_add_layout_kt.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

class InteractReplyAddActivity : BaseAllNoAutoActivity(), ViewBaseResultInterface, ViewBaseUploadInterface,
    AudioRecoderUtils.OnAudioStatusUpdateListener {

    // 基本信息
    private val _activity_title = "新增回复"
    /**
     * Comes from the "_info_model" intent extra; its id and kqe_id are sent with the reply, or "0"
     * when it is null.
     */
    private var _info_model: EstimateInteractListModel.MsgModel.ObjModel? = null
    /**
     * Picked images: onActivityResult appends to it, the delete broadcast removes from it, and its
     * paths are uploaded on submit.
     */
    private var _pic_list = ArrayList<LocalMedia>()
    private var _pick_image_adapter: PickNewImageAdpater? = null
    /**
     * Set before each upload starts, because both the progress and result callbacks branch on it
     * (true for a voice clip, false for images).
     */
    private var _voice_upload = false

    // 语音相关
    private var _recoder_dialog: AudioRecoderBlueDialog? = null
    private var _recoder_util: AudioRecoderUtils? = null
    /**
     * Taken at each press; onUpdate measures the clip length in milliseconds from it into
     * _recoder_result_time.
     */
    private var _recoder_start_time = 0L
    private var _recoder_result_time = 0L

    // 上传标记
    private var _upload_dialog: UploadNoCancelDialog? = null
    private val _upload_temp_index = 1
    private var _upload_upload_index = 0


    /**
     * Uploaded clips, newest first because each is inserted at index 0.
     */
    var _voice_list = ArrayList<VoiceListModel>()
    private var _br_tag = true
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            if (p1 !== null) {
                // A broadcast without "position" removes the first image; the grid adapter is then
                // rebuilt from the list.
                _pic_list.removeAt(p1.getIntExtra("position", 0))
                _update_pic_list()
            }
        }
    }

    private val _br_voice = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            if (p1 !== null) {
                // Same rule for clips: the missing-extra default is 0, and the voice list is
                // redrawn afterwards.
                _voice_list.removeAt(p1.getIntExtra("position", 0))
                _get_voice_list()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The recorder and upload dialog are made first so the touch listener and upload paths
        // find them ready.
        _init_recoder()
        _init_upload_dialog()
        // A missing extra makes _init_bundle finish() and return, but onCreate still goes on to
        // build the view with a null model.
        _init_bundle()
        _init_view()

        // Both receivers stay registered until onDestroy() unregisters them.
        BroadCastUtil.getIns(this)._get_broadcast("_delete_pick_list", _br)
        BroadCastUtil.getIns(this)._get_broadcast("_delete_voice_list", _br_voice)
    }

    private fun _init_bundle() {
        _info_model =
            intent.getSerializableExtra("_info_model") as EstimateInteractListModel.MsgModel.ObjModel? ?: let {
                _hzkj_toast_error(this, "参数错误，请联系管理员")
                finish()
                return
            }
    }

    private fun _init_view() {
        _init_action(R.layout.activity_interact_reply_add_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        _interact_reply_add_title.text = _info_model?.title

        _interact_reply_add_voice_recycler.layoutManager = LinearLayoutManager(this)
        // Four columns, matching the span of 4 given to the spacing decoration.
        _interact_reply_add_pic_recycler.layoutManager = GridLayoutManager(this, 4)
        _interact_reply_add_pic_recycler.addItemDecoration(GridSpacingItemDecoration(4, 15, false))
        _interact_reply_add_pic_recycler.visibility = View.VISIBLE

        _interact_reply_add_voice_btn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                // A cancelled press (a parent took the gesture) ends the recording like a lift.
                if (p1 != null && (p1.action == MotionEvent.ACTION_UP || p1.action == MotionEvent.ACTION_CANCEL)) {
                    Log.e("MotionEvent", "UP")
                    _interact_reply_add_voice_btn.setBackgroundResource(R.mipmap.interact_reply_add_voice_btn)
                    _recoder_util?.stopRecord()
                    _recoder_dialog?.dismiss()
                }
                if (p1 != null && p1.action == MotionEvent.ACTION_DOWN) {
                    // Recording starts only when both the audio and the file permission requests
                    // return true; otherwise the press changes nothing, though the later lift
                    // still calls stopRecord.
                    if (PermissionUtil._request(
                            this@InteractReplyAddActivity,
                            arrayListOf(Manifest.permission.RECORD_AUDIO), "聊天", "语音"
                        ) && PermissionUtil._request_file(
                            this@InteractReplyAddActivity,
                            "聊天", "存储"
                        )
                    ) {
                        Log.e("MotionEvent", "DOWN")
                        _interact_reply_add_voice_btn.setBackgroundResource(R.mipmap.interact_reply_add_voice_btn_sel)
                        _recoder_start_time = System.currentTimeMillis()
                        // Reset so a clip that gets no onUpdate fails the length check in onStop
                        // instead of reusing the previous clip's length.
                        _recoder_result_time = 0
                        _recoder_dialog?.setTime(System.currentTimeMillis() - _recoder_start_time)
                        _recoder_util?.startRecord()
                        _recoder_dialog?.showAtLocation(p0, Gravity.CENTER, 0, 0)
                    }
                }
                // Consuming every event keeps the rest of the gesture, including the lift, coming
                // to this button.
                return true
            }
        })

        _update_pic_list()
    }


    // 初始化语音控件
    private fun _init_recoder() {
        _recoder_dialog = AudioRecoderBlueDialog(this)
        _recoder_dialog?.setShowAlpha(0.98f)
        _recoder_util = AudioRecoderUtils()
        _recoder_util?.setOnAudioStatusUpdateListener(this)
    }

    // 初始化上传控件
    private fun _init_upload_dialog() {
        // Cancel only dismisses the dialog.
        _upload_dialog = UploadNoCancelDialog(this, 0, object : UploadNoCancelDialog.OnUploadCancelClickListener {
            override fun _upload_cancel_click() {
                _upload_dialog?.dismiss()
            }
        })
    }


    /**
     * Hides the recycler when no clips remain, and sets a new adapter over the same list on each
     * call.
     */
    fun _get_voice_list() {
        if (_voice_list.size == 0) {
            _interact_reply_add_voice_recycler.visibility = View.GONE
        } else {
            _interact_reply_add_voice_recycler.visibility = View.VISIBLE
        }


        _interact_reply_add_voice_recycler.adapter = InteractInfoReplyAddVoiceAdpater(
            this@InteractReplyAddActivity, _voice_list,
            R.layout.item_interact_reply_add_voice_layout
        )
    }

    private fun _upload_reply_info() {
        // Text is required even when images or clips are attached.
        if (_interact_reply_add_content.text.length == 0) {
            _hzkj_toast_error(this, "内容不能为空")
            return
        }

        KeyBoardUtil._close_key_board(this, _interact_reply_add_content)

        // With no images the reply is sent at once with an empty path list; otherwise it is sent
        // from _get_base_upload_result after the images upload.
        if (_pic_list.size == 0) {
            _insert_reply_info(ArrayList())
        } else {
            _voice_upload = false
            _upload_dialog?.show()
            _upload_dialog?._set_file_name("正在上传图片...")
            _upload_dialog?._set_file_progress("0% / 第1张")
            // Progress arrives in _get_base_upload_param and the outcome in
            // _get_base_upload_result.
            _presenter_estimate_upload(this)
                ._upload_file(PickResConvertUtil._get_local_media_to_path(_pic_list))
        }
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            _hzkj_toast(this, "回复成功")
            // Listeners of "_get_interact_reply_list" are told to reload before this screen
            // closes. On success the dialog goes with the screen.
            sendBroadcast(Intent("_get_interact_reply_list"))
            finish()
        } else {
            // On failure the screen stays open for another try, showing the server message or a
            // default one.
            _upload_dialog?.dismiss()
            _hzkj_toast_error(this, _message ?: "回复失败")
        }
    }

    /**
     * For images the text names the file index, e.g. index 2 at 40 shows "40% / 第2张"; for voice
     * only the percent is shown.
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
        if (!_voice_upload) {
            _upload_dialog?._set_file_name("正在上传图片...")
            _upload_dialog?._set_file_progress("${_progress}% / 第${_index}张")
        } else {
            _upload_dialog?._set_file_name("正在处理语音文件...")
            _upload_dialog?._set_file_progress("${_progress}%")
        }
    }

    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        if (_result) {
            if (_voice_upload) {
                // The background block does no work and only switches back to the UI thread.
                doAsync {
                    uiThread {
                        _upload_dialog?.dismiss()
                        // Only the first returned path is used. Duration is whole seconds rounded
                        // up by one, e.g. 2300 ms gives 2300/1000+1 = 3.
                        _voice_list.add(
                            0, VoiceListModel(
                                _success_file_path[0]._file_path,
                                (_recoder_result_time / 1000 + 1).toInt()
                            )
                        )
                        _get_voice_list()
                    }
                }
            } else {
                // After an image upload, the returned paths are passed straight on to build and
                // send the reply.
                _insert_reply_info(_success_file_path)
            }
        } else {
            // Covers a failed voice upload and a failed image upload alike.
            _upload_dialog?.dismiss()
            _hzkj_toast_error(this, "文件上传失败")
        }
    }

    private fun _insert_reply_info(_success_file_path: ArrayList<FileModel>) {
        // Joins the paths with commas and no trailing comma, e.g. "a" and "b" give "a,b"; an empty
        // list runs 0..-1, which has no steps, and leaves "".
        var _p_image = ""
        for (i in 0.._success_file_path.size - 1) {
            _p_image += if (i == _success_file_path.size - 1) {
                _success_file_path[i]._file_path
            } else {
                _success_file_path[i]._file_path + ","
            }
        }

        // Each clip becomes {"path", "duration"}; no clips gives "[]".
        val jsonArray = JSONArray()
        for (i in 0.._voice_list.size - 1) {
            jsonArray.put(
                JSONObject(
                    mapOf(
                        "path" to _voice_list[i].path,
                        "duration" to _voice_list[i].duration
                    )
                )
            )
        }
        // The result comes back through _get_base_result.
        _presenter_estimate_interact_reply_result(this)._insert_estimate_upload_info(
            "0",
            _info_model?.id ?: "0",
            _info_model?.kqe_id ?: "0",
            _interact_reply_add_content.text.toString(),
            _p_image,
            jsonArray.toString()
        )
    }

    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    // 返回语音文件
    override fun onStop(_file_path: String?) {
        // Called by the recorder after stopRecord; a null path skips both the upload and the
        // too-short message.
        if (_file_path != null) {
            // Clips of one second or less are rejected; the elapsed time comes only from onUpdate,
            // and a clip that got no update keeps the 0 set at its press.
            if (_recoder_result_time > 1000) {
                Log.e("voice_path", "${_recoder_result_time}")
                // Set before the upload so the shared callbacks take the voice branch.
                _voice_upload = true
                _upload_dialog?.show()
                _upload_dialog?._set_file_name("正在处理语音文件...")
                _upload_dialog?._set_file_progress("0%")
                _presenter_estimate_upload(this)
                    ._upload_file(arrayListOf(_file_path))
            } else {
                _hzkj_toast_error(this, "说话时间太短")
            }
        }
    }

    // 更新语音话标
    override fun onUpdate(_double: Double, _time: Long) {
        // Elapsed time is measured from this screen's own press time, not from the _time argument.
        _recoder_result_time = System.currentTimeMillis() - _recoder_start_time
        // The level is truncated to an int for the dialog.
        _recoder_dialog?.setLevel(_double.toInt())
        _recoder_dialog?.setTime(_recoder_result_time)
    }

    // 顶部菜单栏
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_select_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the select item submits; super is still called for every item.
        if (item.itemId == R.id.action_select) {
            _upload_reply_info()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked, so a cancelled picker counts as an empty selection and
        // returns early.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            var selectList = CameraUtil()._get_result(data)
            if (selectList == null || selectList.isEmpty()) return
            // New picks are appended, so repeated picker visits add up.
            _pic_list.addAll(selectList)
            _update_pic_list()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun _update_pic_list() {
        // A fresh adapter is built from the whole list each time, so additions and removals both
        // show.
        _pick_image_adapter = PickNewImageAdpater(
            this, PickResConvertUtil._get_local_media_to_select_file_model(_pic_list),
            R.layout.item_picker_list_pic_layout, PickImageAdpater._pick_image_type_pic
        )
        _interact_reply_add_pic_recycler.adapter = _pick_image_adapter
    }

    override fun finish() {
        // Runs on every finish, including the one from _init_bundle.
        KeyBoardUtil._close_key_board(this, _interact_reply_add_content)
        super.finish()
    }

    override fun onDestroy() {
        // Here rather than in finish(), so a screen destroyed without it (rotation), or finished
        // by _init_bundle before the receivers were registered, lets them go too. The flag makes
        // sure the receivers are unregistered and the dialog is released only once.
        if (_br_tag) {
            _upload_dialog?.dismiss()
            _upload_dialog = null
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_voice)
        }
        super.onDestroy()
    }
}
