/*
 * Shows three upload lists (pending, uploaded, failed) as fragments in a swipeable tabbed pager,
 * and offers a delete action for two of them. onCreate builds the pager and then registers a
 * broadcast receiver. That receiver reloads the pending list at once and the failed list 1200 ms
 * later; onDestroy unregisters it. The tab position, kept current by the tab listener, decides
 * whether the delete menu item is visible and which type value is passed to the delete screen.
 */
package com.cytarix.org.upload

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.cytarix.org.R
import com.cytarix.org.upload.delete.DeleteEstimateUploadNoneListActivity
import com.cytarix.org.util.user.CheckUserInfo

import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper

import kotlinx.android.synthetic.main.activity_estimate_upload_list_layout_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

//预算上传列表
class EstimateUploadListActivity : BaseAllNoAutoActivity() , OnTabSelectListener{

    /**
     * Index of the current tab: 0 is pending, 1 is uploaded and 2 is failed. It starts at 0, so
     * the pager opens on the first tab.
     */
    private var _tab_position = 0
    private val _activity_title = "等待上传"

    //标题内容
    private val _tab_title = Array<String>(3){
        // The titles must follow the same order in which _init_fragment_list adds the fragments,
        // because the pager adapter pairs titles and fragments by position.
        when(it){
            0->{"待上传文件"}
            1->{"已上传列表"}
            else->{"上传失败文件"}
        }
    }

    //标题fragment
    private val _tab_fragment = ArrayList<Fragment>()

    /**
     * The fragments are kept as fields so the broadcast receiver reloads the same instances that
     * the pager shows; while a field is null, its refresh is skipped.
     */
    private var _none_fragment : EstimateUploadNoneListFragment? = null

    private var _already_fragment : EstimateUploadAlreadyListFragment? = null

    private var _fail_fragment : EstimateUploadFailListFragment? = null

    /**
     * Guards the receiver so onDestroy unregisters it only once.
     */
    private var _br_tag = true

    /**
     * This stays null until onCreateOptionsMenu runs, so a tab change before then leaves the menu
     * untouched.
     */
    private var _menu_item : MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        CheckUserInfo._check_user_id(this)
        // Registration comes after _init_view, so the fragment fields are already set when a
        // broadcast arrives. The same _br object is unregistered in onDestroy.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_upload_estimate_list",_br)
    }

    //初始化视图
    private fun _init_view(){
        _init_action(R.layout.activity_estimate_upload_list_layout_kt)
        val _activity_title_view = findViewById<TextView>(R.id._action_title)
        _activity_title_view.text = _activity_title
        _init_tab_pager()
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()

    //点击事件
    override fun onTabReselect(position: Int) {
        // Reselecting only keeps the position in sync; the menu visibility cannot change because
        // the tab stays the same.
        _tab_position = position
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
        // Delete is offered on the pending (0) and failed (2) tabs and hidden on the uploaded tab
        // (1).
        _menu_item?.isVisible = (_tab_position == 0 || _tab_position == 2)
    }

    //初始化fragment列表
     fun _init_fragment_list(){
        _none_fragment = EstimateUploadNoneListFragment()
        _already_fragment = EstimateUploadAlreadyListFragment()
        _fail_fragment = EstimateUploadFailListFragment()
        // The elvis fallbacks do not fire because the fields were just assigned. The order of the
        // adds must match _tab_title.
        _tab_fragment.add(_none_fragment?:EstimateUploadNoneListFragment())
        _tab_fragment.add(_already_fragment?:EstimateUploadAlreadyListFragment())
        _tab_fragment.add(_fail_fragment?:EstimateUploadFailListFragment())
    }

    //初始化滚动版块
     fun _init_tab_pager(){
        _init_fragment_list()
        _upload_estimate_list_pager.adapter = BaseFragmentPagerAdapter(
            supportFragmentManager,
            _tab_fragment,_tab_title)
        // A limit equal to the fragment count (3) keeps every created page in memory rather than
        // destroying it when it is swiped away.
        _upload_estimate_list_pager.offscreenPageLimit = _tab_fragment.size
        _upload_estimate_list_pager.currentItem = _tab_position
        _upload_estimate_list_tab.setViewPager(_upload_estimate_list_pager)
        _upload_estimate_list_tab.setOnTabSelectListener(this)
    }

    private val _br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            //刷新未上传列表

            _none_fragment?._get_estimate_upload_list_data()

            // Handler() with no argument uses the looper of the thread running onReceive, so the
            // delayed reload of the failed list runs on that thread.
            Handler().postDelayed({
                //延迟刷新上传失败列表
                _fail_fragment?._get_estimate_upload_list_data()
            },1200)

        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_delete_menu,menu)
        _menu_item = menu?.findItem(R.id.action_delete)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_delete ->{
                // Every tab other than 0 takes the else branch and passes type "3". Because the
                // item is hidden on tab 1, this branch is in practice reached from tab 2.
                if(_tab_position == 0){
                    //待上传列表
                    //跳转界面
                    startActivity<DeleteEstimateUploadNoneListActivity>(
                        "_type" to "2"
                    )
                }else{
                    //上传失败列表
                    startActivity<DeleteEstimateUploadNoneListActivity>(
                        "_type" to "3"
                    )
                }
            }
        }
        // The superclass result is returned even after the delete item has been handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy(){
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }


}
