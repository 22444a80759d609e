/*
 * Shows three record lists (delete, copy, move) as pages of a swipeable pager with a sliding tab
 * strip above it. onCreate sets the layout and title, then builds the fragments in a fixed order,
 * attaches them to the pager and binds the tab strip to it. Each fragment is then asked to refresh
 * on a timer, with the three timers staggered. Tab callbacks only record the chosen position.
 */
package com.cytarix.org.record

import android.os.Bundle
import android.os.Handler
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.cytarix.org.R

import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper

import java.util.ArrayList

/**
 * 操作管理界面
 *      删除
 *      复制
 *      移动
 */
class EstimateRecordListActivity : BaseAllNoAutoActivity(), OnTabSelectListener{

    private val _activity_title = "操作记录 "
    /**
     * Titles are paired with fragments by index, so this order must match the order of the adds in
     * _init_fragment_list.
     */
    private val _tab_title = arrayOf("删除记录","复制记录","移动记录")
    /**
     * This list is never cleared, so each call of _init_fragment_list appends three more pages.
     */
    private val _tab_fragment = ArrayList<Fragment>()
    private var _move_fragment : EstimateRecordMoveListFragment? = null
    private var _copy_fragment : EstimateRecordCopyListFragment? = null
    private var _delete_fragment : EstimateRecordDeleteListFragment? = null
    /**
     * Read only when the pager is built, which happens before any tab callback can run, so the
     * pager opens on page 0 (delete).
     */
    private var _tab_position = 0
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view(){
        // The layout has to be set here, before any of the findViewById lookups that follow.
        _init_action(R.layout.activity_record_list_layout_kt)
        val _title = findViewById<TextView>(R.id._action_title)
        _title.text = _activity_title
        _init_tab_pager()
    }

    override fun _get_user_permission() {

    }

    /**
     * An empty array, so this screen asks the base class for no permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf(
        )
    }

    /**
     * Reselecting a tab stores its position the same way a new selection does.
     */
    override fun onTabReselect(position: Int) {
        _tab_position = position
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    fun _init_fragment_list(){
        // The fields keep the same instances that go into the list, so the delayed refresh calls
        // reach the fragments the pager actually shows.
        _delete_fragment = EstimateRecordDeleteListFragment()
        _copy_fragment = EstimateRecordCopyListFragment()
        _move_fragment = EstimateRecordMoveListFragment()
        _tab_fragment.add(_delete_fragment ?: EstimateRecordDeleteListFragment())
        _tab_fragment.add(_copy_fragment ?: EstimateRecordCopyListFragment())
        _tab_fragment.add(_move_fragment ?: EstimateRecordMoveListFragment())
    }

    fun _init_tab_pager(){
        _init_fragment_list()
        findViewById<TabViewPaper>(R.id._record_list_pager).adapter = BaseFragmentPagerAdapter(supportFragmentManager, _tab_fragment, _tab_title)
        // A limit equal to the page count (3) keeps every page retained, so a fragment off screen
        // can still take its delayed refresh.
        findViewById<TabViewPaper>(R.id._record_list_pager).offscreenPageLimit = _tab_fragment.size
        findViewById<TabViewPaper>(R.id._record_list_pager).currentItem = _tab_position
        // SlidingTabLayout reads page titles from the pager's adapter, so the adapter must be set
        // before this call.
        findViewById<SlidingTabLayout>(R.id._record_list_tab).setViewPager(findViewById<TabViewPaper>(R.id._record_list_pager))
        findViewById<SlidingTabLayout>(R.id._record_list_tab).setOnTabSelectListener(this)

        // 依次延迟刷新各标签页的数据
        Handler().postDelayed({
            // The timers fire at 500, 1000 and 1500 ms, so the three fragments start their
            // requests at different times rather than all at once.
            _delete_fragment?._get_refresh_data()
        },500)
        Handler().postDelayed({
            _copy_fragment?._get_refresh_data()
        },1000)
        Handler().postDelayed({
            _move_fragment?._get_refresh_data()
        },1500)
    }
}
