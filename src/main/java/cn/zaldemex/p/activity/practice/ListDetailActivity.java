/*
 * Shows a topic detail page: the title from the launch intent at once, then cover, HTML
 * description and share data once getHotlistDetail(id) returns, over two TopicDetailFragment tabs
 * (hottest, newest) for the same topic id. onCreate reads the extras before initView and loadData
 * because the tabs, the share URL and the request all use id. The description collapses to two
 * lines behind an expand toggle. The tvJoin button hides while the pager is dragged and opens
 * CreateUserpartActivity for users who are logged in with a bound phone. Page start and end are
 * reported to both analytics SDKs.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ListDetailBinding;
import cn.zaldemex.p.activity.skin.CreateUserpartActivity;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.HotlistDetailBean;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.popu.SharePopup;
import cn.zaldemex.p.view.original.TabPagerAdapter;
import cn.zaldemex.p.view.original.TopicDetailFragment;
import cn.zaldemex.app.utils.AccountUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.UserUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import rx.schedulers.Schedulers;
import rx.Subscriber;

public class ListDetailActivity extends BaseLoadActivity<ListDetailBinding> implements TabPagerAdapter.FragmentProvider {
    private TabPagerAdapter pagerAdapter;
    /**
     * Topic id from the intent, -1 if absent; used by the request, the share URL and both
     * fragments.
     */
    private int id;
    /**
     * Null until a result with a non-null getDetail arrives; the share button does nothing while
     * it is null.
     */
    private HotlistDetailBean.ResultBean detailBean;
    /**
     * Whether the description currently shows the long form; flipped by the expand arrow.
     */
    private boolean isExpand = false;
    private float downX, downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_detail);
        showContent();
        // Must run before initView and loadData, which build the tabs and the request from id.
        readIntentExtras();
        initView();
        loadData();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            id = getIntent().getIntExtra("id", -1);
            // Shown right away; showDetail later replaces it with the server's title.
            contentBinding.tvTitle.setText(title);
        }
    }

    @Override
    protected void setupBackButton(LinearLayout view) {
        super.setupBackButton(view);
        view.setVisibility(View.GONE);
    }

    private void loadData() {
        // The request runs on the io scheduler and results come back on the main thread, since
        // every handler touches views.
        addSubscription(ApiClient.getApiService().getHotlistDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onError(Throwable e) {
                        // Replaces the content with the error view; nothing here retries.
                        showErrorView();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((HotlistDetailBean) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    public void handleResult(HotlistDetailBean data) {
                        // An empty response keeps the content page without filling in details.
                        if (data == null || data.getResult() == null) {
                            showContent();
                            return;
                        }
                        final HotlistDetailBean.ResultBean detail = data.getResult();
                        showDetail(detail);
                    }
                }));
    }

    /**
     * Falls back to a new detached TextView when the binding is null, so callers never get null.
     */
    public TextView getFavoriteView() {
        if (null != contentBinding) {
            return contentBinding.tvJoin;
        }
        return new TextView(this);
    }


    private void showDetail(final HotlistDetailBean.ResultBean detail) {
        // Without a detail nothing is bound and detailBean stays null, so sharing stays inert.
        if (detail.getDetail() == null) {
            return;
        }
        detailBean = detail;
        contentBinding.tvTitle.setText(detail.getDetail().getTitle());
        ImageLoader.loadImageWithType(contentBinding.ivCover, detail.getDetail().getImgSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 4);
        contentBinding.tvDesc.setText(Html.fromHtml(detail.getDetail().getDescp()));
        // More than two lines: clip to two and show the expand arrow; otherwise allow up to 10
        // lines and hide the arrow.
        if (contentBinding.tvDesc.getLineCount() > 2) {
            contentBinding.tvDesc.setMaxLines(2);
            contentBinding.ivExpand.setVisibility(View.VISIBLE);
        } else {
            contentBinding.tvDesc.setMaxLines(10);
            contentBinding.ivExpand.setVisibility(View.GONE);
        }
        contentBinding.ivExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding allows up to 20 lines with an up arrow; collapsing goes back to 2
                // lines with a down arrow.
                if (!isExpand) {
                    isExpand = true;
                    contentBinding.tvDesc.setMaxLines(20);
                    contentBinding.ivExpand.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_arrow_up_new_ill_note));
                } else {
                    isExpand = false;
                    contentBinding.tvDesc.setMaxLines(2);
                    contentBinding.ivExpand.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_arrow_down_new_ill_note));
                }
            }
        });
        contentBinding.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // tvJoin hides during a drag move and reappears on release.
                if (action == MotionEvent.ACTION_MOVE) {
                    contentBinding.tvJoin.setVisibility(View.GONE);
                }
                if (action == MotionEvent.ACTION_UP) {
                    contentBinding.tvJoin.setVisibility(View.VISIBLE);
                }
                // Returns the activity's onTouchEvent result; while that is false the ViewPager
                // still handles the touch itself.
                return onTouchEvent(event);
            }
        });
        contentBinding.tvJoin.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Both checks must pass; detail is the bean captured when showDetail ran.
                if (UserUtils.isLogin(ListDetailActivity.this) && AccountUtils.isBindPhone(ListDetailActivity.this)) {
                    CreateUserpartActivity.start(v.getContext(), 1, detail.getDetail().getId());
                }
            }
        });

    }

    private void initView() {
        contentBinding.collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.colorWhite));
        contentBinding.collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));
        contentBinding.collapsingToolbar.setCollapsedTitleTextColor(ResourceUtils.getColor(R.color.hole_text));

        // Titles at index 0 (hottest) and 1 (newest) must match createFragment's positions.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 2, Arrays.asList("最热", "最新"), this);
        pagerAdapter.setFragmentProvider(this);
        contentBinding.viewPager.setAdapter(pagerAdapter);
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        contentBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        contentBinding.ivBack.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                finishSelf();
            }
        });
        contentBinding.ivShare.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (detailBean != null) {
                    SharePopup popup = new SharePopup(ListDetailActivity.this, 3);
                    // The share URL is built from id; title and image come from the loaded detail.
                    // The 3 and 5 are passed as given.
                    popup.setShareData(AppConstants.getTopicShareUrl(id), detailBean.getDetail().getTitle(), null, detailBean.getDetail().getImgSrc(), 5);
                    popup.show();
                }
            }
        });
    }


    /**
     * The title extra is shown before the detail loads; id selects the topic.
     */
    public static void start(Context context, String title, int id) {
        Intent i = new Intent(context, ListDetailActivity.class);
        i.putExtra("title", title);
        i.putExtra("id", id);
        context.startActivity(i);
    }

    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            // Position 0 passes 1 as the first argument and any other position passes 0, both with
            // the same topic id.
            return TopicDetailFragment.newInstanceWithId(1, id);
        } else {
            return TopicDetailFragment.newInstanceWithId(0, id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same page name for both SDKs, closed with that name in onPause.
        MobclickAgent.onPageStart("修行社--话题详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "修行社--话题详情页");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修行社--话题详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "修行社--话题详情页");
    }

}
