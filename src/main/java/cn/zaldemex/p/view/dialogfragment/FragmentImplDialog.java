/*
 * A concrete dialog configured through chained setters instead of subclassing. Each setter stores
 * a value and returns this, and the overridden hooks hand those values back to
 * BaseFragmentDialog's onCreateView and onStart. Inflation and binding are delegated to the
 * ViewBinder. The no-argument show uses the FragmentManager given to newInstance or
 * setFragmentManager, so one of these must be called first.
 */
package cn.zaldemex.p.view.dialogfragment;

import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * use with {@link ViewBinder},do something as you want
 */
public class FragmentImplDialog extends BaseFragmentDialog {

    private ViewBinder viewBinder;
    /**
     * Stays 0 unless setLayoutRes is called, and it must be set before the dialog creates its
     * view.
     */
    @LayoutRes
    private int layoutRes;
    /**
     * Seeded from the base defaults so that unset options behave as in the base: cancelable,
     * default tag, dim 0.2, and height MATCH_PARENT, which onStart turns into wrap content.
     */
    private boolean cancelableOnTouchOutside = super.isCancelableOnTouchOutside();
    private String mTag = super.getDialogTag();
    private float dimAmount = super.getDimAmount();
    private int mHeight = super.getHeight();
    private FragmentManager fragmentManager;

    public static FragmentImplDialog newInstance(FragmentManager fragmentManager) {
        FragmentImplDialog fragmentImplDialog = new FragmentImplDialog();
        fragmentImplDialog.setFragmentManager(fragmentManager);
        return fragmentImplDialog;
    }

    public FragmentImplDialog() {
    }

    @Override
    public void bindView(View v) {
        // With no binder the layout is still inflated and shown, but nothing is bound.
        if (viewBinder != null) {
            viewBinder.bindView(v);
        }
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }


    public FragmentImplDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public FragmentImplDialog setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        return this;
    }

    public FragmentImplDialog setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public FragmentImplDialog setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        return this;
    }

    public FragmentImplDialog setDialogTag(String mTag) {
        this.mTag = mTag;
        return this;
    }

    public FragmentImplDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public FragmentImplDialog setHeight(int mHeight) {
        this.mHeight = mHeight;
        return this;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return cancelableOnTouchOutside;
    }

    @Override
    public String getDialogTag() {
        return mTag;
    }

    /**
     * Returns this typed as the base class, so chaining after show only reaches base methods.
     */
    public BaseFragmentDialog show() {
        show(fragmentManager);
        return this;
    }

    public interface ViewBinder {
        void bindView(View v);
    }
}
