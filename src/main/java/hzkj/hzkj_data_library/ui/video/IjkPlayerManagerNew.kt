package hzkj.hzkj_data_library.ui.video

import com.shuyu.gsyvideoplayer.player.IPlayerManager

/**
 * 网络视频的播放内核
 */
class IjkPlayerManagerNew : IPlayerManager
