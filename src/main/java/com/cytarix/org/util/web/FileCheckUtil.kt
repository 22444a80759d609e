/*
 * Decides from a link's suffix whether it should open in a dedicated viewer instead of the web
 * page, and starts that viewer. Images go to PreImageViewActivity as a one-item array. Office and
 * PDF files on the file host are loaded into the given WebView through an online preview page. mp3
 * and wma files go to any app that handles audio through ACTION_VIEW, and video suffixes go to
 * VideoPlayActivity. The Boolean result tells callers whether the link was taken over.
 */
package com.cytarix.org.util.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

object FileCheckUtil {
    /**
     * Matching compares the end of the whole string and is case-sensitive. A name ending in .JPG,
     * or a URL with a query after the suffix, therefore matches nothing and returns false.
     */
    fun getFileIntent(context: Context, path: String,webView: WebView?): Boolean {
        val hasGonePage: Boolean

        //jpg,png,jpeg,bmp,gif
        if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") || path.endsWith(".bmp") || path.endsWith(".gif")) {
            // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity. Position 0
            // points at the single path in the array.
            context.startActivity(
                Intent(context, PreImageViewActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(PreImageViewActivity._POSITION_NAME,0)
                    .putExtra(PreImageViewActivity._ARRAY_NAME,arrayOf(path)).putExtra("url",path)
            )
            //doc\ppt\xls\pdf 在线预览
        } else if ((path.startsWith("http://res.filehost.example") || path.startsWith("https://res.filehost.example"))  && (path.endsWith(".doc") || path.endsWith(".docx") || path.endsWith(".xls") || path.endsWith(
                ".xlsx"
            ) || path.endsWith(".wps") || path.endsWith(".et") || path.endsWith(
                ".pdf"
            ) || path.endsWith(".ppt") || path.endsWith(
                ".pptx"
            ) || path.endsWith(".pps") || path.endsWith(".dps"))
        ) {
            // An https file adds ssl=1 to the preview URL. If webView is null, nothing is loaded,
            // yet the method still returns true.
            if (path.contains( "https://")){
                //在线预览 查看
                webView?.loadUrl("https://ow365.cn/?i=YOUR_OW365_ID&ssl=1&furl=$path")
            }else{
                //在线预览 查看
                webView?.loadUrl("https://ow365.cn/?i=YOUR_OW365_ID&furl=$path")
            }
            //mp3|wma 使用系统自带播放器
        } else if (path.endsWith(".mp3") || path.endsWith(".wma")) {
            //声音
            val it = Intent("android.intent.action.VIEW").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.putExtra("oneshot", 0)
            it.putExtra("configchange", 0)
            val url = Uri.parse(path)
            // setDataAndType is used because calling setData and setType separately would each
            // clear the other's value.
            it.setDataAndType(url, "audio/*")
            context.startActivity(it)
            //wmv|mp4|flv|rmvb|avi|swf|
        } else if (path.endsWith(".wmv") || path.endsWith(".mp4") || path.endsWith(".flv") || path.endsWith("rmvb") || path.endsWith(
                "avi"
            ) || path.endsWith(".swf")
        ) {
            // Video opens in the in-app player, unlike audio, which is handed to an external app.
            context.startActivity(
                Intent(
                    context,
                    VideoPlayActivity::class.java
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(
                        VideoPlayActivity._VIDEO_PATH,
                        path
                    )
            )
        } else {
            // Nothing is started here, so the caller can let the WebView handle the link normally.
            return false
        }
        // Reached only after a matched branch, so every recognised suffix yields true.
        hasGonePage = true

        return hasGonePage
    }

}
