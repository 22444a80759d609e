/*
 * Lists recorded voice clips and plays one clip at a time when a row is tapped, animating that
 * row's icon while it plays. The two play methods share the player and the icon that is animating.
 * A non-null _voice_play_view marks playback as active. Completion, error, failed setup and a
 * second tap all end in _stop_voice_play, which releases the player and resets the icon.
 */
package com.cytarix.org.interact.reply.add

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cytarix.org.R
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.estimate.voice.VoiceListModel

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _desc: 语音播放、删除
 */
class InteractInfoReplyAddVoiceAdpater(val _context : Context? , val  _list : ArrayList<VoiceListModel> , _layout : Int) : BaseRecyclerNoAutoAdapter<VoiceListModel>(_list, _layout) {

    // 语音播放
    private var _media_play : MediaPlayer? = null
    /**
     * Icon of the clip now playing; null means idle, and it is set only after player setup
     * succeeds.
     */
    private var _voice_play_view : ImageView? = null

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: VoiceListModel?, _index: Int) {
        if(_model == null || _holder == null) return
        val _item_interact_reply_voice_icon = _holder.itemView.findViewById<View>(R.id._item_interact_reply_voice_icon) as ImageView
        val _item_interact_reply_voice_delete = _holder.itemView.findViewById<View>(R.id._item_interact_reply_voice_delete) as ImageView
        val _item_interact_reply_voice_bg = _holder.itemView.findViewById<View>(R.id._item_interact_reply_voice_bg) as TextView
        // A duration of 0 shows the bare label; a duration of 12 shows the label followed by ":
        // 12s".
        if(_model.duration == 0)
            _item_interact_reply_voice_bg.text = "语音"
        else
            _item_interact_reply_voice_bg.text = "语音: ${_model.duration}s"
        _item_interact_reply_voice_delete.setOnClickListener {
            if(_context != null)
                // The position is the index captured when this row was bound.
                _context.sendBroadcast(Intent("_delete_voice_list").putExtra("position" , _index))
        }
        _holder.itemView.setOnClickListener {
            _start_voice_play(_item_interact_reply_voice_icon , _model.path)
        }
    }

    // 开始语音播放，正在播放时则停止
    fun _start_voice_play(_param_view: ImageView , _voice_path : String?){
        if(_voice_path == null)
            return
        // While any clip plays, a tap on any row only stops it; the tapped clip starts on the next
        // tap.
        if(_voice_play_view == null){
            try {
                _media_play = MediaPlayer()
                // 开始播放
                _media_play!!.setDataSource(_voice_path)
                _media_play!!.prepareAsync()
                // Playback starts only once the asynchronous prepare finishes.
                _media_play!!.setOnPreparedListener {
                    _media_play?.start()
                }
                _media_play!!.setOnErrorListener { _, _, _ ->
                    _stop_voice_play(_param_view , _voice_path)
                    _hzkj_toast_error(_context, "语音资源错误")
                    // Returning false tells MediaPlayer the error was not handled.
                    false
                }
                // 播放完成
                _media_play!!.setOnCompletionListener {
                    _stop_voice_play(_param_view, _voice_path)
                }
            }catch ( ex : Exception){
                _stop_voice_play(_param_view, _voice_path)
                _hzkj_toast_error(_context, "语音播放异常")
                // Returns before the animation and the playing icon are set, so the adapter stays
                // idle.
                return
            }
            (_param_view.drawable as AnimationDrawable).start()
            _voice_play_view = _param_view
        }else
            _stop_voice_play(_param_view , _voice_path)
    }

    fun _stop_voice_play(_param_view: ImageView , _voice_path: String?){
        if(_media_play != null && _media_play!!.isPlaying)
            _media_play!!.stop()
        // Released in any state, also while still preparing.
        _media_play?.release()
        _media_play = null
        val _voice_animation = _voice_play_view?.drawable
        if(_voice_animation != null && _voice_animation is AnimationDrawable)
            _voice_animation.stop()
        // Both the tapped view and the stored one get a fresh drawable, so each icon returns to
        // its first frame even when they are different rows.
        _param_view.setImageResource(R.drawable.animation_voice_play)
        _voice_play_view?.setImageResource(R.drawable.animation_voice_play)
        _voice_play_view = null
    }
}
