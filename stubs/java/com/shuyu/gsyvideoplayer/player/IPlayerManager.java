/* Stand-in for GSYVideoPlayer (not served here): the kind of player engine behind the view. */
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
