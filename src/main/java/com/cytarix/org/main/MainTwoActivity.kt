/*
 * Hosts a two-page variant, home and mine, in a ViewPager synced with a bottom tab bar. Tab taps
 * set the current item, and settling scrolls repaint the tab bar. _init_view builds or recovers
 * both fragments once and shares them with the adapter through _fragment_list. onResume asks the
 * home page to reload its list each time the screen returns. There is no interact page and no hint
 * marker here. Back presses go through a two-press exit check.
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
import com.cytarix.org.main.mine.MainInMineFragment
import com.cytarix.org.util.homepager.MainPageTransformer
import com.cytarix.org.util.homepager.MainTwoBottomLayout
import com.cytarix.org.util.user.CheckUserInfo

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global.get_hzkj_stack
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

import kotlinx.android.synthetic.main.activity_main_two_layout_kt.*

import qqkj.qqkj_library.view.statusbar.StatusBarUtil

class MainTwoActivity : BaseAllNoAutoActivity() {
    /**
     * Filled only in _init_view, with home at position 0 and mine at position 1. The adapter and
     * the tab clicks rely on these positions.
     */
    private var _fragment_list = ArrayList<Fragment>()
    private var _home_fragment: MainInHomeFragment? = null
    private var _mine_fragment: MainInMineFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.getIns(this).set_status_bar_color(Color.parseColor("#01FFFFFF"))
        this._set_statu_bars_text_show()
        super.onCreate(savedInstanceState)
        _init_view()
        CheckUserInfo._check_user_id(this)
    }

    private fun _init_view() {
        setContentView(R.layout.activity_main_two_layout_kt)

        // After a recreation the pager reuses the fragments the manager restored, so the fields
        // take those.
        _home_fragment = supportFragmentManager.fragments.filterIsInstance<MainInHomeFragment>().firstOrNull() ?: MainInHomeFragment()
        _mine_fragment = supportFragmentManager.fragments.filterIsInstance<MainInMineFragment>().firstOrNull() ?: MainInMineFragment()

        _fragment_list.add(_home_fragment ?: MainInHomeFragment())
        _fragment_list.add(_mine_fragment ?: MainInMineFragment())

        // With two pages and a limit of 2, both fragments stay alive whichever tab is shown.
        _main_viewpager.offscreenPageLimit = _fragment_list.size
        _main_viewpager.setPageTransformer(true, MainPageTransformer())
        _main_viewpager.adapter = MainFragmentAdapter(supportFragmentManager)
        _main_bottom_layout.setOnCallbackListener(MainCallBackListener())

        _main_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(_state: Int) {
                // At settling, currentItem already holds the destination page. So the tab bar
                // follows both swipes and tab taps.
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
            // This matches the two entries added to _fragment_list.
            return 2
        }
    }

    /**
     * 底部布局选项卡点击回调
     */
    inner class MainCallBackListener : MainTwoBottomLayout.ICallbackListener {
        override fun click(_view: View, _view_id: Int) {
            // Tab view ids that are not listed, including any other ids from the bottom layout,
            // leave the page unchanged.
            when (_view_id) {
                R.id.homeLayout -> {
                    _main_viewpager.currentItem = 0
                }
                R.id.mineLayout -> {
                    _main_viewpager.currentItem = 1
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the home list reloads after another screen has been on top.
        _home_fragment?._get_upload_estimate_list_data()
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    private var _exit_app_time: Long = 0

    override fun onKeyDown(_key_code: Int, _event: KeyEvent): Boolean {
        // Back is consumed by _app_exit and not handed to super, so this activity is not finished
        // by the default back handling.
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
        // With _exit_app_time at 0, the first press always shows the toast and records the time t.
        // A second press before t+2000 ms closes every activity in the stack. A later press
        // restarts the window.
        if (System.currentTimeMillis() - _exit_app_time > 2000) {
            _hzkj_toast(this, "再按一次退出程序")
            _exit_app_time = System.currentTimeMillis()
        } else {
            get_hzkj_stack()._finish_all_activity()
        }
    }
}
