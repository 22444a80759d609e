/*
 * Binds each reply row of an interaction's detail screen. Each row gets a role label and colour
 * chosen from replyer_type, the name, time and text, a nested grid for attached pictures or videos
 * and a nested list for voice clips, each driven by its own child adapter. The edit button shows
 * only on the current user's replies. Tapping it turns the reply's media into LocalMedia and
 * VoiceListModel lists and opens InteractReplyUpdateActivity with them, the reply text, the reply
 * id and the parent interaction held in _info_model. Row spacing depends on whether the row is the
 * last in the list.
 */
package com.cytarix.org.interact.info

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytarix.org.R
import com.cytarix.org.interact.reply.update.InteractReplyUpdateActivity
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractListModel
import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractReplyListModel
import hzkj.hzkj_data_library.data.entity.estimate.voice.VoiceListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration

import java.io.Serializable

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Rows come from the list handed to the base adapter. _info_model is the parent interaction; it is
 * never read while binding and is only forwarded to the edit screen.
 */
class InteractInfoReplyListAdapter : BaseRecyclerNoAutoAdapter<EstimateInteractReplyListModel.MsgModel.ObjModel> {
    val _context : Context?
    val _info_model : EstimateInteractListModel.MsgModel.ObjModel?

    constructor(_context:Context?,
                _info_model:EstimateInteractListModel.MsgModel.ObjModel?,
                _list:ArrayList<EstimateInteractReplyListModel.MsgModel.ObjModel>,
                _layout:Int) : super (_list,_layout){
        this._context = _context
        this._info_model = _info_model
    }

    /**
     * A null holder or model leaves the row untouched. Every visibility below is set in both
     * branches because rows are recycled; dropping a branch would keep whatever state the view had
     * for an earlier reply.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: EstimateInteractReplyListModel.MsgModel.ObjModel?, _index: Int) {
        if(_model!=null&&_holder!=null) {
            val _item_interact_reply_type = _holder.itemView.findViewById(R.id._item_interact_reply_type) as TextView
            val _item_interact_reply_user_name = _holder.itemView.findViewById(R.id._item_interact_reply_user_name) as TextView
            val _item_interact_reply_time = _holder.itemView.findViewById(R.id._item_interact_reply_time) as TextView
            val _item_interact_reply_content = _holder.itemView.findViewById(R.id._item_interact_reply_content) as TextView
            val _item_interact_reply_voice_recycler = _holder.itemView.findViewById(R.id._item_interact_reply_voice_recycler) as RecyclerView
            val _item_interact_reply_picture_recycler = _holder.itemView.findViewById(R.id._item_interact_reply_picture_recycler) as RecyclerView
            val _item_interact_reply_edit = _holder.itemView.findViewById(R.id._item_interact_reply_edit) as LinearLayout
            val _item_interact_reply_small_space = _holder.itemView.findViewById(R.id._item_interact_reply_small_space) as View
            val _item_interact_reply_big_space = _holder.itemView.findViewById(R.id._item_interact_reply_big_space) as View
            val _item_interact_reply_small_line = _holder.itemView.findViewById(R.id._item_interact_reply_small_line) as View
            // With 3 replies, only index 2 shows the big space and hides the small space and
            // divider; indexes 0 and 1 show the small space and divider. The !! throws if the base
            // class's mList is null.
            if (_index == mList!!.size - 1) {
                _item_interact_reply_small_space?.visibility = View.GONE
                _item_interact_reply_big_space?.visibility = View.VISIBLE
                _item_interact_reply_small_line?.visibility = View.GONE
            } else {
                _item_interact_reply_small_space?.visibility = View.VISIBLE
                _item_interact_reply_big_space?.visibility = View.GONE
                _item_interact_reply_small_line?.visibility = View.VISIBLE
            }
            // Only replyer_type 0 gets the purple label; every other value gets the blue one.
            if (_model.replyer_type == 0) {
                _item_interact_reply_type?.setBackgroundResource(R.drawable.shape_item_interact_reply_purple_bg)
                _item_interact_reply_type?.text = "专家"
            } else {
                _item_interact_reply_type?.setBackgroundResource(R.drawable.shape_item_interact_reply_blue_bg)
                _item_interact_reply_type?.text = "园所"
            }
            _item_interact_reply_user_name?.text = _model.replyer_name
            _item_interact_reply_time?.text = _model.reply_time
            // A null reply_ct is shown as empty text, so a recycled row does not keep the previous
            // reply's text.
            if (_model.reply_ct != null) {
                _item_interact_reply_content?.text = _model.reply_ct
            } else {
                _item_interact_reply_content?.text = ""
            }
            // Compared by equality with the id from get_user_id(). A non-matching row hides the
            // button again, even if the view showed it for an earlier reply.
            if (get_user_id() == _model.user_id) {
                _item_interact_reply_edit?.visibility = View.VISIBLE
            } else {
                _item_interact_reply_edit?.visibility = View.GONE
            }
            // Both a null and an empty picList hide the grid.
            if (_model.picList != null && _model.picList!!.size != 0) {
                _item_interact_reply_picture_recycler?.visibility = View.VISIBLE
                // the recycler is reused across binds, so the spacing is added only once
                if (_item_interact_reply_picture_recycler.itemDecorationCount == 0) {
                    _item_interact_reply_picture_recycler?.addItemDecoration(GridSpacingItemDecoration(4, 15, true));
                }
                // This preview list follows picList index by index. An entry is flagged true when
                // content_type contains "image" and false otherwise, so "video/mp4" gives false.
                // The picture adapter opens the viewer with this list and the tapped index, so
                // both lists must stay in the same order.
                val pic_list_image = arrayListOf<PreImageVideoListModel>()
                for (item in _model.picList!!) {
                    if (item.content_type.contains(Regex("image"))) {
                        pic_list_image!!.add(PreImageVideoListModel(true, item.file_path))
                    } else {
                        pic_list_image!!.add(PreImageVideoListModel(false, item.file_path))
                    }
                }
                // A new layout manager and child adapter are created on every bind, so a recycled
                // row shows only this reply's media.
                _item_interact_reply_picture_recycler?.layoutManager = GridLayoutManager(_context, 4)
                _item_interact_reply_picture_recycler?.adapter = InteractInfoReplyListPicAdpater(_context, pic_list_image, _model.picList!!, R.layout.item_interact_reply_list_pic_layout)
            } else {
                _item_interact_reply_picture_recycler?.visibility = View.GONE
            }
            // Null and empty voiceList both hide the voice list; otherwise a fresh child adapter
            // is attached, as for pictures.
            if (_model.voiceList != null && _model.voiceList!!.size != 0) {
                _item_interact_reply_voice_recycler?.visibility = View.VISIBLE
                _item_interact_reply_voice_recycler?.layoutManager = LinearLayoutManager(_context)
                _item_interact_reply_voice_recycler?.adapter = InteractInfoReplyListVoiceAdpater(_context, _model.voiceList!!, R.layout.item_interact_reply_list_voice_layout)
            } else {
                _item_interact_reply_voice_recycler?.visibility = View.GONE
            }
            // The listener captures this bind's _model. Rebinding replaces it, so a click always
            // edits the reply the row currently shows.
            _item_interact_reply_edit?.setOnClickListener {
                var _voice_list_des = arrayListOf<VoiceListModel>()
                var _picture_list_des = arrayListOf<LocalMedia>()
                // Each attachment becomes a LocalMedia with path and compressPath both set to the
                // remote file_path. Every entry is given the image/jpeg mime type whatever its
                // content_type.
                for (index_media in 0 until (_model.picList?.size ?: 0)) {
                    val _move_model = _model.picList?.get(index_media)
                    if (_move_model != null) {
                        val _pic_model = LocalMedia()
                        _pic_model.compressPath = _move_model.file_path
                        _pic_model.path = _move_model.file_path
                        _pic_model.mimeType = "image/jpeg"
                        _picture_list_des.add(_pic_model)
                    }
                }
                // A null file_path becomes an empty string; duration is passed through unchanged.
                for (index_voice in 0 until (_model.voiceList?.size ?: 0)) {
                    val _move_model = _model.voiceList?.get(index_voice)
                    if (_move_model != null) {
                        _voice_list_des.add(VoiceListModel(_move_model.file_path
                                ?: "", _move_model.duration))
                    }
                }
                // Nothing starts if _context is null. The as Serializable cast throws if
                // _info_model is null.
                _context?.startActivity<InteractReplyUpdateActivity>("_info_model" to _info_model as Serializable,
                        "_content" to _model.reply_ct,
                        "_voice_list" to _voice_list_des,
                        "_pic_list" to _picture_list_des,
                        "_reply_id" to _model.id)
            }
            // consumes clicks on the item without any action
            _holder.itemView?.setOnClickListener {

            }
        }
    }
}
