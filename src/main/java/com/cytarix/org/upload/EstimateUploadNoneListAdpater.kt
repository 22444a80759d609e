/*
 * Binds each pending-upload record to a list row. The title is prefixed by whether the content
 * type is an image or a video, followed by the org name and file size, a status label when
 * file_exit is 1, and a thumbnail loaded from local_path. Images load through ImageUtil; anything
 * else loads through Glide, with a play overlay shown. Tapping a row checks the path, then opens
 * the previewer with the separately passed _pic_list and the row index as the start position. The
 * preview therefore matches the tapped row only if _pic_list and _list share the same order.
 */
package com.cytarix.org.upload

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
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

//未上传文件列表
class EstimateUploadNoneListAdpater(
    val _context : Context?,
    val _pic_list : ArrayList<PreImageVideoListModel>,
    val _list : ArrayList<EstimateUploadListModel.MsgModel.ObjModel>,
    _layout : Int
):BaseRecyclerNoAutoAdapter<EstimateUploadListModel.MsgModel.ObjModel>(_list,_layout){

    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: EstimateUploadListModel.MsgModel.ObjModel?,
        _index: Int
    ) {
        // Nothing is bound if the model, holder or context is null; the row then keeps whatever it
        // showed before.
        _model?.let {
            _holder?.let { it_holder ->
                _context?.let {it_context->
                    //项目图片
                    val _item_image = it_holder.itemView.findViewById<ImageView>(R.id._item_upload_estimate_image)
                    //标题
                    val _item_title = it_holder.itemView.findViewById<TextView>(R.id._item_upload_estimate_title)
                    //公司名称...
                    val _item_content = it_holder.itemView.findViewById<TextView>(R.id._item_upload_estimate_content)
                    //视频播放按钮
                    val _item_float = it_holder.itemView.findViewById<ImageView>(R.id._item_upload_estimate_image_float)
                    //状态标签
                    val _item_exit = it_holder.itemView.findViewById<TextView>(R.id._item_upload_estimate_exit)
                    //列表下方虚拟条
                    val _item_space_small = it_holder.itemView.findViewById<View>(R.id._item_upload_estimate_space_small)
                    //界面最下方占位条
                    val _space_big = it_holder.itemView.findViewById<View>(R.id._item_upload_estimate_space_big)
                    //最上方占位条
                    val _space_head = it_holder.itemView.findViewById<View>(R.id._item_upload_estimate_space_head)

                    if(_index == 0){
                        _space_head.visibility = View.VISIBLE
                    }else{
                        _space_head.visibility = View.GONE
                    }

                    // The last row swaps the small divider for the big bottom spacer. For example,
                    // with 3 items, index 2 gets the big spacer and indices 0 and 1 get the
                    // divider. With one item, index 0 is both first and last, so it shows the head
                    // spacer and the big spacer.
                    if(_index == mList.size - 1){
                        _item_space_small.visibility = View.GONE
                        _space_big.visibility = View.VISIBLE
                    }else{
                        _item_space_small.visibility = View.VISIBLE
                        _space_big.visibility = View.GONE
                    }

                    // Any content_type that does not contain "image" is labelled as a video. For
                    // example, "image/png" gets the image prefix and "video/mp4" gets the video
                    // prefix.
                    _item_title.text = if(it.content_type.contains("image")){
                        "图片："
                    }else{
                        "视频："
                    } + it.title
                    _item_content.text = it.org_name +"    " + it.file_size

                    // Only a value of exactly 1 shows the label. Any other value hides it, which
                    // resets a recycled row.
                    if(it.file_exit == 1){
                        _item_exit.visibility = View.VISIBLE
                    }else{
                        _item_exit.visibility = View.GONE
                    }
                    //图片使用imageUtil加载，视频使用Glide加载

                    if(it.content_type.contains("image")){
                        // The overlay is set in both branches because recycled rows keep their
                        // previous visibility.
                        _item_float.visibility = View.GONE
                        ImageUtil.getIns()._load_sdcard_image_none(it.local_path,_item_image)
                    }else{
                        _item_float.visibility = View.VISIBLE
                        // Glide can take a frame from a local video file and use it as the
                        // thumbnail.
                        Glide.with(it_context).load(Uri.fromFile(File(it.local_path))).into(_item_image)
                    }

                    //点击跳转
                    it_holder.itemView.setOnClickListener { _ ->
                        //进行图片预览
                        if(it.local_path == null || it.local_path.isEmpty()){
                            _hzkj_toast_error(it_context,"文件路径错误，文件不存在")
                            return@setOnClickListener
                        }
                        if(it.local_path.contains("https://") || it.local_path.contains("http://") || File(it.local_path).exists()){
                        }else{
                            _hzkj_toast_error(it_context,"预览失败，当前手机没有该文件")
                            return@setOnClickListener
                        }
                        // _index is the adapter position captured at bind time, and the previewer
                        // uses it as the start index into _pic_list.
                        it_context.startActivity<PreImageVideoViewActivity>(
                            PreImageVideoViewActivity._ARRAY_NAME to _pic_list,
                            PreImageVideoViewActivity._POSITION_NAME to _index)


                    }
                }
            }
        }
    }
}
