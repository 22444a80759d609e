package hzkj.hzkj_data_library.ui.video

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 视频播放控件 that stays in its layout (no full screen).
 */
class LandLayoutNoFullVideo(context: Context, attrs: AttributeSet?) : StandardGSYVideoPlayer(context, attrs)
