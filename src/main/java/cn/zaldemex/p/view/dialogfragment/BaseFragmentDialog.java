/*
 * A DialogFragment base that inflates a layout supplied by a subclass, passes the inflated view to
 * bindView, and in onStart sizes its window to full width with the given height or wrap content,
 * the dim amount and the gravity. The overridable getters are hooks: onCreateView reads
 * isCancelableOnTouchOutside, and onStart reads getDimAmount and getHeight. show adds the fragment
 * under getDialogTag through a transaction committed with state loss allowed. onSaveInstanceState
 * skips saving.
 */
package cn.zaldemex.p.view.dialogfragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹出式的dialog，淡化背景
 */
public abstract class BaseFragmentDialog extends DialogFragment {

    private static final String TAG = "base_bottom_dialog";
    private static final float DEFAULT_DIM_AMOUNT = 0.2f;
    /**
     * Read only in onStart, so a change made after the dialog has started takes effect on the next
     * start.
     */
    public int gravity = Gravity.TOP;

    public int getGravity() {

        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applied before inflation, so it holds even if bindView throws.
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        View view = inflater.inflate(getLayoutRes(), container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = getDimAmount();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The default getHeight returns MATCH_PARENT, which is -1, so by default the else branch
        // gives WRAP_CONTENT; only a positive pixel height, such as 800, is applied as given.
        if (getHeight() > 0) {
            lp.height = getHeight();
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        lp.gravity = gravity;
        window.setAttributes(lp);
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getDialogTag());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment itself rather than calling super.show; commitAllowingStateLoss avoids
        // the exception that commit raises once the host's state has been saved.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //do nothing, 禁止保存状态
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    public float getDimAmount() {
        return DEFAULT_DIM_AMOUNT;
    }

    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    public String getDialogTag() {
        return TAG;
    }

    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }
}
