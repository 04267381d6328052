/*
 * Shows a skin-test report screen built from a cached interpretation result read through
 * SkinCacheUtils, with skin-care guidance shown in a recycler list whose pull-to-refresh and
 * load-more are switched off. onCreate creates SkinReportHelper and starts its load, reads the
 * "isFirst" extra, then runs initView. initView fills the report header (initReportHead, then the
 * block grid and the point and problem lists) before the guide headers, because initHeaderViews
 * attaches headBinding as the first header of xrvSkinGuide. The isFirst flag is shared state that
 * centers titles, toggles the toolbar button and adds the extra entry row and avatar. The
 * SkinReportView callback setLoadingState reveals the content and picks the entry row's label, and
 * an RxBus event or the toolbar button finishes the activity.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityMySkinReportNewBinding;
import cn.zaldemex.p.databinding.HeadMyReportBinding;
import cn.zaldemex.p.databinding.HeaderviewSkinIndexOneBinding;
import cn.zaldemex.p.databinding.HeaderviewSkinIndexTwoBinding;
import cn.zaldemex.app.adapter.SkinIndexContentAdapter;
import cn.zaldemex.app.adapter.SkinIndexHeaderTwoAdapter;
import cn.zaldemex.app.adapter.SkinGuideOtherAdapter;
import cn.zaldemex.app.adapter.SkinReportBlockAdapter;
import cn.zaldemex.p.mvp.view.SkinReportView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.SkinGuideBean;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.EntitySkinTestUnscrambleBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.bean.newbean.SkinTestBlockCachesBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.helper.SkinReportHelper;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.p.http.rx.RxBus;

import java.util.List;

import rx.functions.Action1;

/**
 * 功能：肤质报告页
 */
public class MySkinReportNewActivity extends BaseLoadActivity<ActivityMySkinReportNewBinding> implements SkinReportView {

    /**
     * Adapter for the list body of xrvSkinGuide. It is created only when the cached result has
     * habits data, so it stays null otherwise, and onDestroy keys its cleanup on it.
     */
    private SkinGuideOtherAdapter guideOtherAdapter;
    /**
     * Given this activity as its view; its load is started in onCreate before any view is filled
     * from the cache.
     */
    private SkinReportHelper reportHelper;
    /**
     * Adapter for the four-column block grid in the report header, created anew in each
     * initReportHead call.
     */
    private SkinReportBlockAdapter testBlockAdapter;
    /**
     * Report header binding, inflated in initReportHead; it is null when no cached result exists,
     * which is why the avatar code in initView checks it.
     */
    private HeadMyReportBinding headBinding;
    /**
     * Guide title and label header, inflated only in initHeaderViews.
     */
    private HeaderviewSkinIndexOneBinding headerOneBinding;
    /**
     * Explanation text and advice list header, inflated only in initHeaderViews.
     */
    private HeaderviewSkinIndexTwoBinding headerTwoBinding;
    /**
     * Toolbar text view assigned in setupBackButton; onCreate reads it right after setContentView
     * and setImmersionBar, so it must already be assigned by that point.
     */
    private TextView retestButton;
    /**
     * Stays false when the intent lacks the extra, which is the case for every launch through
     * startWithLog.
     */
    private boolean isFirst = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_skin_report_new);
        setImmersionBar();

        // initView does not wait for this load; the views below are filled from the local cache,
        // independently of the helper.
        reportHelper = new SkinReportHelper(this);
        reportHelper.loadData();

        if (getIntent() != null){
            // A missing extra falls back to false, which selects the normal report path.
            isFirst = getIntent().getBooleanExtra("isFirst",false);
        }

        // Normal path: sets a title and hides the retest button that setupBackButton made visible.
        // The first-report path keeps the button and sets no title here.
        if (!isFirst){
            setTitle("\u62a4\u80a4\u62a5\u544a&\u6307\u5357");
            retestButton.setVisibility(View.GONE);
        }else{
            retestButton.setVisibility(View.VISIBLE);
        }
        // Must run after isFirst is read, since initReportHead and initHeaderViews read it to
        // center their titles.
        initView();
        subscribeFinishEvent();
    }

    private void initView() {
        // Report content comes only from the cache. With no cached result neither header is built
        // and xrvSkinGuide gets no adapter.
        SkinManagerInterResultBean skinManagerInterResultBean = SkinCacheUtils.getSkinManagerInterResult();

        if (skinManagerInterResultBean != null){
            // 填充测试模块
            fillSkinTestBlocks(skinManagerInterResultBean);
            // 填充护肤建议
            fillSkinGuide(skinManagerInterResultBean);
        }

        // On the first-report path, this shows the extra entry and the avatar. This block uses
        // headBinding, which fillSkinTestBlocks creates, so the avatar part runs only when the
        // cached result is present.
        if (isFirst){
            contentBinding.llSkinLoveProject.setVisibility(View.VISIBLE);
            contentBinding.vLine.setVisibility(View.VISIBLE);

            contentBinding.llSkinLoveProject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes secondLogBean, a log bean that this class reads but does not declare.
                    SkinLoveProjectActivity.start(MySkinReportNewActivity.this,secondLogBean);
                }
            });

            // 设置头像图标和肤质
            SkinManagerBean skinManagerBean = UserUtils.getCachedSkinManager();
            // Avatar tags are set only when the report header exists and the cached skin manager
            // carries a skin object.
            if (headBinding != null && skinManagerBean != null && skinManagerBean.getSkin() != null){
                SkinGuideBean skinGuideBean = skinManagerBean.getSkin();
                headBinding.skinAvatarView.setVisibility(View.VISIBLE);
                String skinTags = skinGuideBean.getTags();
                headBinding.skinAvatarView.setSkinTags(skinTags);
            }
            UserInfo userInfo = UserUtils.getUserInfo();
            if (userInfo != null && headBinding != null){
                Integer sex = userInfo.getSkinSex();
                String birthDay = userInfo.getBirthday();
                int sexType ;
                // The skin-test sex wins only when it and a birthday are both present. For
                // example, skinSex 2 with an empty birthday falls back to getSex().
                if (sex != null && (!TextUtils.isEmpty(birthDay))){
                    sexType = sex;
                }else{
                    sexType = userInfo.getSex();
                }
                headBinding.skinAvatarView.setAvatar(sexType);
            }
        }

    }

    /**
     * 添加关闭activity的rxbus
     */
    private void subscribeFinishEvent() {
        // Any object posted on RxBus under code 58 finishes this page. The subscription is
        // registered through the base class's addSubscription.
        addSubscription(RxBus.getInstance().toObservable(58, Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                finish();
            }
        }));
    }

    /**
     * 填充测试模块
     * @param skinManagerInterResultBean
     */
    private void fillSkinTestBlocks(SkinManagerInterResultBean skinManagerInterResultBean) {
        // Runs before the null check, so headBinding and testBlockAdapter exist even when the
        // block list is empty; the code below writes into both.
        initReportHead();
        if (skinManagerInterResultBean != null){
            List<SkinTestBlockCachesBean> blockCachesBeans = skinManagerInterResultBean.getSkinTestBlockCaches();
            if (blockCachesBeans != null && blockCachesBeans.size() > 0){
                // The grid is replaced, not appended to. A null or empty block list leaves the
                // new, empty adapter untouched.
                testBlockAdapter.clear();
                testBlockAdapter.addAll(blockCachesBeans);
                testBlockAdapter.notifyDataSetChanged();
            }

            EntitySkinTestUnscrambleBean skinTestUnscramble = skinManagerInterResultBean.getEntitySkinTestUnscramble();
            if (skinTestUnscramble != null){
                EntitySkinTestUnscrambleBean.PresentationBean presentationBean = skinTestUnscramble.getPresentation();
                // Leaves only this method, skipping the log and both lists; initView still goes on
                // to fillSkinGuide.
                if (presentationBean == null) return;
                // Logged once per report that has a presentation, using secondLogBean and logBean
                // from the base class.
                AliyunLogger.log(secondLogBean,logBean);
                List<String> pointList = presentationBean.getPoint();
                if (pointList != null && pointList.size() > 0){
                    // Each list gets its own new adapter. An empty or null list leaves its
                    // recycler with no adapter at all.
                    SkinIndexContentAdapter skinIndexContentAdapter = new SkinIndexContentAdapter();
                    headBinding.rvSkinPoint.setAdapter(skinIndexContentAdapter);
                    skinIndexContentAdapter.addAll(pointList);
                    skinIndexContentAdapter.notifyDataSetChanged();
                }
                List<String> problems = presentationBean.getSkinProblems();
                if (problems != null && problems.size() > 0){
                    SkinIndexContentAdapter indexContentAdapter = new SkinIndexContentAdapter();
                    headBinding.rvSkinProblem.setAdapter(indexContentAdapter);
                    indexContentAdapter.addAll(problems);
                    indexContentAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * 填充护肤建议
     * @param skinManagerInterResultBean
     */
    private void fillSkinGuide(SkinManagerInterResultBean skinManagerInterResultBean) {
        if (skinManagerInterResultBean != null){
            EntitySkinTestUnscrambleBean skinTestUnscramble = skinManagerInterResultBean.getEntitySkinTestUnscramble();
            if (skinTestUnscramble != null){
                EntitySkinTestUnscrambleBean.SkinGuideBean skinGuideBean = skinTestUnscramble.getSkinGuide();
                if (skinGuideBean != null){
                    // 第一个布局 （护理习惯和护理建议）
                    EntitySkinTestUnscrambleBean.SkinGuideBean.HabitsCustomsBean habitsCustoms = skinGuideBean.getHabitsCustoms();
                    // 第二三个布局
                    List<EntitySkinTestUnscrambleBean.SkinGuideBean.SkinGuideOtherListBean> guideOtherLists = skinGuideBean.getSkinGuideOtherList();
                    String title = skinGuideBean.getTitle();// 头部标题
                    // Without habits data nothing is attached to xrvSkinGuide, not even
                    // headBinding, and skinGuideOtherList entries are dropped even when present.
                    if (habitsCustoms != null){
                        AliyunLogger.log(secondLogBean,logBean);
                        initHeaderViews();// 初始化头部View
                        fillGuideHeader(title,habitsCustoms,guideOtherLists);// 填充头部数据
                    }
                }
            }
        }
    }

    /**
     * 初始化headerView
     */
    private void initHeaderViews() {
        // Inflated with no parent and attachToRoot false; each root gets its parent when it is
        // added as a header below.
        headerOneBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_skin_index_one, null, false);
        headerTwoBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_skin_index_two, null, false);
        headerOneBinding.tvLabel.setVisibility(View.VISIBLE);

        if (isFirst){
            headerOneBinding.tvLabel.setGravity(Gravity.CENTER_HORIZONTAL);
            headerTwoBinding.tvAdviseTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        guideOtherAdapter = new SkinGuideOtherAdapter();

        if (isFirst){
            // Switches the list adapter into first-report mode, matching the centered headers.
            guideOtherAdapter.setFirst(true);
        }
        // The list shows one static snapshot, so refresh and load-more gestures are off.
        contentBinding.xrvSkinGuide.setPullRefreshEnabled(false);
        contentBinding.xrvSkinGuide.setLoadingMoreEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // 设置recyclerview
        contentBinding.xrvSkinGuide.setLayoutManager(linearLayoutManager);
        // Header order from top to bottom is report header, guide title header, then explanation
        // and advice header, all above the adapter rows.
        contentBinding.xrvSkinGuide.setAdapter(guideOtherAdapter);

        // 添加头部
        contentBinding.xrvSkinGuide.addHeaderView(headBinding.getRoot());
        contentBinding.xrvSkinGuide.addHeaderView(headerOneBinding.getRoot());
        contentBinding.xrvSkinGuide.addHeaderView(headerTwoBinding.getRoot());

        // 关闭嵌套滑动
        contentBinding.xrvSkinGuide.setNestedScrollingEnabled(false);
        // Nested scrolling is off and the size is fixed, so the single outer list does the
        // scrolling.
        contentBinding.xrvSkinGuide.setHasFixedSize(true);

        // 子view不获取焦点
        headerOneBinding.getRoot().setFocusable(false);
        // Header roots are made non-focusable.
        headerOneBinding.getRoot().setFocusableInTouchMode(false);

        headerTwoBinding.getRoot().setFocusable(false);
        headerTwoBinding.getRoot().setFocusableInTouchMode(false);

        headBinding.getRoot().setFocusable(false);
        headBinding.getRoot().setFocusableInTouchMode(false);

        headerTwoBinding.rvAdvise.setFocusable(false);
        // Inner recyclers are made non-focusable too.
        headerTwoBinding.rvAdvise.setFocusableInTouchMode(false);
        headBinding.rvSkinProblem.setFocusable(false);
        headBinding.rvSkinProblem.setFocusableInTouchMode(false);
        headBinding.rvSkinPoint.setFocusable(false);
        headBinding.rvSkinPoint.setFocusableInTouchMode(false);
    }

    /**
     * 初始化头部View
     */
    private void initReportHead() {
        headBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.head_my_report, null, false);
        // Four vertical spans. Auto-measure lets the grid size itself to its content inside the
        // header.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        headBinding.rvSkinBlock.setLayoutManager(staggeredGridLayoutManager);
        // Starts empty; fillSkinTestBlocks fills it after this method returns.
        testBlockAdapter = new SkinReportBlockAdapter();
        headBinding.rvSkinBlock.setAdapter(testBlockAdapter);
        // 子view不获取焦点
        headBinding.rvSkinBlock.setFocusable(false);
        // Inner lists don't take focus.
        headBinding.rvSkinBlock.setFocusableInTouchMode(false);
        headBinding.rvSkinPoint.setFocusable(false);
        headBinding.rvSkinPoint.setFocusableInTouchMode(false);
        headBinding.rvSkinProblem.setFocusable(false);
        headBinding.rvSkinProblem.setFocusableInTouchMode(false);

        // 关闭嵌套滑动
        headBinding.rvSkinBlock.setNestedScrollingEnabled(false);
        // Nested scrolling off for the inner grid.
        headBinding.rvSkinBlock.setHasFixedSize(true);

        if (isFirst){
            // The first-report layout centers both report titles horizontally.
            headBinding.tvReportTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            headBinding.tvReportSubtitle.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * 填充第一个HeaderView
     * @param title
     * @param habitsCustomsBean
     * @param skinGuideOtherLists
     */
    private void fillGuideHeader(String title, EntitySkinTestUnscrambleBean.SkinGuideBean.HabitsCustomsBean habitsCustomsBean, List<EntitySkinTestUnscrambleBean.SkinGuideBean.SkinGuideOtherListBean> skinGuideOtherLists) {
        // An empty title leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(title)){
            headerOneBinding.tvTitle.setText(title);
        }
        if (habitsCustomsBean != null){
            // 第一个HeaderView Explain数据填充
            List<String> explains = habitsCustomsBean.getExplain();
            // The text joins at most the first two entries with a newline. For example,
            // ["a","b","c"] gives "a\nb" and ["a"] gives "a"; a null or empty list gives "", which
            // hides tvExplain.
            String text = "";
            if (explains != null && explains.size() > 0){
                if (explains.size() == 1){
                    text = explains.get(0);
                }else{
                    text = explains.get(0) + '\n'+ explains.get(1);
                }
            }
            if (TextUtils.isEmpty(text)){
                headerTwoBinding.tvExplain.setVisibility(View.GONE);
            }else{
                headerTwoBinding.tvExplain.setVisibility(View.VISIBLE);
                headerTwoBinding.tvExplain.setText(text);
            }


            // 第一个HeaderView Advice数据填充
            List<String> advises = habitsCustomsBean.getAdvise();
            // Advice rows come from their own new adapter; with no advice, rvAdvise keeps no
            // adapter.
            if (advises != null && advises.size() > 0){
                SkinIndexHeaderTwoAdapter indexHeaderTwoAdapter = new SkinIndexHeaderTwoAdapter();
                headerTwoBinding.rvAdvise.setAdapter(indexHeaderTwoAdapter);
                indexHeaderTwoAdapter.addAll(advises);
                indexHeaderTwoAdapter.notifyDataSetChanged();
            }
        }
        // 第二三个布局数据绑定
        if (skinGuideOtherLists != null && skinGuideOtherLists.size() > 0){
            // Appended without clearing. fillGuideHeader is reached only once per activity,
            // through initView from onCreate, so entries are not doubled.
            guideOtherAdapter.addAll(skinGuideOtherLists);
            guideOtherAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setupBackButton(LinearLayout mToolBarRoot) {
        super.setupBackButton(mToolBarRoot);
        // The toolbar's third right-hand slot becomes the retest button. It is shown here, and
        // onCreate may hide it again on the normal path.
        retestButton = (TextView) mToolBarRoot.findViewById(R.id.tv_base_right_three);
        retestButton.setVisibility(View.VISIBLE);
        retestButton.setText("\u91cd\u65b0\u6d4b\u8bd5");
        retestButton.setTextColor(ContextCompat.getColor(this, R.color.hole_text));
        retestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes this activity; no other screen is started here.
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both adapters are cleared only when the guide adapter exists. That implies a cached
        // result, so initReportHead had already created testBlockAdapter.
        if (guideOtherAdapter != null){
            guideOtherAdapter.clear();
            guideOtherAdapter = null;
            testBlockAdapter.clear();
            testBlockAdapter = null;
        }
    }


    @Override
    public void setLoadingState(boolean isSkinReportDownloadSuccess) {
        // Content is shown whatever the flag is; the flag only picks one of two labels for the
        // entry row's text view.
        showContent();
        if (isSkinReportDownloadSuccess){
            contentBinding.tvSkinLoveProject.setText("\u83b7\u53d6\u4e13\u5c5e\u62a4\u80a4\u65b9\u6848");
        }else{
            contentBinding.tvSkinLoveProject.setText("\u67e5\u770b\u540c\u80a4\u8d28\u6700\u7231");
        }
    }

    /**
     * Launches without the "isFirst" extra, so the page opens on the normal path. The log bean is
     * stored under the "AliyunLogBean" key, which this class never reads.
     */
    public static void startWithLog(Context mContext,AliyunLogBean aliyunLogBean){
        Intent intent = new Intent(mContext,MySkinReportNewActivity.class);
        intent.putExtra("AliyunLogBean",aliyunLogBean);
        mContext.startActivity(intent);
    }

    /**
     * Same launch as startWithLog, but it also passes the caller's isFirst value, which selects
     * the layout variant.
     */
    public static void startWithLogFirst(Context mContext,AliyunLogBean aliyunLogBean,boolean isFirst){
        Intent intent = new Intent(mContext,MySkinReportNewActivity.class);
        intent.putExtra("AliyunLogBean",aliyunLogBean);
        intent.putExtra("isFirst",isFirst);
        mContext.startActivity(intent);
    }

}
