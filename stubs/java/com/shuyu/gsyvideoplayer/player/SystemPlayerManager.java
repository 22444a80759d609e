/* Stand-in for GSYVideoPlayer (not served here): the system MediaPlayer engine. */
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager implements IPlayerManager {
}
