/*
 * Bridges JavaScript calls from the estimate web page to native screens, toasts and media capture
 * on the hosting EstimateWaitWebActivity. Every exposed method wraps its work in doAsync plus
 * uiThread, so it leaves the JavaScript bridge thread and runs on the main thread, where
 * activities are started and toasts shown. The activity reference set at construction is the only
 * shared state; each method reaches it through safe calls, so a null activity makes page and
 * preview calls do nothing. Incoming strings such as comma-separated ids, JSON models and index
 * text are turned into intent extras here.
 */
package com.cytarix.org.util.web

import android.content.Context
import android.webkit.JavascriptInterface
import com.cytarix.org.estimate.EstimateWaitWebActivity
import com.cytarix.org.interact.info.InteractInfoActivity
import com.cytarix.org.place.folder.first.PlaceFolderFirstListActivity
import com.cytarix.org.place.list.PlaceListActivity
import com.cytarix.org.util.preview.PreviewFileWebActivity
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity
import java.io.File
import java.io.Serializable
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import qqkj.qqkj_library.network.parser.json.JsonUtil

class HzkjJSMethod(_activity : EstimateWaitWebActivity?)
{
    /**
     * parent Activity
     */
    internal var _estimate_wait_activity : EstimateWaitWebActivity? = null

    init
    {
        // Kept for the object's whole life; each bridge method starts screens, shows toasts or
        // calls capture methods through it.
        this._estimate_wait_activity = _activity
    }

    /**
     * opens the place list; _ids is a comma separated id list
     */
    @JavascriptInterface
    fun _estimate_web_to_place_list(_inst_id : String? , _dir_id : String?, _ids : String?, _title : String?)
    {
        doAsync {
            uiThread {
                var _id_array = ArrayList<String>()
                // A null or empty string leaves the list empty, so the "_ids" extra is always a
                // list; "a,b" gives [a, b], and "a,,b" keeps an empty middle entry.
                if (!_ids.isNullOrEmpty()) _id_array.addAll(_ids.split(","))
                _estimate_wait_activity?.startActivity<PlaceListActivity>(
                    "_inst_id" to _inst_id,
                    "_dir_id" to _dir_id,
                    "_activity_title" to _title,
                    "_web" to true, "_ids" to _id_array)
            }
        }
    }

    /**
     * opens the first level folder list
     */
    @JavascriptInterface
    fun _estimate_web_to_folder_list(_inst_id : String? , _ids : String?, _type : String?)
    {
        doAsync {
            uiThread {
                // Unlike the place list, _ids is forwarded as the raw comma-separated string, not
                // split.
                _estimate_wait_activity?.startActivity<PlaceFolderFirstListActivity>(
                    "_inst_id" to _inst_id,
                    "_ids" to _ids,
                    "_type" to _type)
            }
        }
    }

    /**
     * opens the interact detail page for the given json model
     */
    @JavascriptInterface
    fun _estimate_web_to_interact_info(_info_json : String?)
    {
        doAsync {
            uiThread {
                // The JSON text is mapped onto a new ObjModel through JsonUtil; the result is then
                // cast to Serializable so it can be put into the intent.
                var _data  = JsonUtil.getIns()._get_json_to_object(_info_json,
                    EstimateInteractListModel.MsgModel.ObjModel())
                _estimate_wait_activity?.startActivity<InteractInfoActivity>("_info_model" to (_data as Serializable))
            }
        }
    }

    /**
     * for js toast
     */
    @JavascriptInterface
    fun _base_get_toast(_message : String?, _success : Boolean)
    {
        doAsync {
            uiThread {
                _estimate_wait_activity?.let {
                    _js_toast(it,_message , _success)
                }
            }
        }
    }

    /**
     * toast, error style when _success is false
     */
    fun _js_toast(_context : Context, _message : String?,_success : Boolean)
    {
        // A null message is shown as an empty string.
        if (_success) _hzkj_toast(_context,_message?:"")
        else _hzkj_toast_error(_context,_message?:"")
    }

    /**
     * for js camera
     */
    @JavascriptInterface
    fun _base_get_camera()
    {
        doAsync {
            uiThread {
                _estimate_wait_activity?._get_camera()
            }
        }
    }

    /**
     * for js video
     */
    @JavascriptInterface
    fun _base_get_video()
    {
        doAsync {
            uiThread {
                _estimate_wait_activity?._get_video()
            }
        }
    }

    /**
     * for js preview; remote urls and existing local files are opened by _type
     */
    @JavascriptInterface
    fun _preview_file(_path : String? , _type : String?)
    {
        doAsync {
            uiThread {
                var activity = _estimate_wait_activity
                // Three outcomes: no path gives an error toast; a web address or an existing local
                // file is opened by type; anything else gives a different error toast.
                if (_path.isNullOrEmpty())
                {
                    _hzkj_toast_error(activity,"\u9884\u89c8\u5931\u8d25\uff0c\u8bf7\u5148\u4e0a\u4f20\u8be5\u6587\u4ef6")
                }
                else if (_path.contains("https://") || _path.contains("http://") || File(_path).exists())
                {
                    // Only "file", "image", "video" and "mp3" open a screen; any other _type,
                    // including null, does nothing and shows no toast.
                    when(_type)
                    {
                        "file" -> activity?.startActivity<PreviewFileWebActivity>(
                            PreviewFileWebActivity._FILE_PATH to _path)
                        "image" -> activity?.startActivity<PreImageViewActivity>(
                            PreImageViewActivity._POSITION_NAME to 0,
                            PreImageViewActivity._ARRAY_NAME to arrayOf(_path))
                        "video", "mp3" -> activity?.startActivity<VideoPlayActivity>(
                            "_video_path" to _path)
                    }
                }
                else
                {
                    _hzkj_toast_error(activity,"\u9884\u89c8\u5931\u8d25\uff0c\u5f53\u524d\u624b\u673a\u6ca1\u6709\u8be5\u6587\u4ef6")
                }
            }
        }
    }

    @JavascriptInterface
    fun _preview_image_list(_index : String? , _pic_json : String?)
    {
        doAsync {
            uiThread {
                var activity = _estimate_wait_activity
                // Null or empty JSON text is reported before any parsing happens.
                if (_pic_json.isNullOrEmpty())
                {
                    _hzkj_toast_error(activity,"\u6587\u4ef6\u8def\u5f84\u9519\u8bef\uff0c\u6587\u4ef6\u4e0d\u5b58\u5728")
                }

                else
                {
                    // Each array element needs a boolean "_image" and a string "_path" field, and
                    // each becomes one PreImageVideoListModel.
                    var _array = JSONArray(_pic_json)
                    var _data = ArrayList<PreImageVideoListModel>()
                    for (i in 0 until _array.length())
                    {
                        var _pre = PreImageVideoListModel(_array.getJSONObject(i)
                            .getBoolean("_image"), _array.getJSONObject(i)
                            .getString("_path"))
                        _data.add(_pre)
                    }
                    // An empty array such as "[]" parses fine but yields no items, so it gets the
                    // same error toast as missing JSON.
                    if (_data.size == 0)
                    {
                        _hzkj_toast_error(activity,"\u6587\u4ef6\u8def\u5f84\u9519\u8bef\uff0c\u6587\u4ef6\u4e0d\u5b58\u5728")
                    }
                    else activity?.startActivity<PreImageVideoViewActivity>(
                        PreImageVideoViewActivity._POSITION_NAME to (_index?.toIntOrNull()?:0),
                        PreImageVideoViewActivity._ARRAY_NAME to _data)
                }
            }
        }
    }

    /**
     * for js gps; does nothing
     */
    @JavascriptInterface
    fun _base_get_gps()
    {
        doAsync {
            uiThread {

            }
        }
    }

    @JavascriptInterface
    fun _base_activity_finish()
    {
        doAsync {
            uiThread {
                _estimate_wait_activity?.let {
                    // The toast is shown on the activity before it finishes.
                    _hzkj_toast(it,"\u64cd\u4f5c\u6210\u529f")
                    it.finish()
                }
            }
        }
    }
}
