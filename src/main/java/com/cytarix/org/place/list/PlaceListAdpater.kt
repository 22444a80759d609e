/*
 * Binds one media record per row. It spaces each row by its position, labels it as image or video
 * from content_type, and loads a thumbnail either from local_path through Glide or from the remote
 * file_path through ImageUtil. A row is marked when its id is in _select_id. The adapter writes
 * into the _select_id list the caller passed in, so a row click changes the caller's list. A
 * thumbnail click opens PreImageVideoViewActivity over _pic_list.
 */
package com.cytarix.org.place.list

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cytarix.org.R
import com.cytarix.org.util.adapter.BaseRecyclerNoAutoAdapter

import hzkj.hzkj_data_library.data.entity.estimate.place.EstimatePlaceListModel.MsgModel.ObjModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity

import java.io.File

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class PlaceListAdpater(_context: Context?, _select_id: ArrayList<String>, _pic_list: ArrayList<PreImageVideoListModel>, _list: ArrayList<ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<ObjModel>(_list, _layout) {
    /**
     * Nullable; while it is null, onBindViewHolder returns before touching the row.
     */
    val _context: Context?
    val _list: ArrayList<ObjModel>
    val _pic_list: ArrayList<PreImageVideoListModel>
    /**
     * Ids are kept as strings and compared with _model.id.toString(), so a row counts as selected
     * only on an exact string match.
     */
    val _select_id: ArrayList<String>

    init {
        this._context = _context
        this._list = _list
        this._select_id = _select_id
        this._pic_list = _pic_list
    }


    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ObjModel?, _index: Int) {
        if (_model == null || _holder == null || _context == null || _holder.itemView == null) {
            return
        }
        val _item_place_image = _holder.itemView.findViewById<View>(R.id._item_place_image) as ImageView
        val _item_place_title = _holder.itemView.findViewById<View>(R.id._item_place_title) as TextView
        val _item_place_content = _holder.itemView.findViewById<View>(R.id._item_place_content) as TextView
        val _item_place_image_float = _holder.itemView.findViewById<View>(R.id._item_place_image_float) as ImageView
        val _item_place_space_small = _holder.itemView.findViewById<View>(R.id._item_place_space_small)
        val _item_place_space_big = _holder.itemView.findViewById<View>(R.id._item_place_space_big)
        val _item_place_space_head = _holder.itemView.findViewById<View>(R.id._item_place_space_head)
        val _item_place_select = _holder.itemView.findViewById<View>(R.id._item_place_select) as ImageView

        // Only row 0 shows the head spacer; setting GONE on every other row clears any state a
        // recycled holder still carries.
        if (_index == 0) {
            _item_place_space_head.setVisibility(View.VISIBLE)
        } else {
            _item_place_space_head.setVisibility(View.GONE)
        }

        // The last row swaps the small bottom spacer for the big one; with a single row, row 0
        // gets both the head spacer and the big spacer.
        if (_index == mList.size - 1) {
            _item_place_space_small.setVisibility(View.GONE)
            _item_place_space_big.setVisibility(View.VISIBLE)
        } else {
            _item_place_space_small.setVisibility(View.VISIBLE)
            _item_place_space_big.setVisibility(View.GONE)
        }

        // The prefix is picked by whether content_type contains "image"; every other type gets the
        // second prefix.
        _item_place_title.setText((if (Regex("image") in _model.content_type) "图片：" else "视频：") + _model.title.toString())

        // Date and size are joined with four spaces.
        _item_place_content.setText(_model.create_date + "    " + _model.file_size)

        if (Regex("image") in _model.content_type) {
            // The float image is shown only on non-image rows.
            _item_place_image_float.setVisibility(View.GONE)
            // With no file_path, local_path is loaded instead, and the placeholder covers both a
            // null source and a failed load.
            if(_model.file_path.isNullOrEmpty()){
                val options: RequestOptions = RequestOptions().fallback(R.mipmap.image_error_default).error(R.mipmap.image_error_default)
                Glide.with(_context!!).load(_model.local_path).apply(options).into(_item_place_image)
            }else{
                // remote image, requested as a 360x360 thumbnail
                ImageUtil.getIns()._load_http_image_none(_model.file_path + "?imageView2/2/w/360/h/360", _item_place_image)
            }
        } else {
            _item_place_image_float.setVisibility(View.VISIBLE)
            if(_model.file_path.isNullOrEmpty()){
                val options: RequestOptions = RequestOptions().fallback(R.mipmap.video_error_default).error(R.mipmap.video_error_default)
                // A local video path is wrapped as a file Uri before Glide loads it.
                Glide.with(_context!!).load(Uri.fromFile(File(_model.local_path))).apply(options).into(_item_place_image)
            }else{
                // remote video, shown by its first frame
                ImageUtil.getIns()._load_http_image_none(_model.file_path + "?vframe/jpg/offset/0", _item_place_image)
            }
        }


        // Resets the icon to unselected first, because the holder may be recycled from a selected
        // row; the loop upgrades it on a match. With an empty _select_id the range 0..-1 has no
        // steps.
        _item_place_select.setImageResource(R.mipmap.item_place_select_none_icon)
        for (i in 0.._select_id.size - 1)
            if (_select_id.get(i).equals(_model.id.toString())) {
                _item_place_select.setImageResource(R.mipmap.item_place_select_icon)
                break
            }

        // Opens the preview over the whole _pic_list, starting at this row's index.
        _item_place_image.setOnClickListener {
            _context.startActivity<PreImageVideoViewActivity>(PreImageVideoViewActivity._ARRAY_NAME to _pic_list, PreImageVideoViewActivity._POSITION_NAME to _index)
        }

        // toggles this item's id in the selection
        _holder.itemView.setOnClickListener {
            // select becomes true on every click, whether the id ends up added or removed.
            _model.select = true
            var _bool: Boolean = false
            // Removes the first matching id and stops; the id is added only when no match was
            // found, so this path never adds a duplicate.
            for (i in 0.._select_id.size - 1)
                if (_select_id.get(i).equals(_model.id.toString())) {
                    _bool = true
                    _select_id.removeAt(i)
                    break
                }
            if (!_bool) {
                _select_id.add(_model.id.toString())
            }
            // Rebinds this row so the icon matches the list; _index is the position captured when
            // the row was bound.
            notifyItemChanged(_index)
        }
    }
}
