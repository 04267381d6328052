/*
 * Runs the skin test entry screen: it lists the skin test categories in a two-column staggered
 * grid and logs tracking events when one is tapped. Skin lists come first from InitInfoLoader2. If
 * that gives fewer than four, they are requested once from SkinPresenter.loadSkinLists, and either
 * route ends in showSkinLists. RxBus events keep the screen in step with other pages by resetting
 * results, retrying the load after a status signal, applying cached intermediate results, or
 * closing. The header views are found in setupBackButton and switched between the test and result
 * titles by updateHeader.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivitySkinManagerBinding;
import cn.zaldemex.app.adapter.SkinListAdapter2;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.callback.view.SkinManagerView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.BoxWindowBean;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.SkinConfigBean;
import cn.zaldemex.p.bean.SkinGuideBean;
import cn.zaldemex.p.bean.SkinLists;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.WenjuanWindowBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.bean.newbean.ZeroGoodsBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.presenter.SkinPresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ItemClickListener;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ResourceUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.functions.Action1;
import rx.Subscription;

/**
 * 肤质测试界面
 */
public class SkinManagerActivity extends BaseLoadActivity<ActivitySkinManagerBinding> implements SkinManagerView {

    private SkinListAdapter2 adapter;

    private PopupMenu popup;

    /**
     * Read from the isEnterAgain extra; when true, updateHeader keeps the back arrow visible and
     * never shows the result header.
     */
    private boolean enterAgain;

    /**
     * Set once init info has supplied a usable list, so later event-5 signals stop refetching.
     */
    private boolean hasSkinLists = false;
    /**
     * Allows only one fallback to presenter.loadSkinLists, no matter how often fetchInitInfo runs.
     */
    private boolean shouldFetchInit = true;

    /**
     * These three are assigned only in setupBackButton, and updateHeader dereferences them, so
     * that method must have run before the updateHeader call in onCreate.
     */
    private ImageView moreIcon;
    private ImageView backIcon;
    private TextView titleView;

    private SkinPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_manager);

        presenter = new SkinPresenter(this);

        // initContent must run before fetchInitInfo because the init callback fills the adapter
        // that initContent creates.
        initContent();
        fetchInitInfo();

        updateHeader(false);

        bindRxEvents();
    }

    private void bindRxEvents() {
        // 注册RXBUS事件
        addSubscription(RxBus.getInstance().toObservable(7, RxBusBaseMessage.class).subscribe(new Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage aBoolean) {
                updateHeader(false);
                adapter.setInterResult(null);
                adapter.notifyDataSetChanged();
            }
        }));
        // Event 5 carries a status: 1 shows the error view, and any other value retries the load,
        // but only while no skin list has been shown yet.
        addSubscription(RxBus.getInstance().toObservable(5, Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == 1) {
                    showErrorView();
                } else if (!hasSkinLists) {
                    fetchInitInfo();
                }
            }
        }));
        // Event 32 re-reads the intermediate result from SkinCacheUtils; a null cache leaves the
        // adapter untouched, and the Boolean payload is not read.
        addSubscription(RxBus.getInstance().toObservable(32, Boolean.class).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                SkinManagerInterResultBean resultBean = SkinCacheUtils.getSkinManagerInterResult();
                if (resultBean != null) {
                    adapter.setInterResult(resultBean);
                    adapter.notifyDataSetChanged();
                }
            }
        }));

        // Event 34 closes this screen.
        addSubscription(RxBus.getInstance().toObservable(34, RxBusBaseMessage.class).subscribe(
                rxBusBaseMessage -> finish()
        ));
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        updateHeader(false);
    }

    private void initBase() {
        setImmersionBar();
    }

    private void initContent() {
        AnalyticsHelper.setCurrentPage("肤质测试_重新测试");
        enterAgain = getIntent().getBooleanExtra("isEnterAgain", false);

        // The inherited secondLogBean gets its page id here, before it is handed to the adapter
        // below, so item logs carry it.
        secondLogBean.setPage_id("skin_retest_choose");

        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");

        initBase();

        // Two columns laid out vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        adapter = new SkinListAdapter2(this);
        adapter.setPageLogBean(secondLogBean);
        adapter.setOnItemClickListener(new ItemClickListener() {
            public void onTypeSelected(Integer index) {
                int itemIndex = index;

                String ali_app_event_id="";
                AliParBean aliParBean=new AliParBean();
                // Indexes 1, 3, 4 and 5 map to the oil, sensitive, pigment and wrinkle keys. For
                // any other index the event id stays empty and no e_key is set, but the event is
                // still logged.
                switch (itemIndex) {
                    case 1:
                        ali_app_event_id="20190610|310";
                        aliParBean.setE_key("skin_retest_choose_oil");
                        break;
                    case 3:
                        ali_app_event_id="20190610|311";
                        aliParBean.setE_key("skin_retest_choose_sensitive");
                        break;
                    case 4:
                        aliParBean.setE_key("skin_retest_choose_pigment");
                        ali_app_event_id="20190610|312";
                        break;
                    case 5:
                        aliParBean.setE_key("skin_retest_choose_wrinkle");
                        ali_app_event_id="20190610|313";
                        break;
                }
                // Also sends skin_test_choose_type with the test type id that SkinCacheUtils maps
                // from the tapped index.
                AliyunLogger.logEvent(secondLogBean, logBean, ali_app_event_id, aliParBean
                        , "skin_test_choose_type", new AliParBean().setTesttypeid(SkinCacheUtils.getTestTypeId(index)));


            }

            @Override
            public void onItemClick(Object index) {
                // The adapter passes the index as an Object, and this cast requires it to be an
                // Integer.
                onTypeSelected((Integer) index);
            }
        });
        contentBinding.recyclerView.setAdapter(adapter);

        // Only the phrase 四项肤质测试 is coloured with the tip colour.
        contentBinding.tipText.setText(StringUtils.buildColoredText("完成以下四项肤质测试，找到适合你自己的护肤品！", "四项肤质测试", R.color.color_skin_untest_tip));
    }

    private void updateHeader(boolean latest) {
        // Re-entry forces the test header whatever the argument: with enterAgain and latest both
        // true, the title is still 肤质测试 and the more icon is hidden.
        if (enterAgain) {
            backIcon.setVisibility(View.VISIBLE);
            latest = false;
        }
        if (latest) {
            contentBinding.testTipLayout.setVisibility(View.GONE);
            titleView.setText("我的肤质");
            moreIcon.setVisibility(View.VISIBLE);
        } else {
            contentBinding.testTipLayout.setVisibility(View.VISIBLE);
            titleView.setText("肤质测试");
            moreIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public void refreshSkinData() {
        // A refresh request from the presenter hides the loader and ends in the error view.
        hideLoading();
        showErrorView();
    }

    @Override
    public void onLoadEmpty() {
        updateHeader(false);
    }

    @Override
    public void onSkinManagerLoaded(SkinManagerBean skinManager) {
        // Posts the skin category on event 8 only when both the manager bean and its skin are
        // present.
        if (skinManager != null) {
            SkinGuideBean skin = skinManager.getSkin();
            if (skin != null) {
                RxBus.getInstance().post(8, skin.getCategory());
            }
        }
    }

    @Override
    public void showBoxInfo(BoxInfoBean box) {

    }

    @Override
    public void onBoxLoadFailed() {
    }

    @Override
    public void onTestFinished() {
    }

    @Override
    public void onSkinWindowHide() {
    }

    @Override
    public void onSkinConfigFailed() {
    }

    @Override
    public void showBoxWindow(BoxWindowBean boxWindowBean) {

    }

    @Override
    public void showSkinConfig(SkinConfigBean skinConfigBean) {

    }

    @Override
    public void showWenjuanWindow(WenjuanWindowBean resultBean) {

    }

    @Override
    public void showZeroGoods(List<ZeroGoodsBean.QuickApplyBean> quickApply) {

    }

    @Override
    public void showSkinLists(List<SkinLists> skinLists) {
        // With a null list or fewer than four entries the screen stays as it is: no page view is
        // logged and the adapter keeps its old items.
        if (skinLists != null && skinLists.size() >= 4) {
            AliyunLogger.logPageView(secondLogBean, logBean);

            showContent();
            // Clearing and then adding replaces the grid contents instead of appending, so
            // repeated loads do not duplicate entries.
            adapter.clear();
            adapter.addAll(skinLists);
            adapter.notifyDataSetChanged();
        } else {
            return;
        }

        // A cached intermediate result is applied after the new list, so it is set on the fresh
        // items.
        SkinManagerInterResultBean resultBean = SkinCacheUtils.getSkinManagerInterResult();
        if (resultBean != null) {
            adapter.setInterResult(resultBean);
            adapter.notifyDataSetChanged();
        }
    }

    private void fetchInitInfo() {
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onInitInfo(InitInfo initInfo) {
                // Init info with three skin lists falls to the else branch: on the first call the
                // presenter loads the lists, and on any later call nothing happens.
                if (initInfo != null && initInfo.getSkinlists() != null && initInfo.getSkinlists()
                        .size() >= 4) {
                    hasSkinLists = true;
                    List<SkinLists> skins = initInfo.getSkinlists();
                    showSkinLists(skins);
                } else if (shouldFetchInit) {
                    shouldFetchInit = false;
                    presenter.loadSkinLists();
                }
            }

            @Override
            public void onSubscription(Subscription subscription) {
                // The loader's subscription is handed to addSubscription, like the RxBus
                // subscriptions.
                addSubscription(subscription);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void setupBackButton(LinearLayout titleLayout) {
        moreIcon = (ImageView) titleLayout.findViewById(R.id.iv_title_right_end);
        // The more icon gets its drawable here but stays hidden until updateHeader shows it for
        // the result header.
        moreIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_base_title_more));
        backIcon = (ImageView) titleLayout.findViewById(R.id.ib_base_back);
        titleView = (TextView) titleLayout.findViewById(R.id.tv_base_title);
        titleView.setText("肤质测试");
        // This back arrow only finishes; unlike the favourites screen, it posts no event.
        backIcon.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("肤质测试_重新测试");
        // The same page name is passed to the end calls in onPause, so each start is paired with
        // its end.
        MobclickAgent.onResume(this);
        //百度页面统计
        StatService.onPageStart(this, "肤质测试_重新测试");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("肤质测试_重新测试");
        MobclickAgent.onPause(this);
        //百度页面统计
        StatService.onPageEnd(this, "肤质测试_重新测试");
    }

    @Override
    public void onDestroy() {
        // The adapter is cleared and dropped, the popup dismissed, the presenter told to stop and
        // the immersion bar destroyed, all before super.onDestroy.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }

        if (popup != null) {
            popup.dismiss();
            popup = null;
        }

        if (presenter != null) {
            presenter.onDestroy();
        }

        if (immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }

        super.onDestroy();
    }

    public static void start(Context mContext, boolean isEnterAgain, AliyunLogBean logBean) {
        Intent intent = new Intent(mContext, SkinManagerActivity.class);
        intent.putExtra("isEnterAgain", isEnterAgain);
        // These keys must match the ones read in initContent.
        intent.putExtra("AliyunLogBean",logBean);
        mContext.startActivity(intent);
    }
}
