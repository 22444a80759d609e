/*
 * Shows the child folders of one folder so the user can pick a target for an archive, move or
 * copy, where `_type` "1", "2" or "3" chooses the operation. It can also create a new subfolder at
 * this level. Every input comes from intent extras: onCreate builds the view and requests the
 * child list, and the list callback builds an adapter whose rows open another instance of this
 * activity one level deeper. Confirming sends the operation through the result presenter.
 * `_get_base_result` handles both folder creation and confirm replies, telling them apart by
 * interface name, and a successful confirm finishes every activity in `_activity_list`.
 */
package com.cytarix.org.place.folder.child

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.cytarix.org.R
import com.cytarix.org.util.dialog.FolderDialog

import hzkj.hzkj_data_library.base.global._activity_list
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_estimate_place_child_list
import hzkj.hzkj_data_library.base.global._presenter_estimate_place_result
import hzkj.hzkj_data_library.base.global._set_activity
import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceFolderChildListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.estimate.place.ViewEstimatePlaceFolderChildListInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_place_folder_child_list_layout_kt.*

@Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
class PlaceFolderChildListActivity:BaseAllNoAutoActivity(),ViewBaseResultInterface, ViewEstimatePlaceFolderChildListInterface,View.OnClickListener{

	private val _activity_title = "选择文件夹"
	private var _adapter: PlaceFolderChildListAdpater? = null
	private var _folder_dialog: FolderDialog? = null
	private var _br_name = ""

	/*调用onCreate()方法*/
	override fun onCreate(_bundle: Bundle?)
	{
		super.onCreate(_bundle)
		//写入该activity进activity组
		_set_activity(this@PlaceFolderChildListActivity)
		//初始化控件
		_init_view()
	}

	/*初始化控件*/
	private fun _init_view()
	{
		//首先初始化action
		_init_action(R.layout.activity_place_folder_child_list_layout_kt)
		//设置标题
		_action_title.text = _activity_title
		//设置说明
		_place_folder_child_title.text = "选择目标文件夹（已选：${intent.getStringExtra("_dir_name")}）"
		//初始化recycleview
		_place_folder_child_list_recycle.layoutManager = LinearLayoutManager(this@PlaceFolderChildListActivity)
		//根据操作类型设置确认按钮文字
		when(intent?.getStringExtra("_type"))
		{
			"1" -> _place_folder_child_sure.setText("确认归档")
			"2" -> _place_folder_child_sure.setText("确认移动")
			"3" -> _place_folder_child_sure.setText("确认复制 ")
		}

		//获取文件夹子级列表
		_get_place_folder_child_list()
	}

	// The confirm branch detaches the button's listener so repeated taps cannot send the operation
	// again while a request is pending. `_get_base_result` re-attaches it on every reply, success
	// or failure.
	override fun onClick(_view: View?)
	{
		if(_view == _place_folder_child_sure)
		{
			//解除确认按钮点击事件
			_place_folder_child_sure.setOnClickListener(null)
			//获取操作结果presenter
			val _pepri = _presenter_estimate_place_result(this@PlaceFolderChildListActivity)
			//设置参数
			_pepri._insert_estimate_place_info(intent?.getStringExtra("_inst_id") ?: "",
				intent?.getStringExtra("_dir_id") ?: "",
				intent?.getStringExtra("_level") ?: "",
				intent?.getStringExtra("_item_id") ?: "",
				intent?.getStringExtra("_ids") ?: "",
				intent?.getStringExtra("_type") ?: "")
		}
		else if(_view == _place_folder_child_cancel)
		{
			// Cancel closes only this level. The overridden finish below also dismisses any open
			// dialog.
			finish()
		}
	}

	/*显示新建文件夹 dialog*/
	private fun _show_folder_dialog(_param_text: String)
	{
		//关闭并清除旧的对话框
		_folder_dialog?.dismiss()
		// Any earlier dialog is dismissed before it is replaced, so only one new-folder dialog is
		// ever showing.
		_folder_dialog = null
		//创建新建文件夹对话框
		_folder_dialog = FolderDialog(this@PlaceFolderChildListActivity, 0, _param_text, object:FolderDialog.OnFolderClickListener{
			override fun _folder_click(_string: String?) {
				_folder_dialog?.dismiss()

				// A null or empty name is rejected locally and no request is sent.
				if(_string.isNullOrEmpty())
				{
					_hzkj_toast_error(this@PlaceFolderChildListActivity, "新建文件夹失败，请填写文件夹名称")
				}
				else
				{
					//获取文件夹子集等级
					val _level = intent?.getStringExtra("_level")?.toInt() ?: 0
					// The path code lists the ids of parent folders. Level 1 uses `_item_id`
					// alone, and deeper levels append `_item_id` to the passed `_dir_path_code`.
					// For example, level 3 with path "5,8" and item "12" gives "5,8,12"; level 0
					// or a missing level leaves it empty.
					var _dir_path_code = ""
					if(_level == 1) _dir_path_code = intent?.getStringExtra("_item_id") ?: ""
					else if(_level > 1) _dir_path_code = "${intent?.getStringExtra("_dir_path_code")},${intent?.getStringExtra("_item_id")}"
					//新建文件夹
					val	_pepri = _presenter_estimate_place_result(this@PlaceFolderChildListActivity)
					// The reply comes back through `_get_base_result` under
					// "/evaluate/addDocDirItemAjax". On success, that method reloads this list so
					// the new folder appears.
					_pepri._insert_estimate_place_folder_info(intent?.getStringExtra("_dir_id") ?: "",
						intent?.getStringExtra("_item_id") ?: "",
						intent?.getStringExtra("_level") ?: "",
						_string,
						_dir_path_code)
				}
			}
		})
		//显示新建对话框
		_folder_dialog?.show()
	}

	/*新建文件夹及确认操作回调*/
	override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
		//重新设置确认按钮点击事件
		_place_folder_child_sure.setOnClickListener(this)
		//请求成功
		if(_result)
		{
			//添加文件夹
			if(_interface_name == "/evaluate/addDocDirItemAjax")
			{
				//显示新建文件夹成功
				_hzkj_toast(this@PlaceFolderChildListActivity, "文件夹新建成功")
				//刷新加载该文件夹子项列表
				_get_place_folder_child_list()
			}
			//确认操作
			else
			{
				//刷新进入查看的文件夹列表
				sendBroadcast(Intent("_get_place_kinder_list"))
				//广播清空选中项目
				sendBroadcast(Intent("_clear_select_id"))
				//通知web重新加载
				sendBroadcast(Intent("_web_reload").putExtra("_type", intent?.getStringExtra("_type") ?: ""))
				//显示操作提示
				when(intent?.getStringExtra("_type"))
				{
					"1" -> _hzkj_toast(this@PlaceFolderChildListActivity, "归档成功")
					"2" -> _hzkj_toast(this@PlaceFolderChildListActivity, "移动成功")
					"3" -> _hzkj_toast(this@PlaceFolderChildListActivity, "复制成功")
				}
				//关闭activity组中的所有activity
				(0 until  _activity_list.size).forEach {
					// Each nested folder screen registers itself in onCreate, so this closes the
					// whole drill-down chain together with anything else held in `_activity_list`.
					_activity_list[it].finish()
				}
			}
		}//请求失败
		else
		{
			//添加文件夹
			if(_interface_name == "/evaluate/addDocDirItemAjax")
			{
				//显示提示
				_hzkj_toast_error(this@PlaceFolderChildListActivity, _message ?: "文件夹新建失败")
			}//确认操作
			else
			{
				// The server message is preferred, with a per-operation fallback. An unrecognised
				// `_type` shows no toast at all.
				when(intent?.getStringExtra("_type"))
				{
					"1" -> _hzkj_toast_error(this@PlaceFolderChildListActivity, _message ?: "归档失败")
					"2" -> _hzkj_toast_error(this@PlaceFolderChildListActivity, _message ?: "移动失败")
					"3" -> _hzkj_toast_error(this@PlaceFolderChildListActivity, _message ?: "复制失败")
				}
			}
		}
	}

	/*获取文件夹子级列表*/
	private fun _get_place_folder_child_list()
	{
		//获取文件夹子集列表
		val _pepcli = _presenter_estimate_place_child_list(this@PlaceFolderChildListActivity)
		// The list is keyed by instance, directory and current item. It runs from `_init_view` and
		// again after a folder is created, and its result arrives in
		// `_get_estimate_place_folder_child_list`.
		_pepcli._get_estimate_place_child_list(intent?.getStringExtra("_inst_id") ?: "",
			intent?.getStringExtra("_dir_id") ?: "",
			intent?.getStringExtra("_item_id") ?: "")
	}

	/*文件夹子级列表回调*/
	override fun _get_estimate_place_folder_child_list(_result: Boolean, _interface_name: String, _model: ArrayList<EstimatePlaceFolderChildListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
	{
		// A failed or empty result shows the error view in place of the list. On success, a fresh
		// adapter is built each time and is passed the operation type, instance id and selected
		// ids, so tapping a row carries the same operation one level deeper.
		if(_result && _model.size > 0)
		{
			//显示列表
			_place_folder_child_list_recycle.visibility = View.VISIBLE
			//隐藏错误
			_place_folder_child_list_error.visibility = View.GONE
			//初始化adapter
			_adapter = PlaceFolderChildListAdpater(this@PlaceFolderChildListActivity,
				intent?.getStringExtra("_type") ?: "",
				intent?.getStringExtra("_inst_id") ?: "",
				intent?.getStringExtra("_ids") ?: "",
				_model,
				R.layout.item_place_folder_list_kt)
			//绑定adpater
			_place_folder_child_list_recycle.adapter = _adapter
		}
		else
		{
			//隐藏列表
			_place_folder_child_list_recycle.visibility = View.GONE
			//显示错误
			_place_folder_child_list_error.visibility = View.VISIBLE
		}
	}

	// Inflating `base_add_menu` supplies the add action that opens the new-folder dialog.
	override fun onCreateOptionsMenu(_menu: Menu?): Boolean
	{
		//添加该标题栏
		menuInflater.inflate(R.menu.base_add_menu, _menu)
		return true
	}

	// Only `action_add` is handled here; everything else goes to the base class.
	override fun onOptionsItemSelected(item: MenuItem): Boolean
	{
		when(item.itemId)
		{
			//添加
			R.id.action_add ->
			{
				//显示添加
				_show_folder_dialog("")
				// Opens the dialog with an empty initial name.
				return true
			}
		}

		return super.onOptionsItemSelected(item)
	}

	// The dialog is dismissed before the activity finishes so no dialog window outlives it,
	// whether closed by cancel or by the chain close after a successful confirm.
	override fun finish()
	{
		//关闭并清除新建文件夹对话框
		_folder_dialog?.dismiss()
		_folder_dialog = null

		super.finish()
	}

	// This screen requests no runtime permissions, so both permission hooks are empty.
	override fun _get_user_permission() {}

	override fun _set_user_permission(): Array<String> = arrayOf()
}
