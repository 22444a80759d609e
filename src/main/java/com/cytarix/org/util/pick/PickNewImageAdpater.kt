/*
 * Binds a RecyclerView list of picked media. An item marked as the add tile opens a picker, and
 * the kind of picker depends on the pick type passed to the constructor. Every other item shows a
 * thumbnail with a delete icon. The adapter keeps no selection state of its own: it reads the
 * shared _list, asks CameraUtil for more files, and reports a deletion by broadcasting
 * _delete_pick_list with a position, so the list is changed by whoever receives that broadcast.
 * Tapping a picked image opens the preview over all images in the list, and tapping any other type
 * starts the video player.
 */
package com.cytarix.org.util.pick

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.cytarix.org.R
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.pick.PickImageDialog
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

import java.io.File

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

//选择图片适配器
public class PickNewImageAdpater(val _context : Activity, val _list : ArrayList<SelectFileModel>,_layout : Int,val _pick_type : String) : BaseRecyclerNoAutoAdapter<SelectFileModel>(_list,_layout) {
    /**
     * Kept in a field so the dialog callbacks can dismiss it; each tap on the add tile replaces it
     * with a new dialog.
     */
    private var _pick_image_dialog : PickImageDialog? = null

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: SelectFileModel?, _index: Int) {
        if (_model != null) {
            var _file_image = _holder?.itemView?.findViewById(R.id._pick_image_item_img) as ImageView
            var _file_float = _holder.itemView.findViewById(R.id._pick_image_item_float) as ImageView
            var _file_del = _holder.itemView.findViewById(R.id._pick_image_item_del) as ImageView
            // Rows are reused, so each branch sets visibility and listeners itself; this branch
            // hides the float and delete icons that a picked item may have left visible.
            if (_model._file_add) {
                //这是添加图片
                _file_float.setVisibility(View.GONE)
                _file_del.setVisibility(View.GONE)
                _file_image.setBackgroundResource(R.mipmap.pick_item_add_background)
                _holder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(_view: View?) {
                        if (_pick_type.equals(_pick_image_type_all)){
                            _pick_image_dialog = PickImageDialog(_context!!)
                            _pick_image_dialog?.show()
                            _pick_image_dialog?._set_type_all(object : PickImageDialog.PickImageDialogInterface{
                                override fun _camera_click() {
                                    // The remaining count treats _list as the add tile plus the
                                    // picked files, capped at nine: with three files the size is
                                    // 4, so 9 - (4 - 1) = 6 more may be chosen.
                                    CameraUtil()._get_video_all(_context!!,9 - (_list!!.size - 1))
                                    _pick_image_dialog?.dismiss()
                                }

                                override fun _cancel_click() {
                                    _pick_image_dialog?.dismiss()
                                }

                                override fun _photo_click() {
                                    CameraUtil()._get_image_all(_context!!,9 - (_list!!.size - 1))
                                    _pick_image_dialog?.dismiss()
                                }

                            })
                        }else if (_pick_type.equals(_pick_image_type_pic)){
                            CameraUtil()._get_image_all(_context!!,9 - (_list!!.size - 1))
                        }else if (_pick_type.equals(_pick_image_type_video)){
                            CameraUtil()._get_video_all(_context!!,9 - (_list!!.size - 1))
                        }else if (_pick_type.equals(_pick_image_type_pic_camera)){
                            // Camera-only mode passes 1 - (size - 1) as the last argument: with
                            // only the add tile (size 1) it is 1, and with one picture already
                            // added (size 2) it is 0.
                            CameraUtil()._get_image_only_camera(_context!!,1,1 - (_list!!.size - 1))
                        }
                    }
                })
            }else {
                //这是已经添加好的图片
                _file_del.setVisibility(View.VISIBLE)
                // Network items load by URL and local ones load from storage; type 1 is a plain
                // image, and any other type is shown as a video with the float icon over its
                // thumbnail.
                if (_model._file_network){//图片需要联网获取
                    if (_model._file_type == 1){
                        _file_float.setVisibility(View.GONE)
                        //普通图片
                        ImageUtil.getIns()._load_http_image_none(_model!!._file_path, _file_image)
                    }else {
                        _file_float.setVisibility(View.VISIBLE)
                        // For a remote video, the image loader requests the path with this suffix
                        // appended, not the video path itself.
                        ImageUtil.getIns()._load_http_image_none(_model!!._file_path + "?vframe/jpg/offset/0", _file_image)
                    }
                }else {
                    //图片在本地sdcard上
                    if (_model._file_type == 1){
                        _file_float.visibility = View.GONE
                        // Local images load from _file_compress_path, while local videos go to
                        // Glide below with the raw _file_path as a file Uri.
                        ImageUtil.getIns()._load_sdcard_image_none(_model._file_compress_path, _file_image)
                    }else {
                        _file_float.visibility = View.VISIBLE
                        Glide.with(_context!!)
                            .load(Uri.fromFile(File(_model!!._file_path)))
                            .into(_file_image)
                    }
                }

                _file_del.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(_view: View?) {
                        // The broadcast position counts picked files only: when the add tile is
                        // first in the list, adapter index 2 is sent as 1; otherwise the index is
                        // sent unchanged.
                        if (_list!![0]._file_add){
                            _context!!.sendBroadcast(Intent("_delete_pick_list").putExtra("position",_index - 1))
                        }else{
                            _context!!.sendBroadcast(Intent("_delete_pick_list").putExtra("position",_index))
                        }
                    }
                })

                _holder.itemView?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(_view: View?) {
                        if (_model._file_type == 1){
                            // Only type 1 items go into the preview array, so videos are left out
                            // and the position found below counts images only.
                            var _image_path : ArrayList<String> = arrayListOf()
                            for (_i in 0 until _list.size){
                                if (_list!![_i]._file_type == 1){
                                    _image_path.add(_list!![_i]._file_path)
                                }
                            }
                            var _position = 0
                            for (_i in 0 until _list.size){
                                if (_image_path[_i] == _model._file_path){
                                    _position = _i
                                    break
                                }
                            }
                            // The paths are copied into a String array because the preview
                            // activity receives them as an array extra.
                            _start_image_preview(_position,_image_path.toArray(Array<String>(_image_path.size){""}))
                        }else{
                            //播放视频
                            _start_video_view(_model._file_path)
                        }
                    }
                })
            }
        }
    }

    fun _start_image_preview(_postion : Int, _pic_list : Array<String>){
        val _intent = Intent(_context, PreImageViewActivity::class.java)
        // The start position and the path array travel under the preview activity's own key
        // constants.
        _intent.putExtra(PreImageViewActivity._POSITION_NAME,_postion)
        _intent.putExtra(PreImageViewActivity._ARRAY_NAME,_pic_list)
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        _context!!.startActivity(_intent)
    }

    //开始播放视频
    fun _start_video_view(_video_path : String){
        // Anko's startActivity builds the intent and puts the path under the _video_path extra.
        _context!!.startActivity<VideoPlayActivity>("_video_path" to _video_path)
    }

    /**
     * The click handler compares the constructor's _pick_type against these strings with equals; a
     * value that matches none of them leaves the add tile with no action.
     */
    companion object {
        //代表这是从相册里选择图片
        val _pick_image_type_all = "ALL"
        val _pick_image_type_pic = "Picture"
        //代表只能从摄像头中拍摄
        val _pick_image_type_pic_camera = "Picture_Camera"

        val _pick_image_type_video = "Video"
    }
}
