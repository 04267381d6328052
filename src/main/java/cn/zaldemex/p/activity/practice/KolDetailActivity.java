/*
 * Shows a content creator's profile: a collapsing header with avatar, nickname, description, fan
 * and like counts and a follow button, above two tabs built through the FragmentProvider callback.
 * The tabs are articles and product comments, both keyed by authorId. The header is not fetched
 * here; it is filled when an AuthorInfoBean arrives on RxBus event 39, and any event 4 closes the
 * page. Following goes through ConcernRequest, adjusts the local fan count and broadcasts the new
 * state as RxBus event 44. Tab switches, follow changes and each author bind are logged through
 * AliyunLogger with secondLogBean for this page and logBean from the launching caller.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.KolDetailBinding;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.listener.TabSelectedListener;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AuthorListBean;
import cn.zaldemex.p.bean.newbean.RxKolBean;
import cn.zaldemex.p.request.ConcernRequest;
import cn.zaldemex.p.fragment.practice.KolCommentFragment;
import cn.zaldemex.p.fragment.practice.KolFindFragment;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.view.original.TabPagerAdapter;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;

import com.baidu.mobstat.StatService;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import rx.functions.Action1;
import rx.Subscription;

/**
 * KOL达人详情
 */
public class KolDetailActivity extends BaseLoadActivity<KolDetailBinding> implements TabPagerAdapter.FragmentProvider {
    /**
     * Read from the "authorId" extra, 0 if absent; passed to both tab fragments and to the follow
     * request.
     */
    private int authorId;
    /**
     * Seeded from the author bean, then moved by one on each follow result, so the shown number
     * follows local actions without refetching.
     */
    private long fansCount;//粉丝数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kol_detail);
        // Placed after setContentView because it pads contentBinding.toolbar, which the layout
        // must already have bound.
        initImmersionBar();
        showContent();
        // Subscribes before initView builds the tabs, so the close and author-data listeners exist
        // before the child fragments are created.
        subscribeEvents();
        initView();
    }

    private void initImmersionBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.9f)
                .statusBarDarkFont(true, 0.2f)
                .init();
        //toolbar顶部留出状态栏高度
        ScreenUtils.setPadding(contentBinding.toolbar, false, 0, 0, StatusBarUtils.getStatusBarHeight(this), 0);
    }

    private void initView() {
        authorId = getIntent().getIntExtra("authorId", 0);
        // logBean comes from the caller through start; secondLogBean describes this page as "user"
        // with the author id, and both go into every log call below.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("user").setPage_par(new AliParBean().setUserid(authorId));

        contentBinding.collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.colorWhite));
        // An alpha of 00 makes the expanded title invisible, so only tvTitle, faded by the offset
        // listener, shows a title while expanded.
        contentBinding.collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));
        contentBinding.collapsingToolbar.setCollapsedTitleTextColor(ResourceUtils.getColor(R.color.hole_text));

        //背景
        ImageLoader.loadResource(contentBinding.ivBackground, R.drawable.bg_kol_detail);

        // Titles at index 0 and 1 must match the positions handled in createFragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), 2, Arrays.asList("文章", "产品评论"), this);
        adapter.setFragmentProvider(this);
        contentBinding.viewPager.setAdapter(adapter);
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        contentBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);

        contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onSelected(TabLayout.Tab tab) {
                // Only positions 0 and 1 exist, one per tab, each with its own event code and
                // e_key.
                if (tab.getPosition() == 0) {
                    //文章
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610_427", new AliParBean().setE_key("kol_article"));
                } else if (tab.getPosition() == 1) {
                    //产品评论
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610_428", new AliParBean().setE_key("kol_comment"));
                }
            }
        });

        contentBinding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // The offset is zero or negative, so abs gives collapse progress: offset 0 gives
                // alpha 0, offset -300 with a range of 600 gives 0.5, fully collapsed gives 1.
                float offsetAlpha = Math.abs(verticalOffset * 1.0f / totalScrollRange);
                contentBinding.tvTitle.setAlpha(offsetAlpha);
            }
        });

        contentBinding.ivBack.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                finishSelf();
            }
        });


        contentBinding.llFollow.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Only logged-in users send a request; otherwise the click opens sign-in.
                if (UserUtils.isLogin(KolDetailActivity.this)) {
                    // isAtt 1 asks to follow; if llFollow is already selected (following), 2 asks
                    // to unfollow. The selected state set by bindAuthor and updateFollowState is
                    // what decides the request.
                    int isAtt = 1;
                    if (contentBinding.llFollow.isSelected()) {
                        isAtt = 2;
                    }
                    // Stays visible until onSuccess or onFailure hides it.
                    showLoading();
                    ConcernRequest concernRequest = new ConcernRequest();
                    concernRequest.request(authorId, isAtt, new ConcernRequest.ConcernCallback() {
                        @Override
                        public void onSuccess(Integer idAtn) {
                            hideLoading();
                            // The state comes from the server's idAtn, not from isAtt, so the
                            // button and count reflect what the server reports.
                            updateFollowState(idAtn);
                            //发送消息
                            RxKolBean kolBean = new RxKolBean();
                            kolBean.setAuthorId(authorId);
                            kolBean.setIsConcern(idAtn);
                            // Carries the author id and new state so any screen listening on event
                            // 44 can sync its own follow display.
                            RxBus.getInstance().post(44, kolBean);
                            //关注和取消埋点
                            AliyunLogger.logEvent(secondLogBean, logBean, "20190610_426", new AliParBean().setE_key("kol_follow").setSelect_type(idAtn == 1 ? 1 : 2));
                        }

                        @Override
                        public void onFailure() {
                            // On failure the button and fan count are left as they were.
                            hideLoading();
                        }

                        @Override
                        public void onSubscribe(Subscription subscription) {
                            // Handing the subscription to addSubscription ties the request to this
                            // activity's subscription list.
                            addSubscription(subscription);
                        }
                    });
                }
            }
        });
    }

    private void subscribeEvents() {
        //订阅关闭当前页面
        addSubscription(RxBus.getInstance()
                .toObservable(4, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBean) {
                        finish();
                    }
                }));

        //创建者数据
        addSubscription(RxBus.getInstance()
                .toObservable(39, AuthorListBean.ResultBean.AuthorInfoBean.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        bindAuthor((AuthorListBean.ResultBean.AuthorInfoBean) o);
                    }

                    public void bindAuthor(AuthorListBean.ResultBean.AuthorInfoBean bean) {
                        // A null bean is ignored; otherwise each bean received logs a page view
                        // again and rebinds the whole header.
                        if (bean != null) {
                            //页面曝光埋点
                            AliyunLogger.logPage(secondLogBean, logBean);

                            ImageLoader.displayImage(contentBinding.ivAvatar, bean.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
                            contentBinding.tvNickname.setText(bean.getNickname());
                            contentBinding.tvTitle.setText(bean.getNickname());
                            contentBinding.tvDesc.setText(bean.getDescz());

                            // Overwrites any count adjusted by earlier follow clicks with the
                            // server's number.
                            fansCount = bean.getFansNum();
                            contentBinding.tvFansNum.setText(String.valueOf(fansCount));

                            long kolLikeNum = bean.getKolLikeNum();
                            // Zero hides both the number and its label; a nonzero count only sets
                            // the text and leaves visibility as it is.
                            if (kolLikeNum == 0) {
                                contentBinding.tvLikeNum.setVisibility(View.GONE);
                                contentBinding.tvLikeLabel.setVisibility(View.GONE);
                            } else {
                                contentBinding.tvLikeNum.setText(String.valueOf(kolLikeNum));
                            }
                            // getIsConcern is an Integer and may be null; null or any value other
                            // than 1 shows the not-followed state. Same views as
                            // updateFollowState, without touching the count.
                            if (bean.getIsConcern() != null && bean.getIsConcern() == 1) {
                                contentBinding.llFollow.setSelected(true);
                                contentBinding.tvFollow.setText("已关注");
                                contentBinding.ivFollow.setVisibility(View.GONE);
                            } else {
                                contentBinding.llFollow.setSelected(false);
                                contentBinding.tvFollow.setText("关注");
                                contentBinding.ivFollow.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }));
    }

    /**
     * 1 means now following: selected button, followed text, arrow hidden, one more fan. Any other
     * value, null included, shows follow again and removes one fan. Example: 10 fans, a follow
     * shows 11, an unfollow back to 10.
     */
    public void updateFollowState(Integer idAtn) {
        if (idAtn != null && idAtn == 1) {
            contentBinding.llFollow.setSelected(true);
            contentBinding.tvFollow.setText("已关注");
            contentBinding.ivFollow.setVisibility(View.GONE);
            fansCount++;
        } else {
            contentBinding.llFollow.setSelected(false);
            contentBinding.tvFollow.setText("关注");
            contentBinding.ivFollow.setVisibility(View.VISIBLE);
            fansCount--;
        }
        contentBinding.tvFansNum.setText(String.valueOf(fansCount));
    }

    @Override
    protected void setupBackButton(LinearLayout view) {
        super.setupBackButton(view);
        // Hides the view passed in by the base class; this layout uses its own ivBack.
        view.setVisibility(View.GONE);
    }

    //fragment创建
    @Override
    public Fragment createFragment(int position) {
        // Position 0 gives articles; every other position gives comments, which also receive
        // logBean.
        if (position == 0) {
            //文章
            return KolFindFragment.newInstance(authorId);
        } else {
            //评论
            return KolCommentFragment.newInstance(authorId, logBean);
        }
    }


    @Override
    public void onDestroy() {
        // Releases the immersion bar set up in initImmersionBar before the base class tears down.
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }

    /**
     * The extra keys must match the ones read in initView.
     */
    public static void start(Context context, int authorId, AliyunLogBean logBean) {
        Intent intent = new Intent(context, KolDetailActivity.class);
        intent.putExtra("authorId", authorId);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both analytics SDKs get the same page name, closed with the same name in onPause.
        MobclickAgent.onPageStart("TA的主页页面");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "TA的主页页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TA的主页页面");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "TA的主页页面");
    }

    /**
     * Returns the log bean received in the launch intent, or null if none was passed.
     */
    public AliyunLogBean getAliyunLogBean() {
        return logBean;
    }

}
