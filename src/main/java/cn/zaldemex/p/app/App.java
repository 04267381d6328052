/*
 * Sets up the image, drawee and deep-link libraries when the application starts, and exposes the
 * single Application instance through three static getters. It also holds static flags that pages
 * read and write to track the main screen, the first launch and the dialogs on screen.
 */
package cn.zaldemex.p.app;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.microquation.linkedme.android.LinkedME;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.zaldemex.p.activity.all.MiddleActivity;

/**
 * Application：保存全局实例与页面状态标记
 */
public class App extends Application {

    /**
     * Set in onCreate; before that the getters return null.
     */
    private static App instance;

    /**
     * MainActivity 是否在运行，onCreate / onNewIntent 置 true，onDestroy 置 false
     */
    public static boolean isMainActive = false;
    /**
     * 为 true 时 MainActivity.start 不启动首页；MainActivity 创建后置 false
     */
    public static boolean isMainPending = false;
    /**
     * 冷启动：进程启动后首页还未创建
     */
    public static boolean isColdStart = false;
    public static boolean adShowing = false;
    public static boolean agreementShowing = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the library setup, so any code run after this line can already reach the
        // instance.
        instance = this;
        //SimpleDraweeView 使用前需初始化
        Fresco.initialize(this);
        //网络图片由 cn.zaldemex.app.utils.ImageLoader 交给 universal-image-loader 显示
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        //深度链接交给 MiddleActivity 处理
        LinkedME.getInstance(this).setHandleActivity(MiddleActivity.class.getName());
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        // The same object as getInstance, typed as Context for callers that need only that.
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
