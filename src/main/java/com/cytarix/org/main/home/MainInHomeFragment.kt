/*
 * Drives the home screen: it inflates one layout, sets up three recycler lists and starts
 * presenter requests whose callbacks fill the banner, the menu grid and the waiting and history
 * estimate lists. The menu is built once at startup with empty badges and rebuilt after the counts
 * arrive. The upload-list callback computes a size badge and then requests the place count, whose
 * callback rebuilds the menu with both badges. The waiting and history lists share one callback,
 * told apart by _load_estimate_level. The history request is chained from the waiting-list
 * callback and only for user flag "1".
 */
package com.cytarix.org.main.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.cytarix.org.R
import com.cytarix.org.util.kb.SizeConverter

import hzkj.hzkj_data_library.base.global.get_user_app_title
import hzkj.hzkj_data_library.base.global.get_user_flag
import hzkj.hzkj_data_library.base.global.get_user_sys
import hzkj.hzkj_data_library.base.global._presenter_banner_info
import hzkj.hzkj_data_library.base.global._presenter_estimate_list
import hzkj.hzkj_data_library.base.global._presenter_estimate_place_count_info
import hzkj.hzkj_data_library.base.global._presenter_estimate_upload_list
import hzkj.hzkj_data_library.data.entity.count.CountModel
import hzkj.hzkj_data_library.data.entity.estimate.estimate.EstimateListModel
import hzkj.hzkj_data_library.data.entity.estimate.upload.EstimateUploadListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseCountInterface
import hzkj.hzkj_data_library.data.view.estimate.banner.ViewEstimateBannerInterface
import hzkj.hzkj_data_library.data.view.estimate.estimate.ViewEstimateListInterface
import hzkj.hzkj_data_library.data.view.estimate.upload.ViewEstimateUploadListInterface

import java.io.File

import kotlinx.android.synthetic.main.fragment_home_layout_kt.view.*

import qqkj.qqkj_library.imageload.ImageUtil

class MainInHomeFragment : Fragment(),
        ViewEstimateBannerInterface,
        ViewEstimateListInterface,
        ViewEstimateUploadListInterface,
        ViewBaseCountInterface
{

    // Holds the inflated root so that later onCreateView calls return the same view instead of
    // inflating again.
    private var _view: View? = null

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this._view ?: let {
            _view = _inflater.inflate(R.layout.fragment_home_layout_kt, container, false)
        }
        return _view
    }

    // This runs after onCreateView, so the fragment's view already exists for the non-null calls
    // in _init_view.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        _init_view(_view)
    }

    private fun _init_view(_view: View?) {
        // With nested scrolling off, these lists hand scrolling to their parent instead of
        // scrolling on their own.
        view!!._home_menu_recycler.setNestedScrollingEnabled(false)
        view!!._home_menu_recycler.layoutManager = GridLayoutManager(activity,3)
        view!!._home_estimate_wait_recycler.setNestedScrollingEnabled(false)
        view!!._home_estimate_wait_recycler.layoutManager = LinearLayoutManager(activity)
        view!!._home_estimate_history_recycler.setNestedScrollingEnabled(false)
        view!!._home_estimate_history_recycler.layoutManager = LinearLayoutManager(activity)
        view!!._home_menu_title.text = get_user_app_title()
        // The history section and the banner start hidden. Only a successful history response or
        // the banner callback makes them visible.
        view!!._home_estimate_history_layout.visibility = View.GONE
        view!!._home_menu_banner.visibility = View.GONE
        _get_banner()
        // This builds the menu at once with empty badge texts. The badge chain started on the next
        // line rebuilds it when the counts come back.
        _get_menu_list()
        _get_upload_estimate_list_data()
        _get_estimate_wait_list_data()
    }

    /**
     * 获取 Banner 信息
     */
    private var _br_tag: Boolean = true

    fun _get_banner() {
        _presenter_banner_info(this)._get_banner_info()
    }

    // On success, _model is handed to the image loader as the image source, with a drawable
    // placeholder. On failure, a bundled banner image is shown instead. Either way, the banner
    // then fades in.
    override fun _get_banner_info(_result: Boolean, _interface_name: String, _model: String?, _error: String?) {
        // An answer that comes after the user left (the view is gone) is dropped.
        if (view == null) return
        if (_result) {
            ImageUtil.getIns()._load_http_image_none(_model, view!!._home_menu_banner, R.drawable.shape_login_binder_bg)
        } else {
            view!!._home_menu_banner.setImageResource(R.mipmap.main_home_banner)
        }
        // Alpha is set to 0 before the view is made visible, so the banner appears fully
        // transparent and fades to opaque over 1000 ms instead of flashing in.
        view!!._home_menu_banner.alpha = 0f
        view!!._home_menu_banner.visibility = View.VISIBLE
        view!!._home_menu_banner.animate().alpha(1.0f)
            .setDuration(1000)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // This uses safe calls because the fragment's view may be gone by the time the
                    // animation ends.
                    view?._home_menu_banner?.visibility = View.VISIBLE
                }
            })
    }


    /*
     *  获取待上传列表个数
     */
    fun _get_upload_estimate_list_data() {
        // Before the view exists (the host resumes first) the badges wait for _init_view.
        if (view == null) return
        // A null user flag is sent as an empty string. The callback continues the badge chain.
        _presenter_estimate_upload_list(this)._get_estimate_upload_list("2",get_user_flag() ?: "")
    }

    // Adds up the size of every entry whose local_path still exists on disk and skips entries
    // whose file is gone. For example, entries of 1024, 2048 and 512 with the middle file missing
    // give 1536, which SizeConverter.BTrim formats inside parentheses. When no file exists or the
    // request fails, the badge is empty, so the menu hides the remark.
    override fun _get_estimate_upload_list(_result: Boolean,
                                           _interface_name: String,
                                           _model: ArrayList<EstimateUploadListModel.MsgModel.ObjModel>,
                                           _error: String?,
                                           _page: Int?,
                                           _refresh: Boolean?,
                                           _other: HashMap<String, Any>?) {
        var _had: Boolean = false
        var _size: Long = 0L
        if (_result) {
            _model.forEachIndexed { index, objModel ->
                var _file = File(objModel.local_path)
                if (_file.exists()) {
                    _size += objModel.size
                    _had = true
                }
            }
        }
        if (_had)
            _menu_file_text = "(${SizeConverter.BTrim.convert(_size)})"
        else
            _menu_file_text = ""
        // The place count is requested only after the upload badge is set. Its callback then
        // rebuilds the menu once with both badges current.
        _get_place_count()
    }


    /*
     * 获取待归档总数
     */
    private fun _get_place_count() {
        _presenter_estimate_place_count_info(this)
                ._get_place_count_info()
    }

    // A null obj counts as 0. A positive count becomes a spaced badge, so obj 5 gives "( 5 )".
    // Zero, null or a failed request clears the badge. Every path then rebuilds the menu.
    override fun _get_count(_result: Boolean, _interface_name: String, _model: CountModel.MsgModel?, _error: String?) {
        if (_result) {
            if ((if (_model?.obj != null) _model?.obj!!.toInt() else 0) > 0)
                _menu_place_file_text = "( ${_model?.obj} )"
            else
                _menu_place_file_text = ""
        } else _menu_place_file_text = ""
        _get_menu_list()
    }


    /**
     * 获取 menu-list
     */
    private var _menu_list = arrayListOf<MenuListModel>()
    // Both badge texts persist between callbacks, so each menu rebuild uses the latest value of
    // each.
    private var _menu_file_text = ""
    private var _menu_place_file_text = ""

    // Clears and refills the menu from the user's sys and flag values. A sys or flag that matches
    // no branch, including null, which becomes an empty string, leaves the menu empty. The labels
    // added here are matched literally in MainInHomeMenuAdapter's click handler, so renaming one
    // here breaks its navigation.
    private fun _get_menu_list() {
        _menu_list.clear()
        when(get_user_sys() ?: ""){
            "hb" -> {
                when(get_user_flag() ?: ""){
                    "0" -> {
                        _menu_list.add(MenuListModel("历史评估","", R.mipmap.home_history_icon))
                        _menu_list.add(MenuListModel("等待上传",_menu_file_text, R.mipmap.home_upload_icon))
                    }
                    "1" -> {
                        // Only flag "1" gets the entry that shows the place-count badge. Flag "0"
                        // shows just the upload badge.
                        _menu_list.add(MenuListModel("等待归档",_menu_place_file_text, R.mipmap.home_place_icon))
                        _menu_list.add(MenuListModel("等待上传",_menu_file_text, R.mipmap.home_upload_icon))
                        _menu_list.add(MenuListModel("操作记录","", R.mipmap.home_record_icon))
                        _menu_list.add(MenuListModel("指标观摩","", R.mipmap.home_view_icon))
                    }
                }
            }
            "gd" -> {
                when(get_user_flag() ?: ""){
                    "0" -> {
                        _menu_list.add(MenuListModel("历史评估","", R.mipmap.home_history_icon))
                        _menu_list.add(MenuListModel("等待上传",_menu_file_text, R.mipmap.home_upload_icon))
                    }
                    "1" -> {
                        _menu_list.add(MenuListModel("等待归档",_menu_place_file_text, R.mipmap.home_place_icon))
                        _menu_list.add(MenuListModel("等待上传",_menu_file_text, R.mipmap.home_upload_icon))
                        _menu_list.add(MenuListModel("操作记录","", R.mipmap.home_record_icon))
                    }
                }
            }
        }
        // A new adapter is assigned on every rebuild instead of updating the old one. The safe
        // call makes this a no-op when the view is gone.
        view?._home_menu_recycler?.adapter = MainInHomeMenuAdapter(activity,_menu_list, R.layout.layout_main_menu_item)
    }

    
    /*
     * 获取 待完成/已完成
     */
    private fun _get_estimate_wait_list_data() {
        // The level is set before the request so the shared callback knows which section the
        // result belongs to. Level "1" sends "1" to the presenter, while level "2" sends "0".
        _load_estimate_level = "1"
        _presenter_estimate_list(this)._get_estimate_list("1")
    }

    private fun _get_estimate_history_list_data() {
        _load_estimate_level = "2"
        _presenter_estimate_list(this)._get_estimate_list("0")
    }

    // "1" marks the waiting list and "2" marks the history list. Only the two request methods
    // above change it.
    private var _load_estimate_level = "1"

    override fun _get_estimate_list(_result: Boolean,
                                    _interface_name: String,
                                    _model: ArrayList<EstimateListModel.MsgModel.ObjModel>,
                                    _error: String?,
                                    _page: Int?,
                                    _refresh: Boolean?,
                                    _other: HashMap<String, Any>?) {
        // History is only requested from inside the waiting-list branch. So the two requests never
        // overlap, and the level is not switched while a result is pending. An answer that comes
        // after the user left (the view is gone) is dropped.
        if (view == null) return
        // In each branch, success shows the section with its item count and a fresh adapter, and
        // failure hides it.
        when(_load_estimate_level){
            "1" -> {
                if (_result) {
                    view!!._home_estimate_wait_layout.visibility = View.VISIBLE
                    view!!._home_estimate_wait_count.text = _model.size.toString()
                    view!!._home_estimate_wait_recycler.adapter = MainInHomeEstimateAdapter(activity,_model, R.layout.item_home_estimate_list_layout_kt)
                } else if (!_result){
                    view!!._home_estimate_wait_layout.visibility = View.GONE
                }
                // The history request follows the waiting result whether it succeeded or failed,
                // but only for flag "1". For other flags the history section stays hidden from
                // _init_view.
                if (get_user_flag() == "1")
                    _get_estimate_history_list_data()
            }
            "2" -> {
                if (_result) {
                    view!!._home_estimate_history_layout.visibility = View.VISIBLE
                    view!!._home_estimate_history_count.text = _model.size.toString()
                    view!!._home_estimate_history_recycler.adapter = MainInHomeEstimateAdapter(activity,_model, R.layout.item_home_estimate_list_layout_kt)
                } else if (!_result){
                    view!!._home_estimate_history_layout.visibility = View.GONE
                }
            }
        }
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }
}
