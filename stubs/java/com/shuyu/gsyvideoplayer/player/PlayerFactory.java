/* Stand-in for GSYVideoPlayer (not served here): remembers the engine chosen for the next player. */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    /**
     * Never read here; the library builds its engine from it.
     */
    private static Class<? extends IPlayerManager> sPlayManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }
}
