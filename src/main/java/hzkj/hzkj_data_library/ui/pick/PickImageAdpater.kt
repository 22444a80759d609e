/*
 * Binds a grid of selected media. An entry flagged _file_add acts as an add tile and launches a
 * picker chosen by _pick_type. Every other entry shows a thumbnail, a delete icon and a tap
 * action. Picks go through CameraUtil with a count derived from _list.size. Deletions leave the
 * adapter as a _delete_pick_list broadcast that carries a position. Taps open PreImageViewActivity
 * for type 1 entries and VideoPlayActivity for any other type. The click listeners read _list when
 * they run, so counts and positions reflect the list at click time.
 */
package hzkj.hzkj_data_library.ui.pick

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.hzkj.pro.hzkj_android_data.R

import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

import java.io.File

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

import hzkj.hzkj_data_library.ui.camera.CameraUtil

/**
 * _list is held by reference and read again inside every click listener, so changes made by the
 * list's owner show up in later counts without rebinding.
 */
class PickImageAdpater(
    val _context: Activity,
    val _list: ArrayList<SelectFileModel>,
    _layout: Int,
    val _pick_type: String
) :BaseRecyclerNoAutoAdapter<SelectFileModel>(_list,_layout) {

    /**
     * In the two dialog modes, a new dialog is created on each tap of the add tile, and only the
     * most recent one is kept here.
     */
    private var _pick_image_dialog: PickImageDialog? = null //图片选择弹框

    companion object {
        /**
         * These mode strings are compared against _pick_type on the add tile. A value that matches
         * none of them makes the add tile do nothing when tapped.
         */
        val _pick_image_type_all = "ALL" //全部
        val _pick_image_type_pic = "Picture" //图片
        val _pick_image_type_pic_5 = "Picture_5" //图片
        val _pick_image_type_video = "Video" //视频
        val _pick_image_type_pic_camera = "Picture_Camera" //图片 调相机
        val _pick_image_type_only_video = "Only_Video" //仅视频
        val _pick_image_type_only_video_and_photo = "Only_Video_Photo" //视频和拍照
    }

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: SelectFileModel?, _index: Int) {

        if (_model != null) {
            var _iv = _holder?.itemView?.findViewById<ImageView>(R.id._pick_image_item_img) as ImageView
            var _vspot = _holder?.itemView?.findViewById<ImageView>(R.id._pick_image_item_float) as ImageView
            var _ivdel = _holder?.itemView?.findViewById<ImageView>(R.id._pick_image_item_del) as ImageView
            // The add tile hides the overlay and delete icons and uses a fixed background instead
            // of a thumbnail.
            if (_model._file_add) {
                _vspot?.visibility = View.GONE
                _ivdel?.visibility = View.GONE
                _iv?.setBackgroundResource(R.mipmap.pick_item_add_background)
                _holder?.itemView?.setOnClickListener {

                    if (_pick_type == _pick_image_type_all) {
                        _pick_image_dialog = PickImageDialog(_context)
                        _pick_image_dialog?.show()
                        _pick_image_dialog?._set_type_all(object : PickImageDialog.PickImageDialogInterface {
                            override fun _go_select(_position: Int) {
                                if (_position == 1) {
                                    // Each count is the mode's limit minus (_list.size - 1). With
                                    // 4 entries in _list this passes 9 - 3 = 6, and with 1 entry
                                    // it passes the full 9.
                                    CameraUtil()._get_image_all(_context, 9 - (_list.size - 1))
                                } else if (_position == 2) {
                                    CameraUtil()._get_image_only_camera(
                                        _context,
                                        1,
                                        1 - (_list.size - 1)
                                    )
                                } else {
                                    CameraUtil()._get_only_video_picker(
                                        _context,
                                        2,
                                        1 - (_list.size - 1)
                                    )
                                }
                            }
                        })
                    } else if (_pick_type == _pick_image_type_pic) {
                        CameraUtil()._get_image_all(_context, 9 - (_list.size - 1))
                    } else if (_pick_type == _pick_image_type_pic_5) {
                        // The same rule with a limit of 5: 3 entries give 5 - 2 = 3.
                        CameraUtil()._get_image_all(_context, 5 - (_list.size - 1))
                    } else if (_pick_type == _pick_image_type_video) {
                        CameraUtil()._get_video_all(_context, 9 - (_list.size - 1))
                    } else if (_pick_type == _pick_image_type_pic_camera) {
                        CameraUtil()._get_image_only_camera(
                            _context,
                            1,
                            1 - (_list.size - 1)
                        )
                    }else if (_pick_type == _pick_image_type_only_video) {
                        CameraUtil()._get_only_video_picker(_context, 2,5 - (_list.size - 1))
                    } else if (_pick_type == _pick_image_type_only_video_and_photo) {
                        _pick_image_dialog = PickImageDialog(_context)
                        _pick_image_dialog?.show()
                        _pick_image_dialog?._set_type_all(object : PickImageDialog.PickImageDialogInterface {
                            // In this dialog, position 1 opens the video picker and position 2 the
                            // camera. Any other position does nothing, unlike the ALL dialog,
                            // whose last branch handles every other position.
                            override fun _go_select(_position: Int) {
                                if (_position == 1) {
                                    CameraUtil()._get_only_video_picker(_context,2,1 - (_list.size - 1))
                                } else if(_position == 2){
                                    CameraUtil()._get_image_only_camera(_context,1,1 - (_list.size - 1))
                                }
                            }
                        })
                    }

                }
            } else {
                _ivdel?.visibility = View.VISIBLE
                // Network entries load from _file_path. Type 1 is drawn as an image. Any other
                // type shows the overlay icon and loads the path with a query suffix appended as
                // its thumbnail.
                if (_model._file_network) {
                    if (_model._file_type == 1) {
                        _vspot?.visibility = View.GONE
                        ImageUtil.getIns()._load_http_image_none(_model._file_path, _iv)
                    } else {
                        _vspot?.visibility = View.VISIBLE
                        ImageUtil.getIns()._load_http_image_none(
                            "${_model._file_path}?vframe/jpg/offset/0",
                            _iv
                        )
                    }
                } else {
                    // Local images load the compressed copy at _file_compress_path. Local videos
                    // are handed to Glide as a file URI of the original _file_path.
                    if (_model._file_type == 1) {
                        _vspot?.visibility = View.GONE
                        ImageUtil.getIns()._load_sdcard_image_none(_model._file_compress_path, _iv)
                    } else {
                        _vspot?.visibility = View.VISIBLE
                        Glide.with(_context).load(Uri.fromFile(File(_model._file_path))).into(_iv)
                    }
                }

                //删除文件
                _ivdel?.setOnClickListener {
                    // When index 0 is the add tile, positions shift down by one so the broadcast
                    // carries the index among real files. For example, the item bound at index 3
                    // is sent as 2.
                    if (_list[0]._file_add) {
                        _context.sendBroadcast(
                            Intent("_delete_pick_list").putExtra(
                                "position",
                                _index - 1
                            )
                        )
                    } else {
                        _context.sendBroadcast(
                            Intent("_delete_pick_list").putExtra(
                                "position",
                                _index
                            )
                        )
                    }
                }

                _holder?.itemView?.setOnClickListener {
                    // Collects the paths of type 1 entries in list order and locates the tapped
                    // path among them, so the preview position counts only images. For example,
                    // with a video at index 0 and images at 1 and 2, tapping index 2 opens the
                    // preview at 1.
                    if (_model._file_type == 1) {
                        var _img_list = ArrayList<String>()
                        for (i in 0 until _list.size) {
                            if (_list[i]._file_type == 1) {
                                _img_list.add(_list[i]._file_path)
                            }
                        }
                        var _img = 0
                        for (i in 0 until _list.size) {
                            if (_img_list[i] == _model._file_path) {
                                _img = i
                                break
                            }
                        }
                        _start_image_preview(_img, _img_list.toTypedArray())
                    } else {
                        _start_video_view(_model._file_path)
                    }
                }
            }
        }


    }

    //图片浏览
    fun _start_image_preview(_postion: Int, _pic_list: Array<String>) {
        // The preview receives the starting position and the full path array as extras, under
        // PreImageViewActivity's own key names.
        val _intent = Intent(_context, PreImageViewActivity::class.java)
        _intent.putExtra(
            PreImageViewActivity._POSITION_NAME,
            _postion
        )
        _intent.putExtra(
            PreImageViewActivity._ARRAY_NAME,
            _pic_list
        )
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        _context.startActivity(_intent)
    }

    fun _start_video_view(_video_path: String) {
        // Anko's startActivity builds the intent with the path passed as the _video_path extra.
        _context.startActivity<VideoPlayActivity>("_video_path" to _video_path)
    }

}
