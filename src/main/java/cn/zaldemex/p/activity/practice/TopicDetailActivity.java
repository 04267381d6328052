/*
 * Shows one topic's detail screen. readIntent takes the id, title, image and mode flags from the
 * launching Intent, and loadData then uses them to fetch the entity detail on an IO thread.
 * bindDetail fills the header, description and participate button on the main thread. Two tabs
 * hold TopicDetailFragment pages built through getFragment, and RxBus subscriptions let other
 * screens close this activity or push an article count. readIntent must run before loadData,
 * because the request needs id and analyzeDetail.
 */
package cn.zaldemex.p.activity.practice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityTopicDetailBinding;
import cn.zaldemex.p.activity.skin.CreateUserpartActivity;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.EntityDetailBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SharePopup;
import cn.zaldemex.app.utils.AccountUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.TabLayoutUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.view.original.TabPagerAdapter;
import cn.zaldemex.p.view.original.TopicDetailFragment;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.Arrays;

import rx.schedulers.Schedulers;
import rx.Subscriber;

@Deprecated
public class TopicDetailActivity extends BaseLoadActivity<ActivityTopicDetailBinding> implements TabPagerAdapter.FragmentProvider{

    /**
     * Topic id from the Intent, or -1 when the extra is missing; it feeds the request, share
     * links, ad URL, tab analytics keys and fragment arguments.
     */
    private int id;
    /**
     * Image URL passed by the caller; when non-empty it is used for the header instead of the
     * server image.
     */
    private String image;

    /**
     * Decides whether the practice header is shown and whether pushed article counts are
     * displayed.
     */
    private boolean isPracticeFind;
    /**
     * True only when started through launchForAnalyze; it is cleared after the first successful
     * report, so a later reload does not report again.
     */
    private boolean isAnalyze;
    /**
     * Starts as an empty bean so loadData can call its getters in every mode; readIntent replaces
     * it only in analyze mode.
     */
    private AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();

    // 是否展开
    private boolean isExpand = false;
    private float initialTopOffset;
    private float initialBottomOffset;

    /**
     * Null until bindDetail accepts a result; the share buttons and showArticleCount check it so
     * they do nothing before data arrives.
     */
    private GoodsInfoResultBean topicDetail;
    private AdManager adManager;
    /**
     * Set in readIntent and cleared in onDestroy; onResume loads an ad only while it is non-empty.
     */
    private String adUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, R.color.transparent);
        setContentView(R.layout.activity_topic_detail);
        // Content is shown at once so the title from the Intent is visible while the request runs;
        // a failed request later switches to the error view.
        showContent();
        readIntent();
        initView();
        loadData();
        registerRxBus();
    }

    private void readIntent() {
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            image = getIntent().getStringExtra("image");
            id = getIntent().getIntExtra("id", -1);

            isPracticeFind = getIntent().getBooleanExtra("isPracticeFind", false);
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);

            // Derived from the page key and the id, even when the id fell back to -1.
            adUrl = AdManager.getAdUrl("topic_details", id);
            // Temporary title from the caller; bindDetail overwrites it with the server title.
            contentBinding.tvTitle.setText(title);

            if (isAnalyze) {
                // The analyze parameters come from AnalyticsHelper and are sent with the detail
                // request.
                analyzeDetail = AnalyticsHelper.getAnalyzeDetail();
            }
        }
    }


    @Override
    protected void setupBackButton(LinearLayout llbackarrow) {
        super.setupBackButton(llbackarrow);
        // The base back row is hidden, and a share action is attached to its right icon.
        llbackarrow.setVisibility(View.GONE);
        ImageView iv_base_right_one = (ImageView) llbackarrow.findViewById(R.id.iv_base_right_one);
        iv_base_right_one.setVisibility(View.VISIBLE);
        iv_base_right_one.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Without loaded detail the click is ignored; the share link ends with the topic
                // id.
                if (topicDetail != null) {
                    SharePopup pop = new SharePopup(TopicDetailActivity.this, 3);
                    pop.setShareData("https://m.topics.example/app_share/lists/" + id, topicDetail.getDetail().getTitle(), null, topicDetail.getDetail().getImgSrc(), 5);
                    pop.setEventData("Share_Topics", 0, String.valueOf(id));
                    pop.show();
                }
            }
        });
    }

    /**
     * Every analyze field comes from analyzeDetail, so outside analyze mode the default bean's
     * values are sent, along with "lists" and the topic id.
     */
    private void loadData() {
        addSubscription(ApiClient.getApiService().getEntityDetail("topic_detail",
                analyzeDetail.getE_key(),
                analyzeDetail.getTname(),
                analyzeDetail.getE_tag(),
                analyzeDetail.getE_mtag(),
                analyzeDetail.getE_id(),
                analyzeDetail.getE_index(),
                analyzeDetail.getE_time(),
                analyzeDetail.getPage(),
                analyzeDetail.getAdid(),
                "lists", String.valueOf(id), null)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only the error view is shown; onRetry issues the request again.
                        showErrorView();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleEntity((EntityDetailBean) o);
                    }

                    private void handleEntity(EntityDetailBean entityDetailBean) {
                        // With an empty or partial result, only the Intent title stays on screen
                        // and topicDetail remains null.
                        if (entityDetailBean == null || entityDetailBean.getResult() == null || entityDetailBean.getResult().getEntityInfo() == null) {
                            showContent();
                            return;
                        }
                        // Reported at most once per successful load.
                        if (isAnalyze) {
                            AnalyticsHelper.reportAnalyze(analyzeDetail, "topic_detail");
                            isAnalyze = false;
                        }
                        bindDetail(entityDetailBean.getResult().getEntityInfo());
                    }
                }));
    }

    /**
     * Returns the participate button, or a new unattached TextView when the binding is null, so
     * callers never receive null.
     */
    public TextView getActionView() {
        if (contentBinding != null) {
            return contentBinding.tvParticipate;
        } else {
            return new TextView(this);
        }
    }

    private void bindDetail(GoodsInfoResultBean goodsInfo) {
        // Without a detail the result is dropped and topicDetail is not stored.
        if (goodsInfo.getDetail() == null) {
            return;
        }
        this.topicDetail = goodsInfo;
        contentBinding.tvTitle.setText(goodsInfo.getDetail().getTitle());
        if (isPracticeFind) {
            contentBinding.practiceHeader.setVisibility(View.VISIBLE);
            contentBinding.tvPracticeTitle.setText(goodsInfo.getDetail().getTitle());
        } else {
            contentBinding.practiceHeader.setVisibility(View.GONE);
        }
        // When the caller gave no image, the practice header is hidden even in practice mode, and
        // the server image is loaded with the style suffix and type 4; otherwise the caller image
        // is loaded with type 5.
        if(TextUtils.isEmpty(image)){
            contentBinding.practiceHeader.setVisibility(View.GONE);
            ImageLoader.loadImageWithType(contentBinding.ivTopicImage, goodsInfo.getDetail().getImgSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 4);
        }else{
            ImageLoader.loadImageWithType(contentBinding.ivTopicImage, image + AppConstants.IMAGE_STYLE_SUFFIX, 5);
        }
        // API 24 and above needs the flag-taking overload; older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentBinding.tvDescription.setText(Html.fromHtml(goodsInfo.getDetail().getDescp(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            contentBinding.tvDescription.setText(Html.fromHtml(goodsInfo.getDetail().getDescp()));
        }
        // A description longer than two lines is cut to two and gets the expand arrow; a shorter
        // one may show up to 100 lines, with the arrow hidden.
        if (contentBinding.tvDescription.getLineCount() > 2) {
            contentBinding.tvDescription.setMaxLines(2);
            contentBinding.ivExpand.setVisibility(View.VISIBLE);
        } else {
            contentBinding.tvDescription.setMaxLines(100);
            contentBinding.ivExpand.setVisibility(View.GONE);
        }

        contentBinding.ivExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isExpand toggles between 100 lines with the up arrow and 2 lines with the down
                // arrow.
                if (!isExpand) {
                    isExpand = true;
                    contentBinding.tvDescription.setMaxLines(100);
                    contentBinding.ivExpand.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_arrow_up_new_ill_note));
                } else {
                    isExpand = false;
                    contentBinding.tvDescription.setMaxLines(2);
                    contentBinding.ivExpand.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_arrow_down_new_ill_note));
                }
            }
        });

        // 添加手势监听
        contentBinding.viewPager.setOnTouchListener(new View.OnTouchListener() {
            // The participate button is hidden while a finger drags on the pager and shown again
            // on release; the activity's onTouchEvent result is returned, so when it is true the
            // pager does not get the event itself.
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // 如果是滑动
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    contentBinding.tvParticipate.setVisibility(View.GONE);
                }

                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    contentBinding.tvParticipate.setVisibility(View.VISIBLE);
                }
                // 监听ViewPager手势
                return onTouchEvent(ev);
            }
        });

        contentBinding.tvParticipate.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Both the login check and the account check must pass; the id comes from the
                // goodsInfo bound in this call.
                if (UserUtils.checkLogin(TopicDetailActivity.this) && AccountUtils.checkAccount(TopicDetailActivity.this)) {
                    //参与评价
                    CreateUserpartActivity.start(v.getContext(), 1, goodsInfo.getDetail().getId());
                }
            }
        });
    }

    /**
     * {0} is replaced by the count; because the count is passed as a String, 1234 shows as "1234"
     * rather than a grouped number.
     */
    private static final String MESSAGE_FORMAT = "文章： {0}";

    @SuppressLint("SetTextI18n")
    private void showArticleCount(Integer count) {
        // Counts are ignored before detail is loaded, outside practice mode, or when null.
        if (topicDetail == null || !isPracticeFind || count == null) {
            return;
        }

        contentBinding.tvArticleCount.setText(MessageFormat.format(MESSAGE_FORMAT, String.valueOf(count)));
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // The title starts in transport_color and switches to hole_text only when the app bar is
        // fully collapsed; with a scroll range of 300, an offset of -300 counts as collapsed and
        // -299 does not.
        contentBinding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.transport_color));

        // AppBar 状态改变
        contentBinding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    contentBinding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.hole_text));
                } else {
                    contentBinding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.transport_color));
                }
            }
        });
        contentBinding.collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.colorWhite));
        // Zero alpha, so the expanded toolbar title is invisible.
        contentBinding.collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));
        contentBinding.collapsingToolbar.setCollapsedTitleTextColor(ResourceUtils.getColor(R.color.hole_text));

        // Two tabs, hot and new, whose pages come from this activity's getFragment.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 2, Arrays.asList(new String[]{"最热", "最新"}), this);
        tabPagerAdapter.setFragmentProvider(this);
        contentBinding.viewPager.setAdapter(tabPagerAdapter);
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        contentBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Posted so the indicator margins of 35 are applied after the tab layout has been laid
        // out.
        contentBinding.tabLayout.post(() -> TabLayoutUtils.setIndicatorMargin(contentBinding.tabLayout, 35, 35));

        // 返回
        contentBinding.ivBack.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                finishSelf();
            }
        });

        // 分享
        contentBinding.ivShare.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Same popup as the top-bar share, but with the topic-query link.
                if (topicDetail != null) {
                    SharePopup pop = new SharePopup(TopicDetailActivity.this, 3);
                    pop.setShareData("https://m.topics.example/app_share/topic?id=" + id, topicDetail.getDetail().getTitle(), null, topicDetail.getDetail().getImgSrc(), 5);
                    pop.setEventData("Share_Topics", 0, String.valueOf(id));
                    pop.show();
                }
            }
        });

        contentBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The keys include the id, so id 12 on the first tab records category
                // "topic_detail_12" with event "topic_detail_12_hot_tab".
                int position = tab.getPosition();
                if (position == 0) {
                    AnalyticsHelper.recordEvent("topic_detail_" + id, "topic_detail_" + id + "_hot_tab", System.currentTimeMillis());
                } else if (position == 1) {
                    AnalyticsHelper.recordEvent("topic_detail_" + id, "topic_detail_" + id + "_new_tab", System.currentTimeMillis());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 适配沉浸式虚拟按键的手机
        if (KeyboardUtils.hasNavigationBar(this)) {
            // The navigation bar height plus 15 px is converted to dip and set as the participate
            // button's bottom margin, which lifts the button above the bar; it is skipped when the
            // height is 0.
            int bottomBarHeight = KeyboardUtils.getNavigationBarHeight(this);
            if (bottomBarHeight > 0) {
                final TextView v = contentBinding.tvParticipate;
                bottomBarHeight += 15;
                ScreenUtils.setMargins(v, true, 0, 0, 0, ScreenUtils.px2dip(this, bottomBarHeight));
            }
        }
    }

    /**
     * Puts the extras that readIntent reads; isAnalyze is not set, so it defaults to false.
     */
    public static void launch(Context context, String title, int id, String image, boolean isPracticeFind) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("image", image);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("isPracticeFind", isPracticeFind);
        context.startActivity(intent);
    }

    /**
     * Same extras as launch, plus isAnalyze true, which makes readIntent load the analyze
     * parameters.
     */
    public static void launchForAnalyze(Context context, String title, int id, String image, boolean isPracticeFind) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("image", image);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("isPracticeFind", isPracticeFind);
        intent.putExtra("isAnalyze", true);
        context.startActivity(intent);
    }

    @Override
    public Fragment getFragment(int position) {
        // The first tab (hot) gets type 1 and every other position gets type 0, both for the same
        // topic id.
        if (position == 0) {
            return TopicDetailFragment.newInstanceWithId(1, id);
        } else {
            return TopicDetailFragment.newInstanceWithId(0, id);
        }
    }

    private void registerRxBus() {
        // Any message on bus code 4 closes this activity; the message content is not used.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleFinish((RxBusBaseMessage) o);
            }

            private void handleFinish(RxBusBaseMessage rxBusBaseMessage) {
                finish();
            }
        }));

        // Integer counts on bus code 25 are passed to showArticleCount, which decides whether to
        // show them.
        addSubscription(RxBus.getInstance().toObservable(25, Integer.class).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleArticleCount((Integer) o);
            }

            private void handleArticleCount(Integer count) {
                showArticleCount(count);
            }
        }));
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showContent();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page is started in both analytics agents here and ended under the same name in
        // onPause, so the two calls must stay paired.
        MobclickAgent.onPageStart("修行社--话题详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "修行社--话题详情页");
        hideLoading();
        if (!TextUtils.isEmpty(adUrl)) {
            // A single AdManager is created lazily and reused, and the ad is requested again on
            // every resume.
            if (adManager == null) {
                adManager = new AdManager();
            }
            adManager.loadAd(this, adUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修行社--话题详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "修行社--话题详情页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad manager and clears the URL, so nothing is loaded or held after
        // destruction.
        if (adManager != null) {
            adManager.onDestroy();
            adManager = null;
            adUrl = null;
        }
    }
}
