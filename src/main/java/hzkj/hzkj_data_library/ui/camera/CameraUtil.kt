/*
 * Launches PictureSelector galleries and cameras for images or videos and returns the picked media
 * to the calling activity. Most launchers first pass a permission list to PermissionUtil._request
 * and open the picker only when that returns true. Image launchers also attach a Luban compression
 * engine that reports one compressed path, or null, per source file. Every launcher delivers
 * results to the activity's onActivityResult under PictureConfig.CHOOSE_REQUEST, where _get_result
 * turns the intent back into LocalMedia items. @Synchronized serializes calls on one instance
 * only, and the picker itself runs asynchronously after the call returns.
 */
package hzkj.hzkj_data_library.ui.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionConfig
import hzkj.hzkj_data_library.ui.glide.GlideEngine
import hzkj.hzkj_data_library.ui.permission.PermissionUtil
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File

class CameraUtil {

    constructor()

    /**
     * Video gallery with a camera tile, multi-select of 1 to _max clips, three columns and
     * recording capped at 300 seconds.
     */
    @Synchronized
    fun _get_video_all(_context: Activity, _max: Int) {
        // Read permissions that PictureSelector derives for video on the running device, copied
        // into a mutable list for PermissionUtil.
        val _list = ArrayList(
            PermissionConfig.getReadPermissionArray(_context, SelectMimeType.ofVideo()).toList()
        )
        // The gallery opens only when _request returns true; otherwise this call launches nothing.
        if (PermissionUtil._request(_context, _list,
                "当前", "相机、读取相册、存储"
            )
        ) {
            PictureSelector.create(_context)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)
                .setMaxSelectNum(_max)
                .setMinSelectNum(1)
                .setImageSpanCount(3)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setRecordVideoMaxSecond(300)
                .isPreviewVideo(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    /**
     * Image gallery with a camera tile in the grid, multi-select up to _max images, GIFs hidden
     * and no preview step. Each chosen image goes through Luban before it is returned.
     */
    @Synchronized
    fun _get_image_all(_context: Activity, _max: Int) {
        val _list = ArrayList(
            PermissionConfig.getReadPermissionArray(_context, SelectMimeType.ofImage()).toList()
        )
        // CAMERA goes to index 0 so that it is requested together with the read permissions, since
        // the grid offers a camera tile.
        _list.add(0, Manifest.permission.CAMERA)
        if (PermissionUtil._request(_context, _list,
                "当前", "相机、读取相册、存储"
            )
        ) {
            // ignoreBy(100) makes Luban skip files under 100 KB, so small images keep their
            // original path.
            PictureSelector.create(_context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)
                .setMaxSelectNum(_max)
                .setImageSpanCount(3)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isPreviewImage(false)
                .isGif(false)
                .setCompressEngine(CompressFileEngine { context, source, call ->
                    Luban.with(context)
                        .load(source)
                        .ignoreBy(100)
                        .setCompressListener(object : OnNewCompressListener {
                            override fun onStart() {

                            }

                            // Hands the compressed path for this source back to PictureSelector; a
                            // null compressFile forwards null.
                            override fun onSuccess(source: String?, compressFile: File?) {
                                if (call != null) {
                                    call.onCallback(source, compressFile?.absolutePath)
                                }
                            }

                            // On failure null is reported as the compressed path, so each source
                            // still gets exactly one callback when call is present.
                            override fun onError(source: String?, e: Throwable?) {
                                if (call != null) {
                                    call.onCallback(source, null)
                                }
                            }
                        }).launch()
                })
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    /**
     * Like _get_image_all, but without the camera tile and with the selection mode taken from
     * _pic_model, which setSelectionMode expects to be a SelectModeConfig value such as SINGLE or
     * MULTIPLE.
     */
    @Synchronized
    fun _get_image_picker(_context: Activity, _pic_model: Int, _max: Int) {
        val _list = ArrayList(
            PermissionConfig.getReadPermissionArray(_context, SelectMimeType.ofImage()).toList()
        )
        _list.add(0, Manifest.permission.CAMERA)
        if (PermissionUtil._request(_context, _list,
                "当前", "读取相册"
            )
        ) {
            PictureSelector.create(_context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(false)
                .setMaxSelectNum(_max)
                .setImageSpanCount(3)
                .setSelectionMode(_pic_model)
                .isPreviewImage(false)
                .isGif(false)
                .setCompressEngine(CompressFileEngine { context, source, call ->
                    Luban.with(context)
                        .load(source)
                        .ignoreBy(100)
                        .setCompressListener(object : OnNewCompressListener {
                            override fun onStart() {

                            }

                            override fun onSuccess(source: String?, compressFile: File?) {
                                if (call != null) {
                                    call.onCallback(source, compressFile?.absolutePath)
                                }
                            }

                            override fun onError(source: String?, e: Throwable?) {
                                if (call != null) {
                                    call.onCallback(source, null)
                                }
                            }
                        }).launch()
                })
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    /**
     * Opens the camera directly for one photo, checking only the CAMERA permission.
     * forResultActivity returns the shot to the calling activity under CHOOSE_REQUEST after the
     * same Luban compression.
     */
    @Synchronized
    fun _get_image_camera(_context: Activity, _pic_model: Int, _max: Int) {
        if (PermissionUtil._request(_context, java.util.ArrayList<String>().apply {
                add(Manifest.permission.CAMERA)
            },
                "当前", "相机"
            )
        ) {
            PictureSelector.create(_context)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(CompressFileEngine { context, source, call ->
                    Luban.with(context)
                        .load(source)
                        .ignoreBy(100)
                        .setCompressListener(object : OnNewCompressListener {
                            override fun onStart() {

                            }

                            override fun onSuccess(source: String?, compressFile: File?) {
                                if (call != null) {
                                    call.onCallback(source, compressFile?.absolutePath)
                                }
                            }

                            override fun onError(source: String?, e: Throwable?) {
                                if (call != null) {
                                    call.onCallback(source, null)
                                }
                            }
                        }).launch()
                })
                .forResultActivity(PictureConfig.CHOOSE_REQUEST)
        }
    }

    /**
     * Behaves the same as _get_image_camera, step for step.
     */
    @Synchronized
    fun _get_image_only_camera(_context: Activity, _pic_model: Int, _max: Int) {
        if (PermissionUtil._request(_context, java.util.ArrayList<String>().apply {
                add(Manifest.permission.CAMERA)
            },
                "当前", "相机"
            )
        ) {
            PictureSelector.create(_context)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(CompressFileEngine { context, source, call ->
                    Luban.with(context)
                        .load(source)
                        .ignoreBy(100)
                        .setCompressListener(object : OnNewCompressListener {
                            override fun onStart() {

                            }

                            override fun onSuccess(source: String?, compressFile: File?) {
                                if (call != null) {
                                    call.onCallback(source, compressFile?.absolutePath)
                                }
                            }

                            override fun onError(source: String?, e: Throwable?) {
                                if (call != null) {
                                    call.onCallback(source, null)
                                }
                            }
                        }).launch()
                })
                .forResultActivity(PictureConfig.CHOOSE_REQUEST)
        }
    }

    /**
     * Video gallery whose selection mode comes from _pic_model, with 1 to _max items, recording
     * capped at 60 seconds, and clips shorter than 1 second filtered out of the grid.
     */
    @Synchronized
    fun _get_video_picker(_context: Activity, _pic_model: Int, _max: Int) {
        PictureSelector.create(_context)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(_max)
            .setMinSelectNum(1)
            .setImageSpanCount(3)
            .setSelectionMode(_pic_model)
            .setRecordVideoMaxSecond(60)
            .setFilterVideoMinSecond(1)
            .isPreviewVideo(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Checks video read permissions, then opens a video gallery without a camera tile. Unlike
     * _get_video_picker, it sets no minimum count and no minimum duration filter.
     */
    @Synchronized
    fun _get_only_video_picker(_context: Activity, _pic_model: Int, _max: Int) {
        val _list = ArrayList(
            PermissionConfig.getReadPermissionArray(_context, SelectMimeType.ofVideo()).toList()
        )
        if (PermissionUtil._request(_context, _list,
                "当前", "相机、读取相册、存储"
            )
        ) {
            PictureSelector.create(_context)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(false)
                .setMaxSelectNum(_max)
                .setImageSpanCount(3)
                .setSelectionMode(_pic_model)
                .setRecordVideoMaxSecond(60)
                .isPreviewVideo(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    /**
     * Records a single video straight from the camera, capped at 60 seconds, and returns it to the
     * activity under CHOOSE_REQUEST.
     */
    @Synchronized
    fun _get_video_camera(_context: Activity, _pic_model: Int, _max: Int) {
        PictureSelector.create(_context)
            .openCamera(SelectMimeType.ofVideo())
            .setRecordVideoMaxSecond(60)
            .forResultActivity(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Call from onActivityResult when requestCode equals PictureConfig.CHOOSE_REQUEST. It returns
     * the media list parsed from the intent, or null when no intent arrived.
     */
    fun _get_result(_intent: Intent?): List<LocalMedia>? {
        return if (_intent != null) PictureSelector.obtainSelectorList(_intent) else null
    }
}
