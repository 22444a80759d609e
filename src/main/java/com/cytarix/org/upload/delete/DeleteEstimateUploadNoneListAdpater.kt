/*
 * Binds each row of a selectable list of local image and video uploads, showing a thumbnail, a
 * title prefixed by media type, the org name with file size, and an "already exists" label.
 * Tapping a row flips that model's select_state and refreshes the whole list, so every row's
 * delete icon is redrawn from its model. Tapping the thumbnail area opens
 * PreImageVideoViewActivity with the separate _pic_list, using the row index as the start
 * position, so that list is expected to follow the same order as _list.
 */
package com.cytarix.org.upload.delete

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.cytarix.org.R
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.estimate.upload.EstimateUploadListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity

import java.io.File

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DeleteEstimateUploadNoneListAdpater (val _context: Context? , val _pic_list : ArrayList<PreImageVideoListModel>, val _list: ArrayList<EstimateUploadListModel.MsgModel.ObjModel>, _layout : Int) : BaseRecyclerNoAutoAdapter<EstimateUploadListModel.MsgModel.ObjModel>(_list, _layout) {
    /**
     * Nothing is bound if the model, holder or context is null, so such a row keeps whatever a
     * recycled view last showed.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: EstimateUploadListModel.MsgModel.ObjModel?, _index: Int) {
        if (_model != null
                && _holder != null
                && _context != null
                && _holder!!.itemView != null) {
            val _item_upload_estimate_image = _holder.itemView!!.findViewById<ImageView>(R.id._item_upload_estimate_image)
            val _item_upload_estimate_title = _holder.itemView!!.findViewById<TextView>(R.id._item_upload_estimate_title)
            val _item_upload_estimate_content = _holder.itemView!!.findViewById<TextView>(R.id._item_upload_estimate_content)
            val _item_upload_estimate_image_float = _holder.itemView!!.findViewById<ImageView>(R.id._item_upload_estimate_image_float)
            val _item_upload_estimate_exit = _holder.itemView!!.findViewById<TextView>(R.id._item_upload_estimate_exit)
            val _item_upload_estimate_space_small = _holder.itemView!!.findViewById<View>(R.id._item_upload_estimate_space_small)
            val _item_upload_estimate_space_big = _holder.itemView!!.findViewById<View>(R.id._item_upload_estimate_space_big)
            val _item_upload_estimate_space_head = _holder.itemView!!.findViewById<View>(R.id._item_upload_estimate_space_head)
            var _item_upload_estimate_delete_icon_1 = _holder.itemView!!.findViewById<ImageView>(R.id._item_upload_estimate_delete_icon_1)
            var _item_upload_estimate_delete_icon_2 = _holder.itemView!!.findViewById<ImageView>(R.id._item_upload_estimate_delete_icon_2)
            var _item_upload_estimate_image_layout = _holder.itemView!!.findViewById<RelativeLayout>(R.id._item_upload_estimate_image_layout)
            // 初始化
            if(_index==0){
                _item_upload_estimate_space_head.visibility=View.VISIBLE
                _item_upload_estimate_delete_icon_1.visibility=View.VISIBLE
                _item_upload_estimate_delete_icon_2.visibility=View.GONE
            }else{
                _item_upload_estimate_space_head.visibility=View.GONE
                _item_upload_estimate_delete_icon_1.visibility=View.GONE
                _item_upload_estimate_delete_icon_2.visibility=View.VISIBLE
                // 非首项使用第二个删除图标
                _item_upload_estimate_delete_icon_1 = _item_upload_estimate_delete_icon_2
            }
            // 选中状态
            if(!_model.select_state){
                // The icon is set from select_state on every bind, which is how a click shows up
                // after notifyDataSetChanged rebinds all rows.
                _item_upload_estimate_delete_icon_1.setBackgroundResource(R.mipmap.item_delete_icon)
            }else{
                _item_upload_estimate_delete_icon_1.setBackgroundResource(R.mipmap.item_delete_sel_icon)
            }

            // Only the last row gets the large bottom spacer; with three rows, indices 0 and 1
            // show the small spacer and index 2 shows the large one.
            if(!(_index==(mList.size-1))){
                _item_upload_estimate_space_small.visibility= View.VISIBLE
                _item_upload_estimate_space_big.visibility= View.GONE
            }else{
                _item_upload_estimate_space_small.visibility= View.GONE
                _item_upload_estimate_space_big.visibility= View.VISIBLE
            }
            // Any content_type containing "image" counts as an image; every other value, including
            // an empty one, takes the video branch.
            val _reg = _model.content_type
            // 标题
            _item_upload_estimate_title.text = if(_reg.contains(Regex("image")))"图片："+_model.title else "视频："+_model.title
            // 内容
            _item_upload_estimate_content.text = _model.org_name + "    " +_model.file_size

            if(_model.file_exit==1){
                // 显示已存在
                _item_upload_estimate_exit.visibility = View.VISIBLE
            }else{
                // 隐藏已存在
                _item_upload_estimate_exit.visibility = View.GONE
            }

            if(_reg.contains(Regex("image"))){
                // 显示图片类型
                _item_upload_estimate_image_float.visibility = View.GONE
                // A recycled video row leaves its black background behind.
                _item_upload_estimate_image.background = null
                ImageUtil.getIns()._load_sdcard_image_none(_model.local_path,_item_upload_estimate_image)
            }else{
                // 显示视频类型
                _item_upload_estimate_image_float.visibility = View.VISIBLE
                // Video rows get a black background behind the Glide frame, which the image branch
                // clears again when the view is reused.
                _item_upload_estimate_image.setBackgroundColor(Color.parseColor("#000000"))
                Glide.with(_context)
                        .load(Uri.fromFile(File(_model.local_path)))
                        .into(_item_upload_estimate_image)
            }

            // The listener is replaced on each bind, so it always holds the model currently shown
            // in this row.
            _holder.itemView!!.setOnClickListener {
                if(_model.select_state){
                    _model.select_state = false
                    this.notifyDataSetChanged()
                }else{
                    _model.select_state = true
                    this.notifyDataSetChanged()
                }
            }
            // 预览
            _item_upload_estimate_image_layout!!.setOnClickListener {
                // A null or empty path shows the path error; remote http or https paths skip the
                // file check, while a local path must exist on the device before the preview
                // opens.
                if(_model.local_path!=null&&!_model.local_path.isNullOrEmpty()){
                        if(!(_model.local_path.contains("https://"))
                                &&!(_model.local_path.contains("http://"))&&!(File(_model.local_path).exists())){
                            _hzkj_toast_error(_context,"预览失败，当前手机没有该文件")
                        }else{
                            // The whole _pic_list is passed with this row's index as the position,
                            // so a row past the end of _pic_list would point beyond it.
                            _context.startActivity<PreImageVideoViewActivity>(
                                    PreImageVideoViewActivity._ARRAY_NAME to _pic_list,
                                    PreImageVideoViewActivity._POSITION_NAME to _index)
                        }
                    }
                else{
                    _hzkj_toast_error(_context,"文件路径错误，文件不存在")
                }
            }
        }
    }
}
