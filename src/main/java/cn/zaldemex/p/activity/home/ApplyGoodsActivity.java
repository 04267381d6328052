/*
 * Shows a paged list of zero-cost trial goods under a header that holds a carousel of quick-apply
 * items, each with an application-end countdown. onCreate builds the views, then asks the
 * presenter for data. The presenter answers through onZeroGoodsLoaded, which fills the banner and
 * appends list rows, and load-more raises the presenter's page before loading again. The banner
 * size computed in updateBannerSize is stored in fields that each BannerHolder reads when it
 * binds. Countdown timers are collected in a shared map so onDestroy can cancel them.
 */
package cn.zaldemex.p.activity.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.WelfareDetailWebActivity;
import cn.zaldemex.app.adapter.ApplyGoodsAdapter;
import cn.zaldemex.p.app.EventRecorder;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ZeroGoodsBean;
import cn.zaldemex.p.databinding.ActivityApplyGoodsBinding;
import cn.zaldemex.p.databinding.HeaderApplyGoodsBinding;
import cn.zaldemex.p.mvp.view.ApplyGoodsView;
import cn.zaldemex.p.presenter.ApplyGoodsPresenter;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * des:0元申请
 * 0元申请列表页
 */
public class ApplyGoodsActivity extends BaseLoadActivity<ActivityApplyGoodsBinding> implements ApplyGoodsView {

    private ApplyGoodsAdapter adapter;
    private ApplyGoodsPresenter presenter;
    /**
     * Set true only when the banner list has exactly one item; it removes the page margin and
     * makes updateBannerSize use the wider single-item width.
     */
    private boolean singleBanner = false;
    /**
     * scrollY accumulates vertical scroll to drive the title fade; bannerWidth and bannerHeight
     * are written by updateBannerSize and read by every BannerHolder.onBind.
     */
    private int scrollY, bannerWidth, bannerHeight;
    private HeaderApplyGoodsBinding headerBinding;
    /**
     * Running banner countdowns keyed by the hash code of each holder's day view, so a rebind of
     * the same holder replaces its entry instead of adding one.
     */
    private SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_goods);

        initStatusBar();
        if (getIntent() != null) {
            // The log bean put in by start() under the same key; it is passed along with
            // secondLogBean to every logging call on this page.
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        // Set before initViews because the adapter receives secondLogBean there and the click
        // handlers log with it.
        secondLogBean.setPage_id("HomeEvaluation");
        initViews();
        // Created after initViews because the load result is written into headerBinding and
        // adapter, which must already exist.
        presenter = new ApplyGoodsPresenter(this);
        presenter.loadApplyGoods();
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite).navigationBarAlpha(0.9f)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The title background starts fully transparent and the scroll listener raises its alpha
        // as the list moves.
        contentBinding.viewTitleBg.setAlpha(0);
        int statusBarH = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarH);
        contentBinding.viewStatusBar.setLayoutParams(statusParams);
        // The status bar is transparent, so the back button and title are pushed down by its
        // height to avoid drawing under it.
        ScreenUtils.setMargins(contentBinding.flTitleBack, false, 0, 0, statusBarH, 0);
        ScreenUtils.setMargins(contentBinding.titleView, false, 0, 0, statusBarH, 0);
        contentBinding.flTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Inflated without a parent and added to the list as a header view below; making it
        // non-focusable keeps it from taking focus.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_apply_goods, null, false);
        headerBinding.getRoot().setFocusable(false);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        adapter = new ApplyGoodsAdapter();
        adapter.setApplyItemClickListener(new ApplyItemClickListener() {
            @Override
            public void onItemClick(String eventId, AliParBean mAliParBean, String page_id, AliParBean page_par) {
                AliyunLogger.logClick(secondLogBean, logBean,
                        eventId, mAliParBean, page_id, page_par);
            }
        });
        adapter.setLogBean(secondLogBean);
        // onRefresh does nothing because pull-to-refresh is disabled below; onLoadMore turns page
        // 1 into 2 and so on, and the reply is appended rather than replacing rows.
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                int page = presenter.getPage() + 1;
                presenter.setPage(page);
                presenter.loadApplyGoods();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        contentBinding.recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setAutoMeasureEnabled(true);
        contentBinding.recyclerView.setHasFixedSize(true);
        contentBinding.recyclerView.setItemAnimator(null);

        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
        headerBinding.historyButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                AliyunLogger.logClick(secondLogBean, logBean, "20190610|155", new AliParBean().setE_key("HomeEvaluation_history_btn"), "apply_goods_list", null);
                HistoryApplyActivity.start(v.getContext(), secondLogBean);
                EventRecorder.recordClick("HomeEvaluation", "HomeEvaluation_history_btn", System.currentTimeMillis());
            }
        });

        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds each dy to the running total. The fade is linear over the first 750 px: a
                // total of 375 gives alpha 0.5, and anything past 750 keeps the background opaque.
                scrollY = Math.abs(scrollY) + dy;
                if (Math.abs(scrollY) >= 0 && Math.abs(scrollY) <= 750) {
                    float alpha = Math.abs(scrollY) * 1.0f / 750;
                    contentBinding.viewTitleBg.setAlpha(alpha);
                } else {
                    contentBinding.viewTitleBg.setAlpha(1);
                }
            }
        });
    }

    /**
     * 显示Banner
     */
    private void showBanner(final List<ZeroGoodsBean.QuickApplyBean> list) {
        // With several items, a 59dp margin lets neighbouring pages show at the sides.
        // singleBanner must be set before updateBannerSize runs, because that method reads it.
        int pageMargin = ScreenUtils.dip2px(this.getActivity(), 59f);
        if (list != null && list.size() == 1) {
            singleBanner = true;
            pageMargin = 0;
        }
        updateBannerSize();
        // Keeping list.size() pages offscreen leaves every page's holder alive. Autoplay advances
        // every 5000 ms.
        headerBinding.banner.setPageMargin(pageMargin).setAutoPlay(true)
                .setIndicatorRes(R.drawable.shape_banner_circle_select, R.drawable.shape_banner_circle_unselect)
                .setBannerAnimation(me.jingbin.sbanner.config.ScaleRightTransformer.class)
                .setOffscreenPageLimit(list.size())
                .setDelayTime(5000)
                .setPages(list, new me.jingbin.sbanner.holder.HolderCreator<me.jingbin.sbanner.holder.SBannerViewHolder>() {
                    @Override
                    public me.jingbin.sbanner.holder.SBannerViewHolder createViewHolder() {
                        return new BannerHolder();
                    }
                })
                .start();
        headerBinding.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Cross-fades the two background layers over 1000 ms, then loads the selected
                // item's image into the front layer. Logging runs only when position falls inside
                // the list.
                animateAlpha(headerBinding.bgImage, 0.6f, 1f, 1000);
                animateAlpha(headerBinding.bgImageNext, 1f, 0.6f, 1000);

                ImageLoader.displayBackgroundImage(headerBinding.bgImage, list.get(position).getImgSrc(), 10, 10);
                if (list.size() > 0 && position < list.size()) {
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|308",
                            new AliParBean().setE_key("evaluation_banner_roll").setE_index(position).setE_id(list.get(position).getId()).setE_mid(list.get(position).getMid()));

                    // A second page log records which banner index is now showing.
                    AliyunLogBean mAliyunLogBean1 = new AliyunLogBean();
                    mAliyunLogBean1.setPage_id("HomeEvaluation").setPage_par(new AliParBean().setBanner(position));

                    AliyunLogger.logPage(mAliyunLogBean1, logBean);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The back layer starts with its image invisible. The front layer shows the first item,
        // which callers guarantee exists, and the second image is preloaded only when there is
        // one.
        headerBinding.bgImageNext.setImageAlpha(0);
        ImageLoader.displayBackgroundImage(headerBinding.bgImage, list.get(0).getImgSrc(), 10, 10);
        if (list.size() > 1) {
            ImageLoader.displayBackgroundImage(headerBinding.bgImageNext, list.get(1).getImgSrc(), 10, 10);
        }
    }

    /**
     * 更新Banner的Size
     */
    private void updateBannerSize() {
        // The width is the screen minus 20dp for one item or 79dp for several, and the height is
        // width / 1.703. For example, a 1080 px screen at density 3 gives 1080 - 60 = 1020 wide
        // and 598 high.
        if (singleBanner) {
            bannerWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(this.getActivity(), 20f);
        } else {
            bannerWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(this.getActivity(), 79f);
        }
        bannerHeight = (int) (bannerWidth / 1.703f);
        // Both background layers share one layout params object that is 218dp taller than the
        // banner; the banner view is 155dp taller than the image and sits 60dp from the top.
        int heightPlaceholderView = bannerHeight + ScreenUtils.dip2px(this.getActivity(), 218f);//背景图View
        int heightIndicatorView = bannerHeight + ScreenUtils.dip2px(this.getActivity(), 155f);//Banner View
        RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPlaceholderView);
        headerBinding.bgImage.setLayoutParams(pLayoutParams);
        headerBinding.bgImageNext.setLayoutParams(pLayoutParams);
        RelativeLayout.LayoutParams iLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightIndicatorView);
        iLayoutParams.topMargin = ScreenUtils.dip2px(this.getActivity(), 60f);
        headerBinding.banner.setLayoutParams(iLayoutParams);
    }

    /**
     * Animates the view's alpha property, not its image alpha, with a decelerating curve.
     */
    public void animateAlpha(View view, float from2, float to, int duration) {
        ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "alpha", from2, to);
        o1.setDuration(duration);
        o1.setInterpolator(new DecelerateInterpolator());
        o1.start();
    }

    @Override
    public void stopRefresh() {
        // Called when the presenter has no further pages, so the list stops offering load-more.
        contentBinding.recyclerView.noMoreLoading();
    }

    @Override
    public void onZeroGoodsLoaded(ZeroGoodsBean zeroGoodsBean) {
        // Logs the page view on every reply. The banner is rebuilt whenever the reply has
        // quick-apply items; otherwise the empty layout replaces it.
        AliyunLogger.logPage(secondLogBean, logBean);
        if (zeroGoodsBean != null) {
            List<ZeroGoodsBean.QuickApplyBean> quickApplyBeans = zeroGoodsBean.getApplyGoodsList();
            if (quickApplyBeans != null && quickApplyBeans.size() > 0) {
                headerBinding.bannerLayout.setVisibility(View.VISIBLE);
                headerBinding.emptyLayout.setVisibility(View.GONE);
                showBanner(quickApplyBeans);
            } else {
                headerBinding.bannerLayout.setVisibility(View.GONE);
                headerBinding.emptyLayout.setVisibility(View.VISIBLE);
            }
            List<ZeroGoodsBean.EvaluaTrialListBean> evaluaTrialListBeans = zeroGoodsBean.getEvaluaTrialList();
            // The first page clears old rows and re-enables load-more, which stopRefresh may have
            // switched off.
            if (presenter.getPage() == 1) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                contentBinding.recyclerView.setLoadingMoreEnabled(true);
            }
            // The insert position is the current count shifted by 2, so with 10 rows already
            // present the new range is reported from 12. The trial list's size is read, so a reply
            // must carry that list.
            int position = adapter.getItemCount() + 2;
            adapter.addAll(evaluaTrialListBeans);
            adapter.notifyItemRangeInserted(position, evaluaTrialListBeans.size());
            contentBinding.recyclerView.refreshComplete();
        }
    }

    @Override
    public void showLoadFailed() {
        showErrorView();
    }

    @Override
    public void showLoadSuccess() {
        showContent();
    }

    /**
     * 处理Banner的holder类
     */
    private class BannerHolder implements me.jingbin.sbanner.holder.SBannerViewHolder<ZeroGoodsBean.QuickApplyBean> {
        // 标题
        private TextView titleText;
        // 去申请
        private TextView applyText;
        // item
        private RelativeLayout itemLayout;
        // 图片
        private SimpleDraweeView bannerImage;
        // 倒计时 天
        private TextView dayText;
        // 倒计时 小时
        private TextView hourText;
        // 倒计时 分钟
        private TextView minuteText;
        // 倒计时 秒
        private TextView secondText;
        // 申请结束倒计时Timer
        CountDownTimer countDownTimer;

        /**
         * Inflates one banner page and caches its views in the holder fields so onBind only fills
         * them.
         */
        @Override
        public View createView(Context context) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_banner, null);
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_banner_item);
            titleText = (TextView) convertView.findViewById(R.id.text);
            applyText = (TextView) convertView.findViewById(R.id.tv_apply_text);
            bannerImage = (SimpleDraweeView) convertView.findViewById(R.id.sdv_banner);
            dayText = (TextView) convertView.findViewById(R.id.tv_day);
            hourText = (TextView) convertView.findViewById(R.id.tv_hour);
            minuteText = (TextView) convertView.findViewById(R.id.tv_min);
            secondText = (TextView) convertView.findViewById(R.id.tv_miao);
            return convertView;
        }

        @Override
        public void onBind(Context bannerContext, final int position, final ZeroGoodsBean.QuickApplyBean quickApplyBean) {
            // The end time is compared against the current time in seconds. An end 90 seconds away
            // starts a 90 000 ms timer that ticks every 1000 ms, after cancelling any timer this
            // holder started earlier.
            long timeInterval = quickApplyBean.getApplyEndTime() - System.currentTimeMillis() / 1000;
            if (timeInterval > 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeInterval * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The remaining seconds are split into day, hour, minute and second
                        // strings; a result without exactly four parts leaves the digits
                        // unchanged.
                        ArrayList<String> stringArrayList = DateUtils.getCountdownParts(millisUntilFinished / 1000);
                        if (stringArrayList.size() == 4) {
                            dayText.setText(stringArrayList.get(0));
                            hourText.setText(stringArrayList.get(1));
                            minuteText.setText(stringArrayList.get(2));
                            secondText.setText(stringArrayList.get(3));
                        }
                    }

                    @Override
                    public void onFinish() {
                        applyText.setText("申请结束");

                    }
                }.start();
                // Recording the timer lets cancelCountDowns stop it when the activity is
                // destroyed.
                countDownTimers.put(dayText.hashCode(), countDownTimer);
            } else {
                // An end time already passed shows all zeros and the ended label with no timer.
                dayText.setText("0");
                hourText.setText("0");
                minuteText.setText("0");
                secondText.setText("0");
                applyText.setText("申请结束");
            }

            titleText.setText(quickApplyBean.getTitle());

            // Sizes the image to the dimensions computed in updateBannerSize, so those fields must
            // be set before pages bind.
            ScreenUtils.setViewSize(bannerImage, bannerWidth, bannerHeight, 2);
            ImageLoader.displayResizedImage(bannerImage, quickApplyBean.getImgSrc(), bannerWidth, bannerHeight, 5);

            itemLayout.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // A click logs the banner index and item ids, opens the item's detail page by
                    // its mid, and records the click with two more trackers.
                    AliyunLogger.logClick(secondLogBean, logBean, "20190610|154",
                            new AliParBean().setE_key("HomeEvaluation_banner").setE_id(quickApplyBean.getId()).setE_index(position), "apply_goods_detail",
                            new AliParBean().setArticleid(quickApplyBean.getId()).setArticlemid(quickApplyBean.getMid()));

                    WelfareDetailWebActivity.start(bannerContext, quickApplyBean.getMid(), secondLogBean);
                    EventTracker.onEvent(v.getContext(), "Home_Evaluation", (position + "_" + quickApplyBean.getId()));
                    EventRecorder.recordItemClick("HomeEvaluation", "HomeEvaluation_banner", "apply_goods", quickApplyBean.getId(), position, System.currentTimeMillis());
                }
            });

        }
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDowns() {
        // Cancels every recorded timer but leaves the entries in the map.
        if (countDownTimers != null) {
            for (int i = 0; i < countDownTimers.size(); i++) {
                int key = countDownTimers.keyAt(i);
                CountDownTimer countDownTimer = countDownTimers.get(key);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
    }

    @Override
    public void addRxSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    protected void setupBackButton(LinearLayout back) {
        super.setupBackButton(back);
        back.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing is started here and ended in onPause, and banner autoplay follows
        // the same visibility.
        MobclickAgent.onPageStart("0元试用");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "0元使用");
        headerBinding.banner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("0元试用");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "0元使用");
        headerBinding.banner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner, clears the adapter and stops the countdowns, so that no tick writes
        // to views of a destroyed page.
        headerBinding.banner.setAutoPlay(false).releaseBanner();
        ImmersionBar.with(this).destroy();
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        cancelCountDowns();
    }

    /**
     * Stores the log bean under the key that onCreate reads back.
     */
    public static void start(Context context, AliyunLogBean secondLogBean) {
        Intent intent = new Intent(context, ApplyGoodsActivity.class);
        intent.putExtra("AliyunLogBean", secondLogBean);
        context.startActivity(intent);
    }
}
