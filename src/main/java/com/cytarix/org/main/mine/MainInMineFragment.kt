/*
 * Shows the signed-in user's name and phone along with four buttons. One button logs out: it
 * clears the user id, phone and name in the shared globals and in local storage, then opens the
 * login screen. The other three each start another activity with no extras. The fragment is its
 * own click listener and picks the action from the clicked view's id.
 */
package com.cytarix.org.main.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import com.cytarix.org.R
import com.cytarix.org.conceal.ConcealInfoWebActivity
import com.cytarix.org.icp.IcpWebActivity
import com.cytarix.org.login.LoginActivity
import com.cytarix.org.softserver.SoftServerInfoWebActivity

import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._set_user_id
import hzkj.hzkj_data_library.base.global._set_user_name
import hzkj.hzkj_data_library.base.global._set_user_phone
import hzkj.hzkj_data_library.base.global._user_name
import hzkj.hzkj_data_library.base.global._user_phone
import hzkj.hzkj_data_library.base.global.get_hzkj_local_data

import org.jetbrains.anko.internals.AnkoInternals

class MainInMineFragment: Fragment(), View.OnClickListener {

    /**
     * Kept across view recreation; onCreateView inflates only on the first call and returns this
     * same view afterwards.
     */
    private var _view : View? = null

    private var _br_tag = true

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_view == null) {
            _view = _inflater.inflate(R.layout.fragment_mine_layout_kt, container, false)
        }
        return _view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        _init_view(_view)
    }

    /**
     * Name and phone are read from the globals each time this runs, on every onActivityCreated,
     * not whenever they later change.
     */
    private fun _init_view(_view: View?) {
        requireView().findViewById<AppCompatButton>(R.id._mine_out_btn).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id._softserver_btn).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id._conceal_btn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id._icp_btn).setOnClickListener(this)
        val _user_name_view = requireView().findViewById<TextView>(R.id._mine_user_name)
        _user_name_view.text = _user_name
        val _user_phone_view = requireView().findViewById<TextView>(R.id._mine_user_phone)
        _user_phone_view.text = _user_phone
    }

    override fun onClick(v: View?) {
        // A null view or an id not listed here does nothing.
        when (v?.id) {
            R.id._mine_out_btn -> {
                // The in-memory values are cleared first, then the three stored login keys under
                // "_user" are overwritten with empty strings.
                _set_user_id("")
                _set_user_phone("")
                _set_user_name("")
                // Without an application context the stored values stay as they were, while the
                // in-memory ones have still been cleared.
                _app_context?.run {
                    get_hzkj_local_data(this)?._save_object("","_user","_user_login_phone")
                }
                _app_context?.run {
                    get_hzkj_local_data(this)?._save_object("","_user","_user_login_name")
                }
                _app_context?.run {
                    get_hzkj_local_data(this)?._save_object("","_user","_user_login_id")
                }
                // Each launch goes through activity?.let, so a fragment that is no longer attached
                // starts nothing.
                activity?.let {
                    AnkoInternals.internalStartActivity(it, LoginActivity::class.java, arrayOf())
                }
            }
            R.id._softserver_btn -> {
                activity?.let {
                    AnkoInternals.internalStartActivity(it, SoftServerInfoWebActivity::class.java, arrayOf())
                }
            }
            R.id._conceal_btn -> {
                activity?.let {
                    AnkoInternals.internalStartActivity(it, ConcealInfoWebActivity::class.java, arrayOf())
                }
            }
            R.id._icp_btn -> {
                activity?.let {
                    AnkoInternals.internalStartActivity(it, IcpWebActivity::class.java, arrayOf())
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
