/*
 * Binds the question's pictures into the grid of the info screen, loading each one from its file
 * path with a fixed image-processing query appended. Tapping any cell opens the full-screen
 * preview on the whole preview list at that cell's position. The preview list and the picture list
 * must hold the same items in the same order, since the bound index is reused as the preview
 * position.
 */
package com.cytarix.org.interact.info

import android.content.Context
import android.view.View

import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity

import kotlinx.android.synthetic.main.item_interact_reply_list_pic_layout.view.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class InteractInfoPicAdpater(val _context:Context?, val _pic_list:ArrayList<PreImageVideoListModel>, val _list:ArrayList<EstimateInteractListModel.MsgModel.ObjModel.PicListModel>, _layout:Int) : BaseRecyclerNoAutoAdapter<EstimateInteractListModel.MsgModel.ObjModel.PicListModel>(_list, _layout)
{
    override fun onBindViewHolder(_holder:SmartViewHolder?, _model:EstimateInteractListModel.MsgModel.ObjModel.PicListModel?, _index:Int)
    {
        if (_model != null && _holder != null)
        {
            // The overlay on each cell stays hidden here, as every item in this grid is shown as a
            // picture.
            _holder.itemView._item_interact_reply_pic_video_float.visibility = View.GONE
            ImageUtil.getIns()._load_http_image_none(_model.file_path + "?imageView2/2/w/480/h/480", _holder.itemView._item_interact_reply_pic_img)
            _holder.itemView.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(_view:View?)
                {
                    // Passes the whole preview list with the tapped index, so the preview opens on
                    // that picture and can move to the others.
                    _context?.startActivity<PreImageVideoViewActivity>(PreImageVideoViewActivity._ARRAY_NAME to _pic_list, PreImageVideoViewActivity._POSITION_NAME to _index)
                }
            })
        }
    }
}
