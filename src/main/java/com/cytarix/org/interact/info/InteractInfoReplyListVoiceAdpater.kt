/*
 * Lists a reply's voice clips and plays one at a time with a MediaPlayer while the tapped row's
 * icon animation runs. _voice_play_view doubles as the "playing" flag. While it is set, a tap on
 * any row stops playback instead of starting another clip. _stop_voice_play stops and releases the
 * player, resets the icons and clears both fields. It runs on completion, on a player error, on a
 * setup exception and on that second tap.
 */
package com.cytarix.org.interact.info

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.widget.ImageView
import android.widget.TextView

import com.cytarix.org.R
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractReplyListModel

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class InteractInfoReplyListVoiceAdpater:BaseRecyclerNoAutoAdapter<EstimateInteractReplyListModel.MsgModel.ObjModel.VoiceListModel>{
    val _context: Context?
    val _list: ArrayList<EstimateInteractReplyListModel.MsgModel.ObjModel.VoiceListModel>?
    private var _media_play: MediaPlayer? = null
    private var _voice_play_view: ImageView? = null
    constructor(_context:Context?,_list:ArrayList<EstimateInteractReplyListModel.MsgModel.ObjModel.VoiceListModel>,_layout:Int):super(_list,_layout) {
        this._context = _context
        this._list = _list
    }
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: EstimateInteractReplyListModel.MsgModel.ObjModel.VoiceListModel?, _index: Int) {
        if(_model!=null&& _holder!=null){
            val _item_interact_reply_voice_icon = _holder.itemView.findViewById(R.id._item_interact_reply_voice_icon) as ImageView
            val _item_interact_reply_voice_bg = _holder.itemView.findViewById(R.id._item_interact_reply_voice_bg) as TextView
            // A duration of 0 shows the label without seconds; a duration of 12 appends ": 12s".
            if(_model.duration==0) {
                _item_interact_reply_voice_bg?.text = "语音"
            }else{
                _item_interact_reply_voice_bg?.text = "语音: ${_model.duration}s"
            }
            // The click passes this row's icon, so the animation runs on the tapped row.
            _holder?.itemView?.setOnClickListener {
                _start_voice_play(_item_interact_reply_voice_icon,_model.file_path)
            }
     }
    }
    /**
     * 播放语音动画
     */
    fun _start_voice_play(_param_view:ImageView,_voice_path:String?){
        // A null path makes the tap do nothing.
        if(_voice_path!=null){
            if(_voice_play_view==null) {
                try {
                    _media_play = MediaPlayer()
                    _media_play?.setDataSource(_voice_path)
                    // Preparation runs asynchronously. Playback begins only in the prepared
                    // callback, so the animation started below can run before any sound.
                    _media_play?.prepareAsync()
                    _media_play?.setOnPreparedListener {
                        _media_play?.start()
                    }
                    _media_play?.setOnErrorListener { _, _, _ ->
                        _stop_voice_play(_param_view, _voice_path)
                        _hzkj_toast_error(_context, "语音资源错误")
                        false
                    }
                    _media_play?.setOnCompletionListener { _stop_voice_play(_param_view, _voice_path) }
                } catch (e: Exception) {
                    _stop_voice_play(_param_view, _voice_path)
                    _hzkj_toast_error(_context, "语音播放异常")
                    return
                }
                // The icon's drawable must be an AnimationDrawable, or this cast throws. Storing
                // the view afterwards marks playback as active.
                val _circle_animation = _param_view.drawable as AnimationDrawable
                _circle_animation.start()
                _voice_play_view = _param_view
            }else{
                // The tapped view here may be a different row from the playing one;
                // _stop_voice_play resets both.
                _stop_voice_play(_param_view,_voice_path)
            }
        }
    }
    /**
     * 停止语音动画
     */
    fun _stop_voice_play(_param_view:ImageView,_voice_path:String?){
        if(_media_play!=null){
            if(_media_play?.isPlaying == true){
                _media_play?.stop()
            }
        }
        // Released in any state, also while still preparing. Clearing both fields lets the next
        // tap start a new clip.
        _media_play?.release()
        _media_play = null
        (_voice_play_view?.drawable as? AnimationDrawable)?.stop()
        // Both the passed view and the playing view are set back to the voice animation drawable,
        // so each shows its idle icon.
        _param_view.setImageResource(R.drawable.animation_voice_play)
        _voice_play_view?.setImageResource(R.drawable.animation_voice_play)
        _voice_play_view = null
    }
}
