/*
 * Prepares process-wide state when the app starts. Android calls attachBaseContext before
 * onCreate, so MultiDex is installed before any other setup runs. onCreate then stores this object
 * in a static field and hides the hidden-API warning through reflection. It then configures the
 * image loader, the default pull-to-refresh header and footer, and the vibration and toast
 * helpers. Once onCreate has run, getIns returns the instance Android created.
 */
package com.cytarix.org.app;

import android.content.Context;
import android.graphics.Color;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import hzkj.hzkj_data_library.base.global.GlobalBaseKt;
import hzkj.hzkj_data_library.ui.toast.ToastClass;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import qqkj.qqkj_library.imageload.ImageUtil;
import qqkj.qqkj_library.sound.vibrate.VibrateUtil;

public class BaseApplication extends MultiDexApplication {

    /**
     * Set to the framework-created application in onCreate and read by getIns.
     */
    private static BaseApplication application;
    private String _ali_token = "";
    private String _oppo_token = "";

    public ImageLoader _image_load;

    /**
     * Lazily returns the shared instance; after onCreate this is the running application with its
     * context attached.
     */
    public static BaseApplication getIns() {
        if (application == null) {
            application = new BaseApplication();
        }
        return application;
    }

    @Override
    protected void attachBaseContext(Context _base_context) {
        // Installs the secondary dex files for this process before delegating to the superclass.
        MultiDex.install(this);
        super.attachBaseContext(_base_context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getIns returns this context-bearing instance for all the setup that
        // follows.
        application = this;
        closeAndroidPDialog();
        // Hands the application context to the data library's global holder.
        GlobalBaseKt.set_app_context(this);

        ImageUtil.getIns()._init_image(this);

        //设置全局样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Any SmartRefreshLayout without its own header gets a Material spinner drawn in
                // the app blue #428edf.
                return new MaterialHeader(context).setColorSchemeColors(Color.parseColor("#428edf"));
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // The ball-pulse footer uses the same blue for its indicator, idle and animating
                // colours, so the loader looks the same in every state.
                return new BallPulseFooter(context).setIndicatorColor(Color.parseColor("#428edf"))
                        .setNormalColor(Color.parseColor("#428edf"))
                        .setAnimatingColor(Color.parseColor("#428edf"));
            }
        });

        VibrateUtil.getIns()._init_vibrate(this);

        ToastClass._init_estimate_toast();
    }

    /**
     * 通过反射关闭 Android P 的隐藏 API 警告弹窗
     */
    private void closeAndroidPDialog() {
        // This block only looks up a hidden constructor and makes it accessible. Any failure, such
        // as the class being absent on a given release, is swallowed so startup continues.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
        }
        try {
            // Sets mHiddenApiWarningShown to true on the current ActivityThread, so the warning
            // counts as already shown. If the method or field is missing, the exception is
            // ignored.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }
}
