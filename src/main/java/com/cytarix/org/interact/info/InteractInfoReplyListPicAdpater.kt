/*
 * Shows each picture or video attached to one reply as a thumbnail and opens the full-screen
 * viewer on tap. Images load a sized version of file_path, while other types load a frame from the
 * file and show the play overlay. A tap passes the whole preview list built by the reply adapter
 * plus the tapped index, so that list must share _list's order.
 */
package com.cytarix.org.interact.info

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.cytarix.org.R
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractReplyListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity

import java.io.Serializable

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class InteractInfoReplyListPicAdpater:BaseRecyclerNoAutoAdapter<EstimateInteractReplyListModel.MsgModel.ObjModel.PicListModel>{
    val _context: Context?
    val _list: ArrayList<EstimateInteractReplyListModel.MsgModel.ObjModel.PicListModel>?
    val _pic_list: ArrayList<PreImageVideoListModel>?
    constructor(_context:Context?,_pic_list:ArrayList<PreImageVideoListModel>,_list:ArrayList<EstimateInteractReplyListModel.MsgModel.ObjModel.PicListModel>,_layout:Int):super(_list,_layout){
        this._context = _context
        this._list = _list
        this._pic_list = _pic_list
    }
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: EstimateInteractReplyListModel.MsgModel.ObjModel.PicListModel?, _index: Int) {
        // Rows with a null content_type are not bound at all and keep whatever the recycled view
        // last showed.
        if(_model!=null&&_model.content_type!=null&&_holder!=null){
            val _item_interact_reply_pic_video_float = _holder.itemView.findViewById(R.id._item_interact_reply_pic_video_float) as ImageView
            // Any content_type containing "image", such as "image/png", takes this branch. The
            // overlay is hidden explicitly because the view may come from a video row.
            if(_model.content_type.contains(Regex("image"))) {
                _item_interact_reply_pic_video_float?.visibility = View.GONE
                // The appended query carries width and height values of 480 for a reduced image.
                ImageUtil.getIns()._load_http_image_none(_model.file_path+"?imageView2/2/w/480/h/480",_holder.itemView.findViewById(R.id._item_interact_reply_pic_img) as ImageView)
            }else{
                _item_interact_reply_pic_video_float?.visibility = View.VISIBLE
                // The appended query names a JPEG frame at offset 0 as the preview.
                ImageUtil.getIns()._load_http_image_none(_model.file_path+"?vframe/jpg/offset/0",_holder.itemView.findViewById(R.id._item_interact_reply_pic_img) as ImageView)
            }
            // _index is this row's position, so the third thumbnail opens the viewer at position
            // 2.
            _holder?.itemView?.setOnClickListener {
                _context?.startActivity<PreImageVideoViewActivity>(PreImageVideoViewActivity._ARRAY_NAME to _pic_list as Serializable,
                PreImageVideoViewActivity._POSITION_NAME to _index)
            }
        }
    }
}
