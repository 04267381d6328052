/*
 * Wraps each subclass layout in a shared frame that has a title bar and loading, error and content
 * views. setContentView inflates the frame, puts the subclass binding into its container and
 * starts in the loading state. Subclasses then call showContent or showErrorView when their data
 * arrives, and a refresh tap on the error view returns to loading and calls onRetry and onRefresh.
 * The class also reads the clipboard for an encrypted copy task, styles the status bar through
 * ImmersionBar, and keeps its own subscription composite, which onDestroy unsubscribes while
 * destroying the bar.
 */
package cn.zaldemex.p.base;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityBaseBinding;
import cn.zaldemex.p.activity.all.TaskNotifyActivity;
import cn.zaldemex.p.contract.LoadView;
import cn.zaldemex.p.bean.CopyTaskBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.app.CryptoUtil;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.LogUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.gyf.barlibrary.ImmersionBar;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * 所有具有四种状态（加载中、加载失败、加载成功、正常状态）的基类
 */
public abstract class BaseLoadActivity<SV extends ViewDataBinding> extends BaseActivity implements LoadView {
    /**
     * Binding of the subclass layout; it is set in setContentView and stays hidden until
     * showContent.
     */
    protected SV contentBinding;
    private ActivityBaseBinding baseBinding;
    /**
     * Created lazily by ensureImmersionBar and destroyed and nulled in onDestroy.
     */
    protected ImmersionBar immersionBar;
    /**
     * Inflated from its ViewStub on the first showLoadingView; after that its visibility is only
     * toggled.
     */
    protected View loadingView;
    /**
     * Null until the first showErrorView inflates it.
     */
    private View errorView;
    protected AliyunLogBean logBean = new AliyunLogBean();
    protected AliyunLogBean secondLogBean = new AliyunLogBean();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The frame is inflated first so the content can be added to its container. contentBinding
        // must be set before showLoadingState runs, because that method reads it.
        baseBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_base, null, false);
        contentBinding = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        // Match-parent RelativeLayout params let the content fill the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        contentBinding.getRoot().setLayoutParams(params);
        ((RelativeLayout)baseBinding.getRoot().findViewById(R.id.container)).addView(contentBinding.getRoot());
        // Goes through the window rather than this.setContentView, which would re-enter this
        // override.
        getWindow().setContentView(baseBinding.getRoot());

        // findView works only once the frame is on the window. The layout must contain a title
        // LinearLayout holding ib_base_back.
        setupBackButton((LinearLayout) findView(R.id.title));
        showLoadingState();
        contentBinding.getRoot().setVisibility(GONE);
    }

    protected void setupBackButton(LinearLayout titleLayout) {

        ImageView back = titleLayout.findViewById(R.id.ib_base_back);
        // onBackClick runs before onBackPressed so subclasses can act first. An exception from
        // either is printed, not thrown.
        back.setOnClickListener(v -> {
            try {
                onBackClick();
                onBackPressed();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        });
    }

    protected void onBackClick() {

    }

    /**
     * Hides only the title bar; the back handling wired in setupBackButton stays attached.
     */
    protected void hideTitleBar() {
        baseBinding.titleBar.titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView titleTv = findView(R.id.tv_base_title);
        titleTv.setText(title);
    }

    /**
     * Shows the loading view and hides the content and any inflated error view. Views that were
     * never inflated stay null and are skipped.
     */
    protected void showLoadingState() {
        showLoadingView();
        if (contentBinding.getRoot().getVisibility() != GONE) contentBinding.getRoot().setVisibility(GONE);
        if (errorView != null && errorView.getVisibility() != GONE) errorView.setVisibility(GONE);
    }

    protected void showLoadingView(){
        // ViewStub.inflate replaces the stub in the hierarchy, so inflation happens once and later
        // calls only change visibility.
        if (loadingView == null) {
            ViewStub loadingViewStub = findView(R.id.vs_loading);
            loadingViewStub.setLayoutResource(R.layout.layout_loading_view);
            loadingView = loadingViewStub.inflate();

        }
        if (loadingView != null && loadingView.getVisibility() != VISIBLE)
            loadingView.setVisibility(VISIBLE);
    }

    /**
     * The error view is skipped while still uninflated; the content root always exists after
     * setContentView.
     */
    protected void showContent() {
        if (loadingView != null && loadingView.getVisibility() != GONE)
            loadingView.setVisibility(GONE);
        if (errorView != null && errorView.getVisibility() != GONE) errorView.setVisibility(GONE);
        if (contentBinding.getRoot().getVisibility() != VISIBLE) contentBinding.getRoot().setVisibility(VISIBLE);
    }

    protected void showErrorView() {
        if (loadingView != null&&loadingView.getVisibility() != GONE) loadingView.setVisibility(GONE);
        // On the first call this inflates the error stub, wires its buttons and shows the
        // poor-network toast; the freshly inflated view is already visible. Later calls only make
        // it visible again, so the toast appears once per activity.
        if (errorView == null){
            ViewStub errorViewStub = (ViewStub)findViewById( R.id.vs_load_error);
            errorView = errorViewStub.inflate();
            View titleView = findView(R.id.title);
            // The error view's own back button is shown only when the title view exists but is not
            // visible, so the user still has a way out.
            if (titleView != null && titleView.getVisibility()!= VISIBLE) {
                errorView.findViewById(R.id.iv_error_back).setVisibility(View.VISIBLE);
                errorView.findViewById(R.id.iv_error_back).setOnClickListener(v -> finish());
            }
            errorView.findViewById(R.id.tv_refresh).setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Retries only when a network is available. It returns to the loading state
                    // before onRetry and onRefresh, so the subclass reloads from there.
                    if (NetworkUtils.isNetworkAvailable(BaseLoadActivity.this)) {
                        showLoadingState();
                        onRetry();
                        onRefresh();
                    } else {
                        ToastUtils.showShortToast("请检查您的网络是否正常！");
                    }

                }
            });
            ToastUtils.showShortToast("当前网络环境较差，请稍后再试");
        }else {
            errorView.setVisibility(VISIBLE);
        }
        // Content is hidden last, whichever branch ran.
        if (contentBinding.getRoot().getVisibility() != GONE) contentBinding.getRoot().setVisibility(GONE);
    }
    protected void onRetry() {

    }

    /**
     * Override to reload data on the error view's refresh tap, as onRetry.
     */
    protected void onRefresh() {
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     *查询复制任务
     *
     */
    public void checkCopyTask(){
        // Runs only for a logged-out user whose clipboard text is not empty. Any exception,
        // including a failed decrypt or markers in the wrong order, is swallowed and the method
        // returns silently.
        try {
            if (!UserUtils.isLogin() && !TextUtils.isEmpty(KeyboardUtils.getClipboardText())) {
                // For marked text, only the part between the first ⇥ and the first ⇤ is decrypted.
                // For example, "ab⇥XYZ⇤cd" has ⇥ at index 2 and ⇤ at 6, giving "XYZ". The task
                // opens only when it carries a promoter id.
                if (KeyboardUtils.getClipboardText().contains("⇥") && KeyboardUtils.getClipboardText().contains("⇤")) {
                    String task = KeyboardUtils.getClipboardText();
                    String enStr = task.substring(task.indexOf("⇥") + 1, task.indexOf("⇤"));
                    LogUtils.d("CopyTask", enStr + "---");
                    CopyTaskBean copyTaskBean = CryptoUtil.fromJson(CryptoUtil.decrypt(enStr), CopyTaskBean.class);
                    if (copyTaskBean != null) {
                        //执行复制任务
                        KeyboardUtils.clearClipboard();
                        if (!TextUtils.isEmpty(copyTaskBean.getPromoterIdAes())) {//这时任务带有分享者id
                            SpUtils.putString("promote_id", copyTaskBean.getPromoterIdAes());
                            // Starts from the base context with a fresh log bean, not logBean.
                            TaskNotifyActivity.start(getBaseContext(), copyTaskBean.getTaskId(),new AliyunLogBean());
                        }
                    }
                } else {
                    // Unmarked text is decrypted whole. Here the promoter id is stored when
                    // present, but the task screen opens only when the type equals 23.
                    CopyTaskBean copyTaskBean = CryptoUtil.fromJson(CryptoUtil.decrypt(KeyboardUtils.getClipboardText()), CopyTaskBean.class);
                    if (copyTaskBean != null) {
                        KeyboardUtils.clearClipboard();
                        if (!TextUtils.isEmpty(copyTaskBean.getPromoterIdAes())) {//这时任务带有分享者id
                            SpUtils.putString("promote_id", copyTaskBean.getPromoterIdAes());
                        }
                        if (copyTaskBean.getType() == 23) {
                            TaskNotifyActivity.start(getBaseContext(), copyTaskBean.getTaskId(),new AliyunLogBean());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * This class's own composite. The override below stores subscriptions here rather than in
     * BaseActivity's private field, and this class's onDestroy unsubscribes it.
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
        if (immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }
        // Unsubscribes only when something was added.
        if (subscriptions != null&&subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

    public void removeSubscription(Subscription subscription) {
        // CompositeSubscription.remove also unsubscribes the given subscription. Nothing happens
        // when the composite is empty or not yet created.
        if (subscriptions!=null&&subscriptions.hasSubscriptions()){
            subscriptions.remove(subscription);
        }
    }

    @Override
    public void ensureImmersionBar(){
        // Creates and initialises the bar once; later calls reuse the same instance.
        if(immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.init();
        }
    }

    public void setImmersionBar(){
        // Applies only when ImmersionBar.isSupportStatusBarDarkFont() is true. The dark-font variant differs only by the
        // extra dL(true).
        if(ImmersionBar.isSupportStatusBarDarkFont()) {
            ensureImmersionBar();
            // Uses top_view as the status-bar view and sets a white navigation bar at 0.9 alpha
            // with a dark status-bar font.
            immersionBar
                    .statusBarView(findView(R.id.top_view))
                    .navigationBarEnable(true)
                    .navigationBarColor(R.color.colorWhite)
                    .navigationBarAlpha(0.9f)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    public void setImmersionBarDarkFont(){
        if(ImmersionBar.isSupportStatusBarDarkFont()) {
            ensureImmersionBar();
            // Same chain as setImmersionBar, plus dark navigation-bar icons.
            immersionBar
                    .statusBarView(findView(R.id.top_view))
                    .navigationBarEnable(true)
                    .navigationBarColor(R.color.colorWhite)
                    .navigationBarAlpha(0.9f)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(true,0.2f)
                    .init();
        }
    }

    protected Activity getActivity(){
        return this;
    }

}
