package hzkj.hzkj_data_library.ui.viewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * 标签页容器 for a SlidingTabLayout.
 */
class TabViewPaper(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
