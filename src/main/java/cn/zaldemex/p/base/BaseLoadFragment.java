/*
 * The fragment counterpart of BaseLoadActivity. onCreateView wraps the subclass layout from
 * getLayoutId in a shared frame, onActivityCreated hides it, and subclasses switch between the
 * loading, content and error views. The loading and error views come from ViewStubs inflated on
 * first use. When a network is available, a refresh tap on the error view goes back to loading and
 * calls onRetry and onRefresh. Subscriptions are kept in a lazily created composite, which
 * onDestroy or clearSubscriptions unsubscribes.
 */
package cn.zaldemex.p.base;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.NetworkUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public abstract class BaseLoadFragment<SV extends ViewDataBinding> extends BaseFragment {
    protected SV contentBinding;

    /**
     * Set in onAttach and used to get the content inflater; it is null before attach.
     */
    private Activity activity;
    private View loadingView;
    private View errorView;
    /**
     * The container from fragment_base that holds the content root.
     */
    protected RelativeLayout contentContainer;
    protected AliyunLogBean logBean = new AliyunLogBean();
    protected AliyunLogBean secondLogBean = new AliyunLogBean();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is inflated without a parent; the returned view is attached by the fragment
        // framework.
        View view = inflater.inflate(R.layout.fragment_base, null);
        // Uses the activity's inflater, so onAttach must have run first.
        contentBinding = DataBindingUtil.inflate(activity.getLayoutInflater(), getLayoutId(), null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        contentBinding.getRoot().setLayoutParams(params);
        contentContainer = view.findViewById(R.id.container);
        contentContainer.addView(contentBinding.getRoot());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so findView can use getView. The content stays hidden, but
        // nothing appears in its place until showLoadingState or showErrorView is called.
        setupTitle((LinearLayout) findView(R.id.title));
        contentBinding.getRoot().setVisibility(GONE);
    }

    protected void setupTitle(LinearLayout titleLayout) {

    }

    /**
     * getView is null before onCreateView returns, so this must not be called earlier.
     */
    @Override
    protected <T extends View> T findView(int id) {
        return getView().findViewById(id);
    }

    public abstract int getLayoutId();

    /**
     * After the first inflate the stub leaves the hierarchy and findView returns null. Later calls
     * keep the existing loadingView and only make it visible.
     */
    protected void showLoadingState() {
        ViewStub loadingViewStub = findView(R.id.vs_loading);
        if (loadingViewStub != null) loadingView = loadingViewStub.inflate();
        if (loadingView != null && loadingView.getVisibility() != VISIBLE)
            loadingView.setVisibility(VISIBLE);
        if (contentBinding.getRoot().getVisibility() != GONE) contentBinding.getRoot().setVisibility(GONE);
        if (errorView != null && errorView.getVisibility() != GONE) errorView.setVisibility(GONE);
    }


    protected void showContent() {
        if (loadingView != null && loadingView.getVisibility() != GONE)
            loadingView.setVisibility(GONE);
        if (errorView != null && errorView.getVisibility() != GONE) errorView.setVisibility(GONE);
        if (contentBinding.getRoot().getVisibility() != VISIBLE) contentBinding.getRoot().setVisibility(VISIBLE);
    }

    protected void showErrorView() {
        if (loadingView != null&&loadingView.getVisibility() != GONE) loadingView.setVisibility(GONE);
        // Like the loading stub, this stub is found only on the first call, so its refresh button
        // is wired once.
        ViewStub errorViewStub = findView(R.id.vs_load_error);
        if (errorViewStub != null) {
            errorView = errorViewStub.inflate();
            errorView.findViewById(R.id.tv_refresh).setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Goes back to the loading state before onRetry and onRefresh, so the subclass
                    // reloads from there.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        showLoadingState();
                        onRetry();
                        onRefresh();
                    } else {
                        ToastUtils.showShortToast("请检查您的网络是否正常！");
                    }
                }
            });
        }
        // Unlike the activity version, this toast appears on every call.
        ToastUtils.showShortToast("当前网络环境较差，请稍后再试");
        // Needed on later calls, when no new view is inflated.
        if (errorView != null) errorView.setVisibility(VISIBLE);
        if (contentBinding.getRoot().getVisibility() != GONE) contentBinding.getRoot().setVisibility(GONE);
    }
    protected void onRetry() {

    }

    /**
     * Override to reload data on the error view's refresh tap, as onRetry.
     */
    protected void onRefresh() {
    }

    /**
     * Shadows the field in BaseFragment; the override below and this class's onDestroy both use
     * this one.
     */
    private CompositeSubscription subscriptions;

    @Override
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null&&subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Cancels every held subscription without waiting for onDestroy, and does nothing when none
     * were added.
     */
    public void clearSubscriptions() {
        if (subscriptions!=null&&subscriptions.hasSubscriptions()){
            subscriptions.unsubscribe();
        }
    }
}
