/*
 * Supplies behaviour shared by the app's activities: push and page-hit analytics hooks in the
 * lifecycle, hiding the keyboard when a touch lands outside the focused EditText, a lazily created
 * loading dialog, intent helpers and RxJava subscription tracking. It is also the ProgressHost
 * that BaseFragment requires, and it routes show and dismiss to the same loading dialog. onDestroy
 * ties these together: it hides the dialog, unsubscribes everything added through addSubscription,
 * and releases the share API when enableShare was called.
 */
package cn.zaldemex.p.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.zaldemex.p.view.LoadingDialog;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends FragmentActivity implements BaseFragment.ProgressHost  {
    /**
     * Set by enableShare; onDestroy releases UMShareAPI only when this is true.
     */
    protected boolean isShare=false;
    /**
     * Subclasses set this to false to keep the soft keyboard open when the user taps outside the
     * focused EditText.
     */
    protected boolean hideKeyboardOnTouch = true;

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pageDisAppear in onPause, so page appearance is reported on each resume and
        // pause.
        MANServiceProvider.getService().getMANPageHitHelper().pageAppear(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MANServiceProvider.getService().getMANPageHitHelper().pageDisAppear(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, so move or up events never hide the keyboard.
        // The event is always passed on to super afterwards, so the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)&&hideKeyboardOnTouch) {
                hideSoftInput(this, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸区域是否在EditText外
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        // Returns false when nothing has focus or the focus is not an EditText. Bounds are strict:
        // for an EditText at window position (100, 200) sized 300 by 80, a touch at (50, 250) is
        // outside and returns true, and a touch exactly at x = 100 also counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int top = l[1];
            int bottom = top + v.getHeight();
            int left = l[0];
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // not outside
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private Boolean hideSoftInput(Context context, View view) {
        Boolean hideResult = false;
        // Returns false without hiding anything when the input method service is unavailable.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            hideResult = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return hideResult;
    }

    public void onUserTouch(MotionEvent ev){

    }

    protected Dialog loadingDialog;

    public void showLoading() {
        try {
            // The dialog is created once and reused. An exception from creating or showing it is
            // printed rather than thrown, so callers need no guard.
            if (loadingDialog == null) loadingDialog = LoadingDialog.create(this);
            loadingDialog.show();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void hideLoading() {
        try {
            // Does nothing when the dialog was never created or is already hidden.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * ProgressHost callbacks from attached BaseFragments arrive here and in dismiss.
     */
    @Override
    public void show() {
        showLoading();
    }

    @Override
    public void dismiss() {
        hideLoading();
    }

    /**
     * activity之间的传值
     */
    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * @param bundle 有值
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        openActivityWithUri(cls, bundle, null);
    }
    /**
     * A null bundle or uri is skipped, so openActivity(cls) starts the activity with a bare
     * explicit intent.
     */
    public void openActivityWithUri(Class<?> cls, Bundle bundle, Uri uri) {
        Intent intent = new Intent(this, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        if(uri!=null)
            intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Every call replaces the resources' configuration with a default one. As a result, settings
     * such as a user-chosen font scale are not applied to this activity's resources.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }


    public void finishSelf() {
        finish();
    }
    /**
     * Created on the first addSubscription and unsubscribed only in onDestroy.
     */
    private CompositeSubscription subscriptions;

    public void addSubscription(Subscription subscription) {
        if (subscriptions == null)
            subscriptions = new CompositeSubscription();
        subscriptions.add(subscription);
    }
    public void enableShare(){
        isShare = true;
    }

    @Override
    protected void onDestroy() {
        // hideLoading runs after super.onDestroy and catches its own exceptions.
        super.onDestroy();
        hideLoading();
        if (subscriptions != null) subscriptions.unsubscribe();
        if(isShare) {
            UMShareAPI.get(this).release();
        }
    }
}
