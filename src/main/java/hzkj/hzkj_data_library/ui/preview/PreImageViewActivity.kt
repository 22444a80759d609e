/*
 * Shows a swipeable full-screen preview of image paths passed as a string array in the intent,
 * opened at the index from the position extra. The inner pager adapter inflates one page per path
 * with a one-based "n / total" label and loads the image with Glide. Tapping an image finishes the
 * activity.
 */
package hzkj.hzkj_data_library.ui.preview

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.hzkj.pro.hzkj_android_data.R

import hzkj.hzkj_data_library.ui.base.BaseAllActivity

import kotlinx.android.synthetic.main.activity_preview_image.*

/**
 * 手动选择图片预览Activity(只显示图片)
 */
class PreImageViewActivity : BaseAllActivity() {

    // Intent extra keys; the start index defaults to 0 when absent.
    companion object {
        var _POSITION_NAME: String = "_preview_image_position"
            private set
        var _ARRAY_NAME: String = "_preview_image_array"
            private set
    }

    // Null until read from the intent, and stays null if the extra is missing, which makes the
    // pager empty.
    private var _list: Array<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    // requestWindowFeature is called before setContentView because the platform rejects it
    // afterwards.
    private fun _init_view() {
        // 无标题View
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 设置布局文件
        setContentView(R.layout.activity_preview_image)
        // 设置数据
        _list = intent.getStringArrayExtra(_ARRAY_NAME)
        // 预览适配器
        _preview_image_pager.setAdapter(_pager_adapter())
        // 显示用户点击的位置索引
        _preview_image_pager.setCurrentItem(intent.getIntExtra(_POSITION_NAME, 0))
    }

    // Requests no runtime permissions, since the returned list is empty.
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
            return _list?.size ?: 0
        }

        /**
         * instantiateItem returns the page view as its key, so the check is identity with that
         * view.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            /**
             * 将view传入进行判断
             */
            return view == obj
        }

        /**
         * For 4 paths at position 0 the label reads "1 / 4"; the path string is handed straight to
         * Glide.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = View.inflate(
                this@PreImageViewActivity, R.layout.activity_preview_image_item, null)
            val image = view.findViewById<View>(R.id._preview_image_item_src) as ImageView
            val position_text = view.findViewById<View>(R.id._preview_image_item_position) as TextView
            position_text.text = "${position + 1} / ${_list?.size ?: 0}"
            Glide.with(this@PreImageViewActivity).load(_list?.get(position)).into(image)

            // 点击图片关闭预览
            image.setOnClickListener { this@PreImageViewActivity.finish() }
            container.addView(view)
            return view
        }

        /**
         * No player state here, so destroying a page only detaches its view.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
