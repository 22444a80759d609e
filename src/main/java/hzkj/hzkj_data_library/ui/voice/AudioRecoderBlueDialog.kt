/*
 * A popup shown while a voice clip is recorded. It shows the elapsed time as minutes and seconds
 * above a horizontal bar for the sound level. The content is a blue vertical layout sized to wrap
 * its two views, and the recorder's updates are passed in through setTime and setLevel.
 */
package hzkj.hzkj_data_library.ui.voice

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 录音提示框: the recording time and level while a voice clip is recorded.
 */
class AudioRecoderBlueDialog(_context: Context) : PopupWindow(_context) {
    private val _time_text = TextView(_context).apply { setTextColor(Color.WHITE); gravity = Gravity.CENTER }
    /**
     * With max 100, a dB value sets the bar's fill directly.
     */
    private val _level = ProgressBar(_context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }

    init {
        contentView = LinearLayout(_context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#428edf"))
            setPadding(40, 40, 40, 40)
            addView(_time_text)
            addView(_level)
        }
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun setShowAlpha(_alpha: Float) {
        // Only the content fades; the popup window itself keeps its alpha.
        contentView.alpha = _alpha
    }

    /** 录音时长 in ms */
    fun setTime(_time: Long) {
        // For 125000 ms, minutes are 125000 / 60000 = 2 and seconds are 125 % 60 = 5, giving
        // "02:05". Minutes do not wrap, so an hour shows "60:00".
        _time_text.text = String.format("%02d:%02d", _time / 60000, _time / 1000 % 60)
    }

    /** 音量 in dB */
    fun setLevel(_db: Int) {
        // ProgressBar keeps progress within 0..100, so louder or negative values show as full or
        // empty.
        _level.progress = _db
    }
}
