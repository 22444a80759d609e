/*
 * Edits an existing reply to an interact item: it takes the item model, the reply's text, its
 * images and its voice clips from the launching intent, shows them, and sends the edited reply to
 * the server when the menu action is tapped. Voice clips are recorded while the button is held,
 * and each one is uploaded as soon as recording stops. Images and voice clips share one upload
 * presenter and one set of callbacks, so the _voice_upload flag, set before each upload starts,
 * decides whether a finished upload adds a voice entry or goes on to insert the reply. Deletions
 * come in from list items as local broadcasts carrying a position, and each deletion rebuilds the
 * matching adapter from the list.
 */
package com.cytarix.org.interact.reply.update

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
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytarix.org.R
import com.cytarix.org.interact.reply.add.InteractInfoReplyAddVoiceAdpater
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

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Acts as the result view for the reply insert, the upload view for file progress and results, and
 * the recorder listener that receives level updates and the stopped file path.
 */
class InteractReplyUpdateActivity : BaseAllNoAutoActivity(), ViewBaseResultInterface, ViewBaseUploadInterface,
    AudioRecoderUtils.OnAudioStatusUpdateListener {
    //活动标题
    private val _activity_title = "编辑回复"
    //数据模型
    private var _info_model: EstimateInteractListModel.MsgModel.ObjModel? = null
    //图片列表
    private var _pic_list = ArrayList<LocalMedia>()
    //图片适配器
    private var _pick_image_adapter: PickNewImageAdpater? = null
    //上传索引
    private val _upload_temp_index = 1
    //音频录制机
    private var _recoder_util: AudioRecoderUtils? = null
    //音频录制Dialog
    private var _recoder_dialog: AudioRecoderBlueDialog? = null
    //音频录制时间
    private var _recoder_start_time: Long = 0
    /**
     * Set only in onUpdate as the milliseconds since the press, and reset to 0 on each new press;
     * onStop rejects clips of 1000 ms or less, and the upload result turns this value into the
     * clip's duration in seconds.
     */
    var _recoder_result_time: Long = 0
    //语音列表
    var _voice_list = ArrayList<VoiceListModel>()
    //广播是否仍注册
    private var _br_tag = true
    //上传Dialog
    var _upload_dialog: UploadNoCancelDialog? = null
    //是否为语音上传
    private var _voice_upload = false
    //上传索引
    private var _upload_upload_index = 0



    //传入内容
    private var _param_content = ""
    //回复Id
    private var _param_reply_id = "0"

    //删除图片
    private val _br = object : BroadcastReceiver() {
        // The broadcast's "position" extra is used as an index into _pic_list, which matches the
        // adapter's item order because _update_pic_list always builds the adapter from that same
        // list.
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.apply {
                _pic_list.removeAt(getIntExtra("position", 0))
                // Rebuilds the adapter so that the positions shown after the removal match the
                // list indexes again.
                _update_pic_list()
            }
        }
    }
    //删除语音
    private val _br_voice = object : BroadcastReceiver() {
        // Works like the image receiver, but for _voice_list; _get_voice_list also hides the list
        // when the last clip is removed.
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.apply {
                _voice_list.removeAt(getIntExtra("position", 0))
                _get_voice_list()
            }
        }
    }




    /**
     * The recorder and upload dialog are created first because the touch handler and upload code
     * set up in _init_view use them, and _init_bundle must run before _init_view because the view
     * reads the model, the content and both lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_recoder()
        _init_upload_dialog()
        _init_bundle()
        _init_view()
        //添加删除图片广播
        BroadCastUtil.getIns(this)._get_broadcast("_delete_pick_list", _br)
        //添加删除语音广播
        BroadCastUtil.getIns(this)._get_broadcast("_delete_voice_list", _br_voice)
    }



    private fun _init_bundle(){
        // A missing model extra shows an error and finishes the screen; finish only schedules
        // closing, so the rest of onCreate still runs.
        intent?.getSerializableExtra("_info_model")?.apply {
            _info_model = this as EstimateInteractListModel.MsgModel.ObjModel
        }?: run{
            _hzkj_toast_error(this, "参数错误，请联系管理员")
            finish()
        }

        // The safe cast falls back to an empty list if the extra is not a list, so later code can
        // always add to _voice_list.
        getIntent()?.getSerializableExtra("_voice_list")?.apply {
            _voice_list = this as? ArrayList<VoiceListModel> ?: ArrayList()
        }

        // The received list replaces the field, so it can hold both images that are already remote
        // (http or https paths) and images picked on this device.
        getIntent()?.getParcelableArrayListExtra<LocalMedia>("_pic_list")?.apply {
            _pic_list = this
        }

        _param_content = getIntent()?.getStringExtra("_content")?:""

        // The reply id arrives as an Int, with 0 as the default, and is kept as text because the
        // insert call takes it as a string.
        _param_reply_id = getIntent()?.getIntExtra("_reply_id", 0).toString()
    }

    private fun _init_view() {
        //标题,布局
        _init_action(R.layout.activity_interact_reply_add_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        //标题
        findViewById<TextView>(R.id._interact_reply_add_title).text = _info_model?.title

        //回复语音列表
        findViewById<RecyclerView>(R.id._interact_reply_add_voice_recycler).layoutManager =
            LinearLayoutManager(this@InteractReplyUpdateActivity)

        //回复图片列表
        findViewById<RecyclerView>(R.id._interact_reply_add_pic_recycler).layoutManager =
            GridLayoutManager(this@InteractReplyUpdateActivity, 4)
        // Four columns with spacing 15 and false for the edge flag, matching the four-column
        // GridLayoutManager set just above.
        findViewById<RecyclerView>(R.id._interact_reply_add_pic_recycler).addItemDecoration(
            GridSpacingItemDecoration(4, 15, false)
        )

        //判断默认显示
        findViewById<RecyclerView>(R.id._interact_reply_add_pic_recycler).apply {
            // The picture grid is always shown, even when it is empty, so the add-image cell the
            // adapter provides stays reachable.
            visibility = View.VISIBLE
        }

        //回复内容
        findViewById<EditText>(R.id._interact_reply_add_content).setText(
            _param_content
        )

        //语音回复
        findViewById<ImageView>(R.id._interact_reply_add_voice_btn).setOnTouchListener(object : View.OnTouchListener{
            // Handles a press-and-hold gesture: pressing starts a recording and releasing ends it.
            override fun onTouch(_view: View, _event: MotionEvent?): Boolean {
                // ACTION_UP (or a cancelled press) always stops the recorder and closes the
                // dialog, even if recording never started because a permission was refused.
                if (_event?.action == MotionEvent.ACTION_UP || _event?.action == MotionEvent.ACTION_CANCEL) {
                    Log.e("MotionEvent", "UP")
                    findViewById<ImageView>(R.id._interact_reply_add_voice_btn).setBackgroundResource(R.mipmap.interact_reply_add_voice_btn)
                    _recoder_util?.stopRecord()
                    _recoder_dialog?.dismiss()
                }

                if (_event?.action == MotionEvent.ACTION_DOWN) {
                    // The two checks are joined with &&, so the storage request is made only after
                    // the audio permission check succeeds; if either fails, nothing is recorded
                    // for this press.
                    if (PermissionUtil._request(this@InteractReplyUpdateActivity, arrayListOf(
                            android.Manifest.permission.RECORD_AUDIO),
                            "聊天", "语音") && PermissionUtil._request_file(this@InteractReplyUpdateActivity, "聊天", "存储")) {
                        Log.e("MotionEvent", "DOWN")
                        findViewById<ImageView>(R.id._interact_reply_add_voice_btn).setBackgroundResource(
                            R.mipmap.interact_reply_add_voice_btn_sel
                        )
                        _recoder_start_time = System.currentTimeMillis()
                        // Clears the previous clip's duration, so a press that stops before any
                        // onUpdate arrives counts as 0 ms and is rejected as too short.
                        _recoder_result_time = 0
                        _recoder_dialog?.setTime(System.currentTimeMillis() - _recoder_start_time)
                        _recoder_util?.startRecord()
                        _recoder_dialog?.showAtLocation(_view, Gravity.CENTER, 0, 0)
                    }
                }
                // Returning true consumes the press, so the view keeps receiving the ACTION_UP or
                // ACTION_CANCEL that stops the recording.
                return true
            }
        })

        //获取语音列表
        _get_voice_list()

        //展示图片列表
        _update_pic_list()
    }

    //初始化语音录制
    private fun _init_recoder() {
        _recoder_dialog = AudioRecoderBlueDialog(this@InteractReplyUpdateActivity)
        _recoder_dialog?.setShowAlpha(0.98f)
        _recoder_util = AudioRecoderUtils()
        // With this activity as the listener, recording progress arrives in onUpdate and the
        // finished file arrives in onStop.
        _recoder_util?.setOnAudioStatusUpdateListener(this)
    }

    //初始化上传Dialog
    private fun _init_upload_dialog(){
        // The dialog's cancel callback only closes the dialog.
        _upload_dialog = UploadNoCancelDialog(this@InteractReplyUpdateActivity, 0, object : UploadNoCancelDialog.OnUploadCancelClickListener {
            override fun _upload_cancel_click() {
                _upload_dialog?.dismiss()
            }
        })
    }

    //展示语音列表
    fun _get_voice_list() {
        // Hides the list when it is empty; the adapter is rebuilt on every call around the same
        // _voice_list object.
        if (_voice_list.size == 0) {
            findViewById<RecyclerView>(R.id._interact_reply_add_voice_recycler).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id._interact_reply_add_voice_recycler).visibility = View.VISIBLE
        }

        findViewById<RecyclerView>(R.id._interact_reply_add_voice_recycler).adapter = InteractInfoReplyAddVoiceAdpater(
            this@InteractReplyUpdateActivity, _voice_list, R.layout.item_interact_reply_add_voice_layout)
    }






    //提交回复信息
    private fun _upload_reply_info() {
        //判断Content是否为空
        findViewById<EditText>(R.id._interact_reply_add_content).text.apply {
            // Only a length of zero is rejected, so text made of spaces still passes the check.
            if (length == 0) {
                _hzkj_toast_error(this@InteractReplyUpdateActivity, "内容不能为空")
                return
            }
        }

        //关闭键盘
        KeyBoardUtil._close_key_board(this@InteractReplyUpdateActivity, findViewById(R.id._interact_reply_add_content))

        //判断上传
        if (_pic_list.size != 0 && PickResConvertUtil._get_local_media_to_path(_pic_list).size != 0) {
            // Clears the voice flag so the shared progress and result callbacks treat this upload
            // as images.
            _voice_upload = false
            _upload_dialog?.apply {
                show()
                _set_file_name("正在上传图片...")
                _set_file_progress("0% / 第1张")
            }

            //上传文件
            _presenter_estimate_upload(this).apply {
                _upload_file(PickResConvertUtil._get_local_media_to_path(_pic_list))
            }
        } else {
            _insert_reply_info(ArrayList())
        }
    }

    //上传主题-上传文件回调
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?,
                                  _other: HashMap<String, Any>?) {
        // Receives the reply insert's result: on success a "_get_interact_reply_list" broadcast
        // asks listeners to reload the reply list, and the screen closes.
        if (_result) {
            _hzkj_toast(this@InteractReplyUpdateActivity, "编辑成功")
            sendBroadcast(Intent("_get_interact_reply_list"))
            finish()
        } else {
            _upload_dialog?.apply {
                dismiss()
            }

            // Shows the server's message if there is one, and otherwise a generic failure text.
            _hzkj_toast_error(this@InteractReplyUpdateActivity, _message ?: "编辑失败")
        }
    }

    //上传文件-上传进度
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
        // The same progress callback serves both upload kinds; image uploads show the percentage
        // and the image number, and voice uploads show only the percentage.
        if(!_voice_upload){
            _upload_dialog?.apply {
                _set_file_name("正在上传图片...")
                _set_file_progress("${_progress}% / 第${_index}张")
            }
        }else{
            _upload_dialog?.apply {
                _set_file_name("正在处理语音文件...")
                _set_file_progress("${_progress}%")
            }
        }
    }

    //上传文件
    override fun _get_base_upload_result(
        _result: Boolean,
        _success_file_path: ArrayList<FileModel>,
        _error: String
    ) {
        //上传成功
        if (_result) {
            // A voice upload ends here: the first returned path becomes a new clip at the head of
            // the list, and the reply is not submitted.
            if(_voice_upload){
                doAsync {
                    uiThread {
                        _upload_dialog?.dismiss()
                        // The duration is rounded up with integer division plus one: for example
                        // 2500 ms gives 2500 / 1000 + 1 = 3 seconds.
                        _voice_list.add(0, VoiceListModel(
                            _success_file_path[0]._file_path,
                            (_recoder_result_time / 1000+1).toInt()
                        ))
                        _get_voice_list()
                    }
                }
            }else{
                // For images, the uploaded paths go straight into the reply insert.
                _insert_reply_info(_success_file_path)
            }
        } else {
            _upload_dialog?.dismiss()
            _hzkj_toast_error(this, "文件上传失败")
        }
    }

    //上传主题
    private fun _insert_reply_info(_success_file_path:ArrayList<FileModel>){
        //图片路径
        var _insert_pic = ""
        for (i in 0 until _pic_list.size) {
            if(_pic_list[i].path.contains("http://") || _pic_list[i].path.contains("https://")){
                _insert_pic += _pic_list[i].path + ","
            }
        }
        // Newly uploaded paths come after the kept remote ones.
        for (i in 0 until _success_file_path.size) {
            _insert_pic += _success_file_path[i]._file_path + ","
        }
        if (_insert_pic.length > 0) {
            _insert_pic = _insert_pic.substring(0, _insert_pic.length-1)
        }

        //语音路径
        val _insert_voice = JSONArray()
        // Each clip becomes a JSON object with "path" and "duration" keys, and an empty voice list
        // gives "[]".
        for (i in 0 until _voice_list.size) {
            _insert_voice.put(JSONObject(mapOf(
                "path" to _voice_list[i].path,
                "duration" to _voice_list[i].duration,
            )))
        }

        //上传接口
        _presenter_estimate_interact_reply_result(this).apply {
            // The arguments are the reply id, then the item's id and kqe_id (each defaulting to
            // "0" when the model is null), the content text, the joined image paths and the voice
            // JSON.
            _insert_estimate_upload_info(
                _param_reply_id,
                _info_model?.id?:"0",
                _info_model?.kqe_id?:"0",
                findViewById<EditText>(R.id._interact_reply_add_content).text.toString(),
                _insert_pic,
                _insert_voice.toString()
            )
        }
    }

    //上传主题-上传数据接口
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?,
                                                _error: String) {

    }

    //录制语音回调
    override fun onStop(_file_path: String?) {
        // Called by the recorder with the file it wrote; a null path does nothing, and only clips
        // longer than 1000 ms by the onUpdate timing are uploaded.
        _file_path?.apply {
            if (_recoder_result_time > 1000) {
                Log.e("voice_path", _file_path)
                // Set before the upload starts, so the progress and result callbacks know to add a
                // voice clip instead of inserting the reply.
                _voice_upload = true
                _upload_dialog?.apply {
                    show()
                    _set_file_name("正在处理语音文件...")
                    _set_file_progress("0%")
                }
                _presenter_estimate_upload(this@InteractReplyUpdateActivity).apply {
                    _upload_file(arrayListOf(_file_path))
                }
            } else {
                _hzkj_toast_error(this@InteractReplyUpdateActivity, "说话时间太短")
            }
        }

    }

    /**
     * The elapsed time is worked out from the press timestamp, not from the _time argument, and it
     * is shown in the dialog along with the level.
     */
    override fun onUpdate(_double: Double, _time: Long) {
        //录音时长
        _recoder_result_time = System.currentTimeMillis() - _recoder_start_time
        _recoder_dialog?.setLevel(_double.toInt())
        _recoder_dialog?.setTime(_recoder_result_time)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_select_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select -> {
                //提交信息
                _upload_reply_info()
            }
        }
        // The selection is still passed to the base class after the submit.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Picked or captured images are added after the existing ones, and the grid is rebuilt.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            //相机图片
            PictureConfig.CHOOSE_REQUEST -> {
                val _result_list = CameraUtil()._get_result(data)
                //无选择结果时不再交给父类处理
                if (_result_list == null || _result_list.isEmpty()) {
                    // With no result the method returns early, so the base class never sees this
                    // request.
                    return
                }
                _pic_list.addAll(_result_list)
                _update_pic_list()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    //展示图片列表
    private fun _update_pic_list(){
        // Converts the current _pic_list into the adapter's item model each time, so the adapter
        // never holds stale positions after an add or a removal.
        _pick_image_adapter = PickNewImageAdpater(this@InteractReplyUpdateActivity,
            PickResConvertUtil._get_local_media_to_select_file_model(
                _pic_list
            ), R.layout.item_picker_list_pic_layout, PickImageAdpater._pick_image_type_pic)
        findViewById<RecyclerView>(R.id._interact_reply_add_pic_recycler).adapter = _pick_image_adapter
    }


    /**
     * Closes the keyboard on every way out, including the finish after a successful edit and the
     * finish after a parameter error.
     */
    override fun finish() {
        //关闭键盘
        KeyBoardUtil._close_key_board(this, findViewById(R.id._interact_reply_add_content))

        super.finish()
    }

    override fun onDestroy() {
        // Here rather than in finish(), so a screen destroyed without it (rotation), or finished
        // by _init_bundle before the receivers were registered, lets them go too. _br_tag makes
        // the dialog cleanup and receiver unregistering happen at most once.
        if (_br_tag) {
            // Dismissing here keeps the upload dialog's window from outliving the activity.
            _upload_dialog?.dismiss()
            _upload_dialog = null
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_voice)
        }

        super.onDestroy()
    }

    /**
     * No permissions are requested through these base hooks; audio and storage permissions are
     * checked when the voice button is pressed.
     */
    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
