/*
 * A full-screen activity whose only content is a LandLayoutNoFullVideo player. It reads the path
 * or URL stored under _VIDEO_PATH and starts playing in onCreate, and it pauses playback whenever
 * the activity pauses. It asks for no permissions.
 */
package hzkj.hzkj_data_library.ui.video

import android.os.Bundle
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

/**
 * 视频/音频播放: plays the file or URL given as _video_path.
 */
class VideoPlayActivity : BaseAllNoAutoActivity() {

    companion object {
        /**
         * The extra key under which callers put the file path or URL.
         */
        const val _VIDEO_PATH = "_video_path"
    }

    private var _player: LandLayoutNoFullVideo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _player = LandLayoutNoFullVideo(this, null)
        setContentView(_player)
        _player?.setUp(intent.getStringExtra(_VIDEO_PATH), null)
        _player?.startPlayLogic()
    }

    override fun onPause() {
        // Pausing the player before super.onPause stops playback while the activity is going to
        // the background.
        _player?.onVideoPause()
        super.onPause()
    }

    override fun _get_user_permission() {}

    /**
     * An empty array, so no permission is requested before playing.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()
}
