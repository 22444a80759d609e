/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served here): a VideoView with a
 * thumbnail over it that hides once playback starts.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * A bare VideoView with no play button, seek bar or full-screen control, unlike the library's
 * player, which draws its own controls over the video.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    protected final VideoView mVideoView;
    protected View mThumbImageView;
    protected String mUrl;
    protected GSYSampleCallBack mCallBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setThumbImageView(View view) {
        if (mThumbImageView != null) removeView(mThumbImageView);
        mThumbImageView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public void setUp(String url, GSYSampleCallBack callBack) {
        mUrl = url;
        mCallBack = callBack;
    }

    public void startPlayLogic() {
        if (mUrl == null) return;
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.setOnPreparedListener(player -> {
            if (mThumbImageView != null) mThumbImageView.setVisibility(View.GONE);
            if (mCallBack != null) mCallBack.onPrepared(mUrl);
        });
        mVideoView.start();
    }

    public void onVideoPause() {
        mVideoView.pause();
    }

    public void onVideoReset() {
        mVideoView.stopPlayback();
        if (mThumbImageView != null) mThumbImageView.setVisibility(View.VISIBLE);
    }
}
