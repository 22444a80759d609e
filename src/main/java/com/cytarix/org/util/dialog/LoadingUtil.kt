/*
 * Shows one loading dialog per instance, created on first use and reused afterwards. _show_dialog
 * stops repeated _get_dialog calls from restyling or reshowing it until _get_dialog_dismiss clears
 * the flag.
 */
package com.cytarix.org.util.dialog

import android.content.Context
import android.graphics.Color

import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

class LoadingUtil {
    private var _context: Context? =null
    private var _dialog:  ZLoadingDialog ? =null
    private var _init_dialog = false
    private var _show_dialog = false
    /**
     * The dialog is built with the context of the first call only; later calls just replace
     * _context. Passing any vararg value, for example _get_dialog(ctx, "Loading", 1), makes it
     * non-cancelable, while passing none lets back and outside touches close it.
     */
    fun _get_dialog(_context:Context, _content:String,vararg _cancel: Int){
        this._context = _context ;
        if(!_init_dialog&&_dialog==null)
        {
            _init_dialog = true
            _dialog =  ZLoadingDialog(_context)
        }
        if(_dialog!=null&&!_show_dialog){
            _show_dialog=true
            _dialog!!.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                    .setLoadingColor(Color.parseColor("#428edf"))//颜色
                    .setHintText(_content)
                    .setHintTextSize(16F) // 设置字体大小 dp
                    .setHintTextColor(Color.parseColor("#428edf"))
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .setCancelable(  if(_cancel.size==0) true else false )
                    .setCanceledOnTouchOutside(if(_cancel.size==0) true else false)
                    .show();
        }

    }

    fun _set_dialog_content(_content:String){
        if(_context!=null&&_dialog!=null){
            _dialog!!.setHintText(_content)
        }
    }

    fun _set_dialog_cancel(_cancel:Boolean){
        if(_context!=null){
            _dialog?.setCancelable(_cancel)
            _dialog?.setCanceledOnTouchOutside(_cancel)
        }
    }

    /**
     * The flag is cleared even when no dialog exists, so the next _get_dialog call will show
     * again.
     */
    fun _get_dialog_dismiss(){
        _show_dialog = false
        if(_context!=null&&_dialog!=null){
            _dialog!!.dismiss()
        }
    }


}
