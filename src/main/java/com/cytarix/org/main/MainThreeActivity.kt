/*
 * Hosts the home, interact and mine pages in a ViewPager kept in step with a bottom tab bar: a tab
 * tap sets the pager's current item, and a settling scroll repaints the tab bar from that item.
 * _init_view builds or recovers the fragments once and shares them with the adapter through
 * _fragment_list. It also keeps them in fields so that onResume can make the home and interact
 * pages reload. onResume also requests the interact hint state, which comes back through
 * _get_interact_hint_info. Back presses go through a two-press exit check.
 */
package com.cytarix.org.main

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.cytarix.org.R
import com.cytarix.org.main.home.MainInHomeFragment
import com.cytarix.org.main.interact.MainInInteractFragment
import com.cytarix.org.main.mine.MainInMineFragment
import com.cytarix.org.util.homepager.MainBottomLayout
import com.cytarix.org.util.homepager.MainPageTransformer
import com.cytarix.org.util.user.CheckUserInfo

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global.get_hzkj_stack
import hzkj.hzkj_data_library.base.global._presenter_estimate_interact_hint
import hzkj.hzkj_data_library.data.view.estimate.interact.ViewEstimateInteractHintInfoInterface
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

import kotlinx.android.synthetic.main.activity_main_layout_kt.*

import qqkj.qqkj_library.view.statusbar.StatusBarUtil

class MainThreeActivity : BaseAllNoAutoActivity(), ViewEstimateInteractHintInfoInterface {
    /**
     * Filled only in _init_view, in the order home, interact, mine. That order gives the positions
     * 0, 1 and 2 that the adapter and the tab clicks rely on.
     */
    private var _fragment_list = ArrayList<Fragment>()
    private var _home_fragment: MainInHomeFragment? = null
    private var _interact_fragment: MainInInteractFragment? = null
    private var _mine_fragment: MainInMineFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.getIns(this).set_status_bar_color(Color.parseColor("#01FFFFFF"))
        this._set_statu_bars_text_show()
        super.onCreate(savedInstanceState)
        _init_view()
        CheckUserInfo._check_user_id(this)
    }

    private fun _init_view() {
        setContentView(R.layout.activity_main_layout_kt)

        // After a recreation the pager reuses the fragments the manager restored, so the fields
        // take those.
        _home_fragment = supportFragmentManager.fragments.filterIsInstance<MainInHomeFragment>().firstOrNull() ?: MainInHomeFragment()
        _interact_fragment = supportFragmentManager.fragments.filterIsInstance<MainInInteractFragment>().firstOrNull() ?: MainInInteractFragment()
        _mine_fragment = supportFragmentManager.fragments.filterIsInstance<MainInMineFragment>().firstOrNull() ?: MainInMineFragment()

        _fragment_list.add(_home_fragment ?: MainInHomeFragment())
        _fragment_list.add(_interact_fragment ?: MainInInteractFragment())
        _fragment_list.add(_mine_fragment ?: MainInMineFragment())

        // With three pages and a limit of 3, every page stays in reach of whichever one is shown.
        // So no fragment has its view torn down when the user switches tabs.
        _main_viewpager.offscreenPageLimit = _fragment_list.size
        _main_viewpager.setPageTransformer(true, MainPageTransformer())
        _main_viewpager.adapter = MainFragmentAdapter(supportFragmentManager)
        _main_bottom_layout.setOnCallbackListener(MainCallBackListener())

        _main_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(_state: Int) {
                // When settling starts, the pager has already moved currentItem to the target
                // page. So this one check updates the tab bar for swipes and for tab taps alike.
                if (_state == ViewPager.SCROLL_STATE_SETTLING) {
                    _main_bottom_layout.setResidAndColor(_main_viewpager.currentItem)
                }
            }

            override fun onPageScrolled(_position: Int, _positionOffset: Float, _positionOffsetPixels: Int) {

            }

            override fun onPageSelected(_position: Int) {

            }

        })
    }

    /**
     * MainFragment适配器
     */
    inner class MainFragmentAdapter(_fragment_manager: FragmentManager) : FragmentPagerAdapter(_fragment_manager) {
        override fun getItem(_position: Int): Fragment {
            return _fragment_list[_position]
        }

        override fun getCount(): Int {
            return 3
        }
    }

    /**
     * 底部布局选项卡点击回调
     */
    inner class MainCallBackListener : MainBottomLayout.ICallbackListener {
        override fun click(_view: View, _view_id: Int) {
            // Tab view ids that are not listed leave the page unchanged.
            when (_view_id) {
                R.id.homeLayout -> {
                    _main_viewpager.currentItem = 0
                }
                R.id.messageLayout -> {
                    _main_viewpager.currentItem = 1
                }
                R.id.mineLayout -> {
                    _main_viewpager.currentItem = 2
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen. The lists and the hint marker are refreshed after
        // another screen has been on top.
        _home_fragment?._get_upload_estimate_list_data()
        _interact_fragment?._get_estimate_interact_list_data()
        _presenter_estimate_interact_hint(this)._get_interact_hint_info()
    }

    /**
     * Only a true model shows the hint; false or null hides it. _result and _error are not read,
     * so a failed request also hides the marker.
     */
    override fun _get_interact_hint_info(_result: Boolean, _interface_name: String, _model: Boolean?, _error: String?) {
        if (_model == true) {
            _main_interact_hint.visibility = View.VISIBLE
        } else {
            _main_interact_hint.visibility = View.GONE
        }
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    private var _exit_app_time: Long = 0

    /**
     * Back goes to _app_exit and is not passed to super, so the default back handling never
     * finishes this activity by itself.
     */
    override fun onKeyDown(_key_code: Int, _event: KeyEvent): Boolean {
        if (_key_code == KeyEvent.KEYCODE_BACK) {
            _app_exit()
            return false
        }
        return super.onKeyDown(_key_code, _event)
    }

    /**
     * 退出程序
     */
    fun _app_exit() {
        // The first press always shows the toast, because _exit_app_time starts at 0 and the gap
        // exceeds 2000 ms. If the first press is at t, a press at t+1500 ms closes every activity
        // in the stack. A press at t+2500 ms shows the toast again and starts a new window.
        if (System.currentTimeMillis() - _exit_app_time > 2000) {
            _hzkj_toast(this, "再按一次退出程序")
            _exit_app_time = System.currentTimeMillis()
        } else {
            get_hzkj_stack()._finish_all_activity()
        }
    }
}
