/*
 * Shows one interaction question passed in by the launching Intent, with its title, its indicator,
 * its text and picture grid, and loads the list of replies to it. onCreate reads the model first,
 * builds the views from it, then registers a broadcast receiver and fetches the replies. The
 * presenter answers through the _get_estimate_interact_reply_list callback, which swaps between
 * the reply list and the error view. Long question text starts cut to 200 characters; onClick
 * toggles between that and the full text. The receiver refetches replies when its broadcast
 * arrives and is unregistered in onDestroy.
 */
package com.cytarix.org.interact.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.cytarix.org.R
import com.cytarix.org.interact.reply.add.InteractReplyAddActivity
import com.cytarix.org.util.user.CheckUserInfo

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_estimate_interact_reply_list
import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractListModel
import hzkj.hzkj_data_library.data.entity.estimate.interact.EstimateInteractReplyListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.data.view.estimate.interact.ViewEstimateInteractReplyListInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_interact_info_layout_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

class InteractInfoActivity : BaseAllNoAutoActivity(), View.OnClickListener, ViewEstimateInteractReplyListInterface
{
    private val _activity_title = "详情"
    // Ensures onDestroy() unregisters the receiver once.
    private var _br_tag:Boolean = true

    // Any broadcast under the "_get_interact_reply_list" name reloads the reply list, so the
    // screen refreshes without being recreated.
    private val _br = object : BroadcastReceiver()
    {
        override fun onReceive(context:Context?, intent:Intent?)
        {
            _get_interact_reply_list()
        }
    }
    private var _info_model:EstimateInteractListModel.MsgModel.ObjModel? = null
    // True while the full question text and the picture grid are shown after the toggle has been
    // pressed.
    private var _show_content = false
    private var _adapter:InteractInfoReplyListAdapter? = null

    override fun onCreate(savedInstanceState:Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Must run before _init_view, which reads _info_model to fill every field.
        _init_bundle()
        _init_view()
        CheckUserInfo._check_user_id(this)
        // Registered before the first fetch, so a broadcast sent while that request runs still
        // triggers a reload.
        BroadCastUtil.getIns(this)._get_broadcast("_get_interact_reply_list", _br)
        _get_interact_reply_list()
    }

    private fun _init_bundle()
    {
        _info_model = intent.getSerializableExtra("_info_model") as EstimateInteractListModel.MsgModel.ObjModel
        if (_info_model == null)
        {
            _hzkj_toast_error(this, "参数错误，请联系管理员")
            finish()
        }
    }

    private fun _init_view()
    {
        _init_action(R.layout.activity_interact_info_layout_kt)
        _action_title.text = _activity_title
        _no_content_page_text.text = "暂无回复"
        _interact_info_title.text = _info_model?.title
        _interact_info_target.text = "所属指标：" + (_info_model?.dir_name ?: "无")
        // Text of up to 200 characters is shown whole with the pictures visible; a 250-character
        // text shows its first 200, shows the toggle link and hides the pictures until expanded.
        if ((_info_model?.qsn_ct?.length ?: 0) <= 200)
        {
            _interact_info_content.text = _info_model?.qsn_ct ?: ""
            _interact_info_content_find.visibility = View.INVISIBLE
            _interact_info_content_recycler.visibility = View.VISIBLE
        }
        else
        {
            _interact_info_content.text = _info_model?.qsn_ct?.substring(0, 200) ?: ""
            _interact_info_content_find.visibility = View.VISIBLE
            _interact_info_content_recycler.visibility = View.GONE
        }
        _interact_info_content_html.visibility = View.GONE
        _interact_info_recycler.isNestedScrollingEnabled = false
        _interact_info_recycler.layoutManager = LinearLayoutManager(this)
        _interact_info_content_find.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.UNDERLINE_TEXT_FLAG
        _interact_info_content_recycler.addItemDecoration(GridSpacingItemDecoration(4, 15, true))
        // Built in the same order as picList, so an adapter position is also the index into this
        // preview list.
        val _pic_video_list = ArrayList<PreImageVideoListModel>()
        _info_model?.picList?.forEach { _model -> _pic_video_list.add(PreImageVideoListModel(true, _model.file_path)) }
        // Four columns, matching the four used by the item decoration above.
        _interact_info_content_recycler.layoutManager = GridLayoutManager(this, 4)
        _interact_info_content_recycler.adapter = InteractInfoPicAdpater(this , _pic_video_list, _info_model?.picList ?: ArrayList(),
            R.layout.item_interact_reply_list_pic_layout)
    }

    override fun onClick(_view:View)
    {
        if (_view == _interact_info_content_find)
        {
            if (_show_content)
            {
                // Collapses back to the first 200 characters and hides the pictures; the link text
                // shows the expand label.
                _interact_info_content?.text = _info_model?.qsn_ct?.substring(0, 200) ?: ""
                _interact_info_content_recycler.visibility = View.GONE
                _interact_info_content_find.text = "查看全部"
            }
            else
            {
                // Shows the full text and the pictures; the link text shows the collapse label.
                _interact_info_content?.text = _info_model?.qsn_ct ?: ""
                _interact_info_content_recycler.visibility = View.VISIBLE
                _interact_info_content_find.text = "收起全部"
            }
            _show_content = !_show_content
        }
        else if (_view == _interact_info_reply_btn)
        {
            // Hands the same question model on, so the reply screen knows which question it
            // answers.
            startActivity<InteractReplyAddActivity>("_info_model" to _info_model as Serializable)
        }
    }

    private fun _get_interact_reply_list()
    {
        // A missing id or kqe_id is sent as an empty string rather than skipping the request.
        _presenter_estimate_interact_reply_list(this)._get_estimate_interact_reply_list(_info_model?.id ?: "" , _info_model?.kqe_id ?: "")
    }

    // Each success builds a new adapter over the returned list, so a refresh replaces the old
    // replies instead of appending; three returned items give a count label of 3.
    override fun _get_estimate_interact_reply_list(_result:Boolean, _interface_name:String, _model:ArrayList<EstimateInteractReplyListModel.MsgModel.ObjModel>, _error:String?, _page:Int?, _refresh:Boolean?, _other:HashMap<String, Any>?)
    {
        if (_result)
        {
            _interact_info_recycler.visibility = View.VISIBLE
            _interact_info_error.visibility = View.GONE
            _interact_info_reply_count.visibility = View.VISIBLE
            _interact_info_reply_count.text = "共" + _model.size + "条回复"
            _adapter = InteractInfoReplyListAdapter(this, _info_model, _model, R.layout.item_interact_reply_list_layout_kt)
            _interact_info_recycler.adapter = _adapter
        }
        else if (!_result)
        {
            _interact_info_recycler.visibility = View.GONE
            _interact_info_error.visibility = View.VISIBLE
            _interact_info_reply_count.visibility = View.GONE
        }
    }

    // No runtime permissions are requested for this screen.
    override fun _set_user_permission() : Array<String>
    {
        return arrayOf()
    }

    override fun _get_user_permission()
    {

    }

    override fun onDestroy()
    {
        // The flag makes sure the receiver is unregistered once, before the base class tears down.
        if (_br_tag)
        {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
