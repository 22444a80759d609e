/*
 * Collects a titled text submission with optional pictures and an optional three-level target
 * choice, then sends it through two presenters. Picked pictures arrive in onActivityResult and
 * removals arrive by the "_delete_pick_list" broadcast; each change rebuilds the grid adapter from
 * _pic_list. Target levels are chosen in three list screens that answer through named broadcasts,
 * and choosing a level clears every level below it. The menu action validates the form, uploads
 * the pictures first when there are any, and inserts the record only after the upload callback
 * reports success. The insert result then either finishes the screen or shows the error.
 */
package com.cytarix.org.advice.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.cytarix.org.R
import com.cytarix.org.advice.type.AdviceFirstTargetListActivity
import com.cytarix.org.advice.type.AdviceSecondTargetListActivity
import com.cytarix.org.advice.type.AdviceThirdTargetListActivity
import com.cytarix.org.util.dialog.UploadNoCancelDialog
import com.cytarix.org.util.pick.PickNewImageAdpater
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_user_flag
import hzkj.hzkj_data_library.base.global._presenter_estimate_upload
import hzkj.hzkj_data_library.base.global._presenter_estimate_advice_result
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.estimate.advice.EstimateAdviceTargetListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil
import hzkj.hzkj_data_library.ui.switchview.EstimateSwitchView

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_advice_add_layout_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Acts as the callback target for both presenters: upload progress and results come back through
 * ViewBaseUploadInterface, and the insert result comes back through ViewBaseResultInterface.
 */
class AdviceAddActivity : BaseAllNoAutoActivity(), ViewBaseResultInterface, ViewBaseUploadInterface,
    View.OnClickListener {
    private val _activity_title: String = "提建议"
    /**
     * True while the four receivers are registered. It is cleared in onDestroy.
     */
    private var _br_tag: Boolean = true
    /**
     * Read from the launching intent; a null value ends the screen, and the value goes to the
     * insert call as its third argument.
     */
    private var _info_id: String? = ""
    /**
     * Starts at "0", becomes "1" when the switch is turned on and "2" when it is turned off; only
     * "1" makes a target required and sent, so the target stays "" until the switch is turned on.
     */
    private var _advice_add_switch_value: String = "0"
    /**
     * Local pictures in the order they were picked; both the grid adapter and the upload are built
     * from this list.
     */
    private var _pic_list: ArrayList<LocalMedia> = ArrayList()

    private var _pick_image_adapter: PickNewImageAdpater? = null
    private val _upload_temp_index = 1

    private var _upload_dialog: UploadNoCancelDialog? = null
    private var _upload_upload_index: Int = 0

    /**
     * Each level is nulled whenever a level above it is chosen again, so a set child always
     * belongs to the current parent.
     */
    private var _first_target_model: EstimateAdviceTargetListModel.MsgModel.ObjModel? = null
    private var _second_target_model: EstimateAdviceTargetListModel.MsgModel.ObjModel? = null
    private var _third_target_model: EstimateAdviceTargetListModel.MsgModel.ObjModel? = null

    /**
     * Passed to the list screens under the "_GET_..._TARGET" keys and registered under the same
     * strings in onCreate, so the two must stay equal.
     */
    private val _BR_FIRST_NAME: String = "_advice_add_br_first"
    private val _BR_SECOND_NAME: String = "_advice_add_br_second"
    private val _BR_THIRD_NAME: String = "_advice_add_br_third"

    private val _br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            // The position extra is used directly as an index into _pic_list; if the extra is
            // missing, index 0 is used.
            val _index: Int = intent.getIntExtra("position", 0)
            _pic_list.removeAt(_index)
            _update_pic_list()
        }
    }

    private val _first_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The safe cast yields null for a missing or wrong-typed extra, which clears the field
            // while leaving the labels as they were.
            _first_target_model =
                intent?.getSerializableExtra("_first_target_model") as? EstimateAdviceTargetListModel.MsgModel.ObjModel

            // A new first level makes the old second and third choices invalid, so both are reset
            // to the placeholder label and null before they can be submitted under the wrong
            // parent.
            if (_first_target_model != null) {
                _advice_add_target_first_text.text = "${_first_target_model?.dir_name}"
                _advice_add_target_second_text.text = "请选择"
                _second_target_model = null
                _advice_add_target_third_text.text = "请选择"
                _third_target_model = null
            }
        }
    }

    private val _second_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _second_target_model =
                intent?.getSerializableExtra("_second_target_model") as? EstimateAdviceTargetListModel.MsgModel.ObjModel

            // Same rule one level down: a new second level clears only the third.
            if (_second_target_model != null) {
                _advice_add_target_second_text.text = "${_second_target_model?.dir_name}"
                _advice_add_target_third_text.text = "请选择"
                _third_target_model = null
            }
        }
    }

    private val _third_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _third_target_model =
                intent?.getSerializableExtra("_third_target_model") as? EstimateAdviceTargetListModel.MsgModel.ObjModel

            if (_third_target_model != null) {
                _advice_add_target_third_text.text = "${_third_target_model?.dir_name}"
            }
        }
    }

    /**
     * Receivers are registered after _init_view because their handlers write to views from that
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_upload_dialog()
        _init_bundle()
        _init_view()

        BroadCastUtil.getIns(this)._get_broadcast("_delete_pick_list", _br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_FIRST_NAME, _first_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_SECOND_NAME, _second_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_THIRD_NAME, _third_br)

    }

    private fun _init_bundle() {
        _info_id = intent.getStringExtra("_info_id")
        // A missing id shows an error and finishes, but onCreate still runs to the end and
        // registers the receivers, which onDestroy then releases.
        if (_info_id == null) {
            _hzkj_toast_error("参数错误，请联系管理员")
            finish()
        }
    }

    private fun _init_view() {
        _init_action(R.layout.activity_advice_add_layout_kt)
        // Flag "1" gets a different title; every other value uses _activity_title.
        if (get_user_flag() == "1") {
            findViewById<TextView>(R.id._action_title).text = "提问题"
        } else {
            findViewById<TextView>(R.id._action_title).text = _activity_title
        }


        // Four columns with spacing 15 and no edge spacing.
        _advice_add_pic_recycler.layoutManager = GridLayoutManager(this, 4)
        _advice_add_pic_recycler.addItemDecoration(GridSpacingItemDecoration(4, 15, false))
        _advice_add_pic_recycler.visibility = View.VISIBLE

        // Off stores "2" and hides the target block, on stores "1" and shows it; the stored value
        // later decides validation and which target id is sent.
        _advice_add_switch.setOnStateChangedListener(object : EstimateSwitchView.OnStateChangedListener {
            override fun toggleToOff() {
                _advice_add_switch_value = "2"
                _advice_add_switch.toggleSwitch(1)
                _advice_add_target.visibility = View.GONE
            }

            override fun toggleToOn() {
                _advice_add_switch_value = "1"
                _advice_add_switch.toggleSwitch(4)
                _advice_add_target.visibility = View.VISIBLE
            }

        })

        // Builds the grid once so it shows even while _pic_list is still empty.
        _update_pic_list()
    }

    private fun _init_upload_dialog() {
        // The cancel button only dismisses the dialog; the upload or insert already started is not
        // stopped here.
        _upload_dialog = UploadNoCancelDialog(this, 0, object : UploadNoCancelDialog.OnUploadCancelClickListener {
            override fun _upload_cancel_click() {
                _upload_dialog?.dismiss()
            }
        })
    }

    /**
     * Each target row opens its list screen with the broadcast name to answer on, and passes the
     * current choice as well when one exists.
     */
    override fun onClick(_view: View?) {
        when (_view) {
            _advice_add_target_first -> {
                if (_first_target_model == null) {
                    startActivity<AdviceFirstTargetListActivity>("_GET_FIRST_TARGET" to _BR_FIRST_NAME)
                } else {
                    startActivity<AdviceFirstTargetListActivity>(
                        "_GET_FIRST_TARGET" to _BR_FIRST_NAME,
                        "_first_target_model" to _first_target_model as Serializable
                    )
                }
            }
            _advice_add_target_second -> {
                // Levels must be chosen top-down; the parent's dir_id goes as _parent_id, or "" if
                // it has none.
                if (_first_target_model == null) {
                    _hzkj_toast_error("请先选择一级指标")
                    return
                }

                if (_second_target_model == null) {
                    startActivity<AdviceSecondTargetListActivity>(
                        "_GET_SECOND_TARGET" to _BR_SECOND_NAME,
                        "_parent_id" to "${_first_target_model?.dir_id ?: ""}"
                    )
                } else {
                    startActivity<AdviceSecondTargetListActivity>(
                        "_GET_SECOND_TARGET" to _BR_SECOND_NAME,
                        "_parent_id" to "${_first_target_model?.dir_id ?: ""}",
                        "_second_target_model" to _second_target_model as Serializable
                    )
                }
            }
            _advice_add_target_third -> {
                // The third level needs a chosen second level and uses that level's dir_id as
                // _parent_id.
                if (_second_target_model == null) {
                    _hzkj_toast_error("请先选择二级指标")
                    return
                }

                if (_third_target_model == null) {
                    startActivity<AdviceThirdTargetListActivity>(
                        "_GET_THIRD_TARGET" to _BR_THIRD_NAME,
                        "_parent_id" to "${_second_target_model?.dir_id ?: ""}"
                    )
                } else {
                    startActivity<AdviceThirdTargetListActivity>(
                        "_GET_THIRD_TARGET" to _BR_THIRD_NAME,
                        "_parent_id" to "${_second_target_model?.dir_id ?: ""}",
                        "_third_target_model" to _third_target_model as Serializable
                    )
                }
            }
        }
    }

    private fun _upload_advice_info() {
        // Checks run in this order and the first failure shows a toast and stops: title, content,
        // then the target when the switch is on.
        if (_advice_add_title.text.length == 0) {
            _hzkj_toast_error("标题不能为空")
            return
        }

        if (_advice_add_content.text.length == 0) {
            _hzkj_toast_error("内容不能为空")
            return
        }

        // With the switch on, a first level alone is enough; second and third stay optional.
        if (_advice_add_switch_value == "1") {
            if (_first_target_model == null) {
                _hzkj_toast_error("请至少选择一个指标")
                return
            }
        }

        KeyBoardUtil._close_key_board(this, _advice_add_content)

        // With no pictures the record is inserted at once with an empty list; otherwise the dialog
        // shows starting progress and the insert waits for _get_base_upload_result.
        if (_pic_list.size == 0) {
            _insert_advice_info(ArrayList())
        } else {
            _upload_dialog?.show()
            _upload_dialog?._set_file_name("正在上传图片...")
            _upload_dialog?._set_file_progress("0% / 第1张")
            _presenter_estimate_upload(this)._upload_file(PickResConvertUtil._get_local_media_to_path(_pic_list))
        }
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    /**
     * On success, finish also closes the keyboard, and onDestroy dismisses the still-open dialog;
     * on failure the dialog is dismissed here and the message, or a fallback text, is shown.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            _hzkj_toast("提交成功")
            finish()
        } else {
            _upload_dialog?.dismiss()
            _hzkj_toast_error(_message ?: "提交失败")
        }
    }

    /**
     * For example, index 2 and progress 40 render as "40% / 第2张".
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
        _upload_dialog?._set_file_name("正在上传图片...")
        _upload_dialog?._set_file_progress("$_progress% / 第${_index}张")
    }

    /**
     * A successful upload hands the server-side FileModels straight to the insert; a failed one
     * dismisses the dialog and skips the insert.
     */
    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        if (_result) {
            _insert_advice_info(_success_file_path)
        } else {
            _upload_dialog?.dismiss()
            _hzkj_toast_error("文件上传失败")
        }
    }

    private fun _insert_advice_info(_success_file_path: ArrayList<FileModel>) {
        // Joins the paths with commas and no trailing comma: paths a, b, c give "a,b,c", one path
        // gives "a", and an empty list gives "".
        var _pic_path: String = ""
        for (i in 0 until _success_file_path.size) {
            _pic_path =
                if (i == _success_file_path.size - 1) "$_pic_path${_success_file_path[i]._file_path}" else "$_pic_path${_success_file_path[i]._file_path},"
        }

        // The deepest chosen level wins: with first and second chosen and no third, the second's
        // dir_id is sent. Any switch value other than "1" sends "".
        val _target: String = if (_advice_add_switch_value == "1") {
            if (_third_target_model != null) {
                _third_target_model?.dir_id ?: ""
            } else if (_second_target_model != null) {
                _second_target_model?.dir_id ?: ""
            } else {
                _first_target_model?.dir_id ?: ""
            }
        } else {
            ""
        }

        // Arguments are a fixed "0", the target id, the info id, the title, the content and the
        // joined picture paths; the outcome arrives in _get_base_result.
        _presenter_estimate_advice_result(this)._insert_estimate_advice_info(
            "0", _target,
            "${_info_id ?: ""}",
            "${_advice_add_title.text}",
            "${_advice_add_content.text}",
            "$_pic_path"
        )
    }

    /**
     * Required by the upload interface; this screen uploads no single insert file, so it does
     * nothing.
     */
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_select_menu, menu)
        return true
    }

    /**
     * Only action_select submits, and every item still goes on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select -> {
                _upload_advice_info()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the picture-chooser request is handled; an empty or null pick leaves the list
        // unchanged.
        if (requestCode == PictureConfig.CHOOSE_REQUEST)//照相选择
        {
            val _camera_select: List<LocalMedia>? = CameraUtil()._get_result(data)
            if (_camera_select.isNullOrEmpty()) return
            _pic_list.addAll(_camera_select)
            _update_pic_list()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A new adapter is built from the whole list on each change instead of updating the old one,
     * so additions and removals both show at once.
     */
    private fun _update_pic_list() {
        _pick_image_adapter = PickNewImageAdpater(
            this, PickResConvertUtil._get_local_media_to_select_file_model(_pic_list), R.layout.item_picker_list_pic_layout, PickImageAdpater._pick_image_type_pic
        )
        _advice_add_pic_recycler.adapter = _pick_image_adapter
    }

    /**
     * Every way out, including the parameter error and a successful submit, closes the keyboard
     * first.
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(this, _advice_add_content)
        super.finish()
    }

    /**
     * Here rather than in finish, so a screen destroyed without it (rotation), or finished before
     * onCreate registered the receivers, lets them go too. _br_tag makes this run once.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _upload_dialog?.dismiss()
            _upload_dialog = null
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_first_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_second_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_third_br)
        }
        super.onDestroy()
    }

}
