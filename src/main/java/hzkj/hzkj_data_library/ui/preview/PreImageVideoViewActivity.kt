/*
 * Shows a swipeable full-screen preview of a list of images and videos, received through the
 * intent and opened at a chosen index. Each page is inflated by the inner pager adapter, which
 * either loads an image with Glide or sets up a video player with a cover frame. Every video view
 * the adapter creates is kept in a shared list. _clear_video pauses and resets all of them on page
 * change, pause, finish and page destruction. Only the page that is current when it is built
 * starts playing.
 */
package hzkj.hzkj_data_library.ui.preview

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hzkj.pro.hzkj_android_data.R
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.ui.base.BaseAllActivity
import hzkj.hzkj_data_library.ui.video.IjkPlayerManagerNew
import hzkj.hzkj_data_library.ui.video.LandLayoutNoFullVideo

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_preview_image.*

import qqkj.qqkj_library.imageload.ImageUtil

/**
 * 手动选择图片预览Activity(图片和视频)
 */
class PreImageVideoViewActivity : BaseAllActivity() {

    /**
     * Intent extra keys for the start index and the item list; the setters are private, so callers
     * can read them but not change them.
     */
    companion object {
        var _POSITION_NAME: String = "_preview_image_position"
            private set
        var _ARRAY_NAME: String = "_preview_image_array"
            private set
    }

    /**
     * Rebuilt for the most recent video page that gets a cover, and used to return to portrait
     * when full screen ends.
     */
    var _orientation_util: OrientationUtils? = null
    /**
     * Points at the video view of the last non-image page inflated, not necessarily the page on
     * screen.
     */
    private var _video_play: LandLayoutNoFullVideo? = null
    private var _list: java.util.ArrayList<PreImageVideoListModel>? =
        java.util.ArrayList<PreImageVideoListModel>()
    /**
     * Gets each video view that instantiateItem inflates, images included, and nothing removes
     * them, so _clear_video walks every page built so far.
     */
    private var _play: java.util.ArrayList<LandLayoutNoFullVideo> = java.util.ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    /**
     * The window feature must be requested before setContentView, or the platform rejects it.
     */
    private fun _init_view() {
        // 无标题View
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 设置布局文件
        setContentView(R.layout.activity_preview_image)
        // 设置数据
        _list = intent.getSerializableExtra(_ARRAY_NAME) as java.util.ArrayList<PreImageVideoListModel>
        // 预览适配器
        _preview_image_pager.setAdapter(_pager_adapter())
        // 显示用户点击的位置索引
        _preview_image_pager.setCurrentItem(intent.getIntExtra(_POSITION_NAME, 0))
        // 设置预览数量不会摧毁View
        _preview_image_pager.setOffscreenPageLimit(4)
        // 图片切换监听
        _preview_image_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Only page selection matters here; scrolling callbacks are left empty.
            override fun onPageScrollStateChanged(_state: Int) {}

            override fun onPageScrolled(_position: Int, _position_offset: Float, _position_offset_pixels: Int) {}

            override fun onPageSelected(_position: Int) {
                // 切换之后暂停视频播放
                _clear_video()
            }

        })

        _preview_image_cancel.setOnClickListener { this@PreImageVideoViewActivity.finish() }
    }

    override fun onPause() {
        _clear_video()
        super.onPause()
    }

    /**
     * Runs on the main looper 300 ms later, so it also acts after finish or destroyItem have
     * already returned. onVideoPause stops playback and onVideoReset returns each player to its
     * idle state.
     */
    private fun _clear_video() {
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                // 暂停视频播放
                for (i in 0 until _play.size) {
                    _play[i].onVideoPause()
                    _play[i].onVideoReset()
                }
            }
        }, 300L)
    }

    override fun finish() {
        _clear_video()
        super.finish()
    }

    /**
     * No runtime permissions are requested, since the returned list is empty.
     */
    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }


    /**
     * 预览适配器
     */
    inner class _pager_adapter : PagerAdapter() {

        override fun getCount(): Int {
            // Counts zero pages when the list is null.
            return _list?.size ?: 0
        }

        /**
         * instantiateItem returns the inflated page view itself as the key, so identity with the
         * view is the match.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            /**
             * 将view传入进行判断
             */
            return view == obj
        }

        /**
         * Builds one page and decides image or video from the item's _image flag. A missing item
         * counts as video with an empty path.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = View.inflate(
                this@PreImageVideoViewActivity, R.layout.activity_preview_image_video_item, null)
            val image = view.findViewById<View>(R.id._preview_image_item_src) as ImageView
            val video = view.findViewById<View>(R.id._preview_image_item_video) as LandLayoutNoFullVideo
            _play.add(video)
            val position_text = view.findViewById<View>(R.id._preview_image_item_position) as TextView
            // Label is one-based, for example position 2 of 7 items shows "3 / 7".
            position_text.text = "${position + 1} / ${_list?.size ?: 0}"
            val is_image = _list?.get(position)?._image ?: false
            val url = _list?.get(position)?._path ?: ""
            if (is_image) {
                // 图片
                image.visibility = View.VISIBLE
                video.visibility = View.GONE
                Glide.with(this@PreImageVideoViewActivity).load(_list?.get(position)?._path)
                    .apply(RequestOptions().fallback(R.mipmap.image_error_default)
                        .error(R.mipmap.image_error_default)).into(image)
                // Image pages get no click handler on their hidden video view.
                video.setOnClickListener(null)
            } else {
                _video_play = video
                // 视频
                image.visibility = View.GONE
                video.visibility = View.VISIBLE

                // 封面
                var has_thumb_image = false
                val thumb_image = ImageView(this@PreImageVideoViewActivity)
                // Any path containing an http or https scheme counts as remote and uses
                // IjkPlayerManagerNew. Everything else is treated as a local file and uses
                // SystemPlayerManager.
                if (url.contains("https://") || url.contains("http://")) {
                    // The player manager is chosen through the static PlayerFactory before build,
                    // so it applies to players built after this call.
                    PlayerFactory.setPlayManager(IjkPlayerManagerNew::class.java)
                    // 加载网络视频封面
                    ImageUtil.getIns()._load_http_image_none(
                        "$url?vframe/jpg/offset/0",
                        thumb_image)
                    has_thumb_image = true
                } else {
                    // Local branch: a missing file falls back to an image view with the video
                    // error drawable, and no player is configured for that page.
                    PlayerFactory.setPlayManager(SystemPlayerManager::class.java)
                    // 加载本地视频封面
                    if (!File(url).exists()) {
                        image.visibility = View.VISIBLE
                        video.visibility = View.GONE
                        Glide.with(this@PreImageVideoViewActivity)
                            .load(_list?.get(position)?._path)
                            .apply(RequestOptions().fallback(R.mipmap.video_error_default)
                                .error(R.mipmap.video_error_default)).into(image)
                    } else {
                        Glide.with(this@PreImageVideoViewActivity).load(Uri.fromFile(File(url)))
                            .into(thumb_image)
                        has_thumb_image = true
                    }
                }

                // Players are only configured when a cover was queued, which leaves out local
                // paths whose file does not exist.
                if (has_thumb_image) {
                    // 设置全屏按钮
                    _orientation_util = OrientationUtils(
                        this@PreImageVideoViewActivity,
                        _video_play)
                    // 关闭自动旋转
                    _orientation_util?.isEnable = false
                    // Touch gestures and auto-rotation are off. With startAfterPrepared and
                    // startPlayLogic below, the video of the page shown starts at once; offscreen
                    // pages within the limit of 4 wait, since all share one player.
                    GSYVideoOptionBuilder().setIsTouchWiget(false).setRotateViewAuto(false)
                        .setLockLand(false).setShowFullAnimation(false)
                        .setNeedLockFull(true)
                        .setSeekRatio(1f).setThumbImageView(thumb_image).setUrl(url)
                        .setStartAfterPrepared(true).setCacheWithPlay(true).setVideoAllCallBack(object : GSYSampleCallBack() {
                            // Restores the portrait orientation after the user leaves full screen.
                            override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                                super.onQuitFullscreen(url, *objects)
                                // 退出全屏时恢复竖屏
                                _orientation_util?.backToProtVideo()
                            }
                        })
                        .setGSYVideoProgressListener(GSYVideoProgressListener { _, _, _, _ -> }).build(_video_play as StandardGSYVideoPlayer?)
                    // Forces the cover visible so the page shows a frame before playback starts.
                    if (_video_play != null && _video_play!!.thumbImageView != null) {
                        _video_play!!.thumbImageView.visibility = View.VISIBLE
                    }
                    // Compared with the pager's current item so only the page on screen
                    // auto-starts; other pages built within the offscreen limit stay on their
                    // cover.
                    if (position == _preview_image_pager.currentItem) _video_play?.startPlayLogic()
                }
            }
            container.addView(view)
            return view
        }

        /**
         * Pauses and resets every tracked player, not just the one being removed, before detaching
         * the page view.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // 暂停视频播放
            _clear_video()
            container.removeView(obj as View)
        }
    }
}
