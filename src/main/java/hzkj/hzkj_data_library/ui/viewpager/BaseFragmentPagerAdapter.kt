/*
 * Pages a fixed list of fragments, one per tab, with the title at the same index shown on the tab
 * bar.
 */
package hzkj.hzkj_data_library.ui.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 标签页适配器: one fragment a tab, titled for the tab bar.
 */
class BaseFragmentPagerAdapter(_manager: FragmentManager, private val _fragments: ArrayList<Fragment>, private val _titles: Array<String>) :
    FragmentPagerAdapter(_manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = _fragments[position]

    override fun getCount(): Int = _fragments.size

    /**
     * _titles must hold at least as many entries as _fragments, or a tab title lookup throws.
     */
    override fun getPageTitle(position: Int): CharSequence = _titles[position]
}
