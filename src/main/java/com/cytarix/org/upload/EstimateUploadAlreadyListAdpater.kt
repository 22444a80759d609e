/*
 * Binds each uploaded record to a RecyclerView row and opens a full-screen preview when a row is
 * tapped. It gets two parallel lists: the records to display and _pic_list, whose entries line up
 * with them by position. Because they line up, the row index is also the preview start position.
 * For each row it sets spacer visibility from the position, the title prefix and thumbnail request
 * from content_type, and a status label from file_exit and file_local.
 */
package com.cytarix.org.upload

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cytarix.org.R
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.estimate.upload.EstimateUploadListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity

import java.io.Serializable
import java.util.ArrayList

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 已上传列表
 */

class EstimateUploadAlreadyListAdpater(val _context: Context?, val _pic_list: ArrayList<PreImageVideoListModel>, val _list: ArrayList<EstimateUploadListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<EstimateUploadListModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: EstimateUploadListModel.MsgModel.ObjModel?, _index: Int) {
        if (_model != null && _holder != null && _context != null && _holder.itemView != null) {
            _holder.itemView.apply {
                val _item_upload_estimate_image = findViewById<View>(R.id._item_upload_estimate_image) as ImageView
                val _item_upload_estimate_title = findViewById<View>(R.id._item_upload_estimate_title) as TextView
                val _item_upload_estimate_content = findViewById<View>(R.id._item_upload_estimate_content) as TextView
                val _item_upload_estimate_image_float = findViewById<View>(R.id._item_upload_estimate_image_float) as ImageView
                val _item_upload_estimate_exit = findViewById<View>(R.id._item_upload_estimate_exit) as TextView
                val _item_upload_estimate_space_small = findViewById<View>(R.id._item_upload_estimate_space_small)
                val _item_upload_estimate_space_big = findViewById<View>(R.id._item_upload_estimate_space_big)
                val _item_upload_estimate_space_head = findViewById<View>(R.id._item_upload_estimate_space_head)

                // The head spacer shows only above the first row: with 3 rows it is visible at
                // index 0 and gone at 1 and 2.
                if (_index == 0) {
                    _item_upload_estimate_space_head.visibility = View.VISIBLE
                } else {
                    _item_upload_estimate_space_head.visibility = View.GONE
                }

                // The last row swaps the small bottom spacer for the big one: with 3 rows, index 2
                // gets the big spacer and indexes 0 and 1 the small one. A single row is both
                // first and last, so it shows the head and big spacers.
                if (_index == mList.size - 1) {
                    _item_upload_estimate_space_small.visibility = View.GONE
                    _item_upload_estimate_space_big.visibility = View.VISIBLE
                } else {
                    _item_upload_estimate_space_small.visibility = View.VISIBLE
                    _item_upload_estimate_space_big.visibility = View.GONE
                }

                // Any content_type containing "image" counts as a picture. Every other type is
                // titled, and given a thumbnail, as video.
                _item_upload_estimate_title.text = (if (_model.content_type.contains(Regex("image"))) "图片：" else "视频：") + _model.title

                _item_upload_estimate_content.text = _model.org_name + " " + _model.create_date

                // file_exit is checked first, so a record with both flags set shows only the
                // deleted label. The fragment sets both flags while it builds the list.
                if (_model.file_exit == 1) {
                    _item_upload_estimate_exit.setTextColor(Color.parseColor("#ef4747"))
                    _item_upload_estimate_exit.text = "本地已删除"
                    _item_upload_estimate_exit.visibility = View.VISIBLE
                } else if (_model.file_local == 1) {
                    _item_upload_estimate_exit.setTextColor(Color.parseColor("#428edf"))
                    _item_upload_estimate_exit.text = "文件待上传"
                    _item_upload_estimate_exit.visibility = View.VISIBLE
                } else {
                    _item_upload_estimate_exit.visibility = View.GONE
                }

                // The same image test picks the thumbnail request. Pictures append one query
                // suffix to file_path and videos another, and videos also show the floating
                // overlay image.
                if (_model.content_type.contains(Regex("image"))) {
                    _item_upload_estimate_image_float.visibility = View.GONE
                    ImageUtil.getIns()._load_http_image_none(_model.file_path + "?imageView2/2/w/360/h/360", _item_upload_estimate_image)
                } else {
                    _item_upload_estimate_image_float.visibility = View.VISIBLE

                    ImageUtil.getIns()._load_http_image_none(_model.file_path + "?vframe/jpg/offset/0", _item_upload_estimate_image)
                }

                // Each bind sets a new listener on the item view that captures this row's model
                // and index.
                _holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // A null or empty file_path only shows an error toast. Otherwise the
                        // preview starts at _index within _pic_list.
                        if (_model.file_path == null || _model.file_path.isNullOrEmpty()) {
                            _hzkj_toast_error(_context, "文件路径错误，文件不存在")
                        } else {
                            _context.startActivity<PreImageVideoViewActivity>(
                                    PreImageVideoViewActivity._ARRAY_NAME to (_pic_list as Serializable),
                                    PreImageVideoViewActivity._POSITION_NAME to _index)
                        }
                    }
                })
            }
        }
    }
}
