/*
 * Renders a list screen with a collapsing header (cover image, description, article count and a
 * row of tag chips) above two tabs, each backed by an OriginalFragment. onCreate wires the app
 * bar, toolbar and tabs, starts an asynchronous load of init info, then subscribes to RxBus. When
 * the init info arrives, the first find type becomes findTypeId and one chip is inflated per type.
 * Tapping a chip changes findTypeId and posts it on RxBus code 10, while header content arrives
 * separately as an OriginalDataBean on code 24. findTypeId is read by both the tab and the chip
 * analytics, so events fired before the init info arrives carry a null id.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.BaseActivity;
import cn.zaldemex.p.bean.FindType;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.OriginalDataBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SharePopup;
import cn.zaldemex.p.view.original.OriginalFragment;
import cn.zaldemex.p.view.original.TabPagerAdapter;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.TabLayoutUtils;
import cn.zaldemex.app.utils.ToastUtils;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;
import rx.Subscription;

/**
 * 文章---原创
 */

public class OriginalActivity extends BaseActivity implements TabPagerAdapter.FragmentProvider {


    private TextView titleText;
    private FrameLayout backButton;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SimpleDraweeView coverImage;
    private TextView numText;
    private LinearLayout tagContainer;
    private HorizontalScrollView tagScrollView;
    private TextView contentText;
    private TabPagerAdapter pagerAdapter;

    /**
     * Stays null until init info succeeds with a non-empty type list, so a tab event before then
     * builds the key "find_new_null_tab".
     */
    private Integer findTypeId;     //标签类型id
    private FrameLayout shareButton;
    /**
     * Read from the launching intent in initView and cleared after the first header data arrives,
     * so page analysis is ended at most once per instance.
     */
    private boolean isAnalyze;      //是否执行分析
    private TextView txtView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar colour is set before super.onCreate and before the content view is
        // inflated.
        StatusBarUtils.setColor(this, R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original);
        initView();
        setTitle("");
        titleText.setTextColor(ResourceUtils.getColor(R.color.transport_color));
        // The title shows only when the app bar is fully collapsed. For example, with a total
        // scroll range of 300, an offset of -300 gives |−300| >= 300, so hole_text is used, while
        // -120 keeps transport_color.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    titleText.setTextColor(ResourceUtils.getColor(R.color.hole_text));
                } else {
                    titleText.setTextColor(ResourceUtils.getColor(R.color.transport_color));
                }
            }
        });

        collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.colorWhite));
        // Alpha 00 makes the expanded built-in title invisible, so only the collapsed title colour
        // is ever seen.
        collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));
        collapsingToolbar.setCollapsedTitleTextColor(ResourceUtils.getColor(R.color.hole_text));

        // Two pages titled by the list. This activity is passed as the fragment provider, so
        // getFragment supplies each page.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 2, Arrays.asList("最新", "最热"), this);
        pagerAdapter.setFragmentProvider(this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Posted so the indicator padding is applied after the tabs have been laid out.
        tabLayout.post(() -> {
            TabLayoutUtils.setIndicatorPadding(tabLayout, 35, 35);
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the "new" tab and position 1 is the "hot" tab. The event key
                // embeds the current findTypeId.
                int i = tab.getPosition();
                if (i == 0) {
                    AnalyticsHelper.trackEvent("find_list", "find_new_" + findTypeId + "_tab", System.currentTimeMillis());
                } else if (i == 1) {
                    AnalyticsHelper.trackEvent("find_list", "find_hot_" + findTypeId + "_tab", System.currentTimeMillis());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initData();
        registerRxBus();
    }

    private void initView() {
        // Defaults to false. Only startAnalyze puts this extra in the intent.
        isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        coverImage = (SimpleDraweeView) findViewById(R.id.iv_original);
        numText = (TextView) findViewById(R.id.tv_original_num);
        tagScrollView = (HorizontalScrollView) findViewById(R.id.id_horizontalScrollView_original);
        tagContainer = (LinearLayout) findViewById(R.id.id_gallery_original);
        contentText = (TextView) findViewById(R.id.tv_original_content);
        txtView = (TextView) findViewById(R.id.tv_txt);
        titleText = (TextView) findViewById(R.id.tv_title_title);
        backButton = (FrameLayout) findViewById(R.id.fl_title_back);
        shareButton = (FrameLayout) findViewById(R.id.fl_share);
        backButton.setOnClickListener(new SafeClickListener() {

            @Override
            protected void onSafeClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Failure only shows a toast. The subscription is handed to the activity through
        // addSubscription.
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {

            @Override
            public void onError() {
                ToastUtils.showShortToast("抱歉，获取数据失败~");
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }

            @Override
            public void onSuccess(InitInfo initInfo) {
                // The share listener is attached only on a non-null result, even if the type list
                // is empty. Until then, tapping the share button does nothing.
                if (null != initInfo) {
                    final List<FindType> findtype = initInfo.getFindtype();
                    if (null != findtype && findtype.size() > 0) {
                        // The first type is the initially selected tag. addFindTypeTags also marks
                        // chip 0 as selected, which keeps the two in step.
                        findTypeId = findtype.get(0).getId();
                        addFindTypeTags(findtype);
                    }
                    shareButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View v) {
                            SharePopup sharePopup = new SharePopup(OriginalActivity.this, 3);
                            sharePopup.setShareData("https://m.sample.example/find", "示例应用精选", "", "", 8);
                            sharePopup.setEventData("Share_Article_List", 0, null);
                            sharePopup.show();

                        }
                    });
                }
            }
        });
    }

    /**
     * Falls back to a new detached TextView when the field is still null (before initView runs),
     * so callers never receive null.
     */
    public TextView getTxtView() {
        return null == txtView ? new TextView(this) : txtView;
    }

    /**
     * Builds one chip per type in list order. Chip 0 starts selected and the last chip gets an
     * extra margin, so a single-type list gets both treatments on the same chip.
     */
    private void addFindTypeTags(final List<FindType> types) {
        for (int i = 0; i < types.size(); i++) {
            LinearLayout itemView = (LinearLayout) View.inflate(this, R.layout.item_tag_original, null);
            LinearLayout.LayoutParams itemViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            itemViewLayoutParams.gravity = Gravity.CENTER;
            itemView.setLayoutParams(itemViewLayoutParams);

            TextView textView = (TextView) itemView.findViewById(R.id.tv_original_tag);

            textView.setText(types.get(i).getTitle());
            if (i == 0) {
                itemView.setSelected(true);
            }
            if (i == types.size() - 1) {
                ScreenUtils.setMargins(itemView, true, 0, 12, 0, 0);
            }

            // Captures the loop index for the click listener, because the loop variable cannot be
            // captured.
            final int postion = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Walks every index, selecting the tapped chip and deselecting all others. It
                    // relies on child i of tagContainer being the chip built for types[i].
                    for (int i = 0; i < types.size(); i++) {
                        if (postion == i) {
                            LinearLayout last_itemView = (LinearLayout) tagContainer.getChildAt(i);
                            // Tapping a chip that is already selected neither posts nor logs
                            // anything, so findTypeId changes only when the selection changes.
                            if (null != last_itemView && !last_itemView.isSelected()) {
                                last_itemView.setSelected(true);
                                findTypeId = types.get(i).getId();
                                // Broadcasts the new type id on RxBus code 10, so subscribers can
                                // reload for that tag.
                                RxBus.getInstance().post(10, findTypeId);

                                // The event name follows the visible page: 0 logs "find_new_…" and
                                // 1 logs "find_hot_…".
                                int currentItem = viewPager.getCurrentItem();

                                if (currentItem == 0) {
                                    AnalyticsHelper.trackEventDetail("find_list", "find_new_" + findTypeId + "_tab", null, findTypeId, null, System.currentTimeMillis());
                                } else if (currentItem == 1) {
                                    AnalyticsHelper.trackEventDetail("find_list", "find_hot_" + findTypeId + "_tab", null, findTypeId, null, System.currentTimeMillis());
                                }

                            }
                        } else {
                            LinearLayout last_itemView = (LinearLayout) tagContainer.getChildAt(i);
                            if (null != last_itemView) {
                                last_itemView.setSelected(false);
                            }
                        }
                    }

                }
            });
            tagContainer.addView(itemView);
        }
    }

    /**
     * A null bean is ignored. The first non-null bean also ends page analysis if the activity was
     * started with startAnalyze.
     */
    private void showOriginalData(OriginalDataBean originalDataBean) {
        if (null != originalDataBean) {
            if (isAnalyze) {
                AnalyticsHelper.endPageAnalyze("find_list");
                isAnalyze = false;
            }
            // The image URL is the bean's image plus AppConstants.imageUrlPrefix, appended after
            // it.
            ImageUtils.ImageLoader.loadImageWithType(coverImage, originalDataBean.getImage() + AppConstants.imageUrlPrefix, 5);
            contentText.setText(originalDataBean.getContent());
            // The count is updated only when total is non-null, otherwise the previous text stays.
            if (null != originalDataBean.getTotal()) {
                numText.setText("文章： " + originalDataBean.getTotal());
            }
        }
    }

    @Override
    public Fragment getFragment(int position) {
        // Returns a new fragment for the given position on each call.
        return OriginalFragment.newInstance(position);
    }

    private void registerRxBus() {
        // Any RxBus message on code 4 closes this screen.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(new Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage rxBusBaseMessage) {
                finish();
            }
        }));

        // Header data for this screen arrives only through RxBus code 24.
        addSubscription(RxBus.getInstance().toObservable(24, OriginalDataBean.class).subscribe(new Action1<OriginalDataBean>() {
            @Override
            public void call(OriginalDataBean originalDataBean) {
                showOriginalData(originalDataBean);
            }
        }));
    }

    public static void start(Context con) {
        Intent intent = new Intent(con, OriginalActivity.class);
        con.startActivity(intent);
    }

    /**
     * Same as start, but sets isAnalyze so that showOriginalData ends the page analysis.
     */
    public static void startAnalyze(Context context) {
        Intent intent = new Intent(context, OriginalActivity.class);
        intent.putExtra("isAnalyze", true);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here is paired with the page end in onPause for both analytics SDKs.
        MobclickAgent.onPageStart("修行社二级页--美修原创");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "修行社二级页--美修原创");
        // The loading indicator is hidden on every resume.
        hideLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修行社二级页--美修原创");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "修行社二级页--美修原创");
    }
}
