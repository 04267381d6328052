/*
 * Shows a detail screen comparing two products, identified by the mids string that start puts in
 * the intent with a log bean. onCreate reads both extras, builds the title bar and asks the
 * presenter for the detail. The first load arrives in onDataLoaded, which stores the result and
 * sid and then builds the tabs and header; onResultLoaded only rebinds the header and tells the
 * cached info and comment fragments to reload. The tab adapter calls back getFragment for each
 * page. Want-use taps change the counts only on this screen in onUseGoodsClicked, and onDestroy
 * posts the final state on the RxBus.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.RxWantBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.fragment.practice.ProductCompareCommentFragment;
import cn.zaldemex.p.fragment.practice.ProductCompareCompositionFragment;
import cn.zaldemex.p.fragment.practice.ProductCompareDiscussionFragment;
import cn.zaldemex.p.fragment.practice.ProductCompareInfoFragment;
import cn.zaldemex.p.fragment.practice.ProductComparePriceFragment;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;

import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.databinding.ProductCompareDetailNewBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.model.ProductCompareDetailModel;
import cn.zaldemex.p.presenter.ProductCompareDetailPresenter;
import cn.zaldemex.p.contract.view.ProductCompareDetailView;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.adapter.ProductCompareTabAdapter;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import android.support.v4.content.ContextCompat;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 产品对比详情页
 */
public class ProductCompareDetailNewActivity extends BaseLoadActivity<ProductCompareDetailNewBinding> implements ProductCompareDetailView, ProductCompareTabAdapter.TabCallback {

    public ProductCompareDetailPresenter presenter;
    /**
     * Comparison key taken from the intent; it is passed to every tab fragment and to the log
     * parameters.
     */
    public String mids;
    /**
     * Null until the presenter delivers a result; initView dereferences it, so it must be set
     * first.
     */
    public EntityProductCompareDetailBean.ResultBean result;
    /**
     * Tab titles in page order; getFragment maps a page position to a fragment by comparing the
     * title at that position.
     */
    public ArrayList<String> titleList = new ArrayList<>();
    /**
     * Kept in a field so onResultLoaded can call initData on the same instance the pager shows.
     */
    public ProductCompareInfoFragment infoFragment;
    public ProductCompareCommentFragment fragment;
    /**
     * Empty until onDataLoaded reads it from the entity; it is sent with want-use requests, given
     * to the discussion tab and posted in onDestroy.
     */
    public String sid = "";
    /**
     * Ids of the first and second entries in entityInfo; both stay 0 until bindEntityInfo sets
     * them, and onUseGoodsClicked compares against them.
     */
    public int goodsId1;
    public int goodsId2;

    /**
     * Want-use counts from the server, then raised or lowered by one on each toggle here;
     * onDestroy posts them.
     */
    public int useNum1;
    public int useNum2;
    /**
     * Comment id the reply input targets, set by setReplyHint; null means no reply is pending.
     */
    public Integer replyTargetId = null;

    public EntityProductCompareDetailBean.ResultBean getResult() {
        return this.result;
    }

    public AliyunLogBean compareLogBean = new AliyunLogBean();
    public ProductCompareDetailModel model;

    /**
     * The extra keys written here are the ones onCreate reads back.
     */
    public static void start(Context context, String mids, AliyunLogBean alilog) {
        Intent intent = new Intent(context, ProductCompareDetailNewActivity.class);
        intent.putExtra("mids", mids);
        intent.putExtra("AliyunLogBean", alilog);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_compare_detail_new);
        showTransparentStatusBar();
        setTitle("对比详情");
        initRxBus();
        mids = getIntent().getStringExtra("mids");
        // The extra keys must match those written in start; a missing extra leaves logBean
        // null.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        // Page parameters carry only the mids at first; initView replaces them with a copy that
        // also holds the first tab title.
        secondLogBean.setPage_id("compare_goods_detail2")
                .setPage_par(new AliParBean().setCompareMids(mids));

        model = new ProductCompareDetailModel(this);
        setupTitleBar();// 初始化自定义标题栏
        // The title bar is wired before the request starts, so back and share already work while
        // loading.
        presenter = new ProductCompareDetailPresenter(this);
        presenter.requestDetail(mids, false);
    }

    /**
     * Copies the header data from result. A missing list, action or entity skips only its own
     * part, and with fewer than two entries the second product's fields keep their old values.
     */
    private void bindEntityInfo() {
        if (null != result) {

            List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfo = result.getEntityInfo();
            EntityProductCompareDetailBean.ResultBean.ActionBean action = result.getAction();
            EntityProductCompareDetailBean.ResultBean.EntityBean entity = result.getEntity();

            if (entityInfo != null && entityInfo.size() > 0) {
                EntityProductCompareDetailBean.ResultBean.EntityInfoBean bean = entityInfo.get(0);
                if (null != bean) {
                    goodsId1 = bean.getId();
                    contentBinding.goodsHeader.tvGoodsTitle1.setText(bean.getTitleCh());
                }
            }

            if (entityInfo != null && entityInfo.size() > 1) {
                EntityProductCompareDetailBean.ResultBean.EntityInfoBean bean = entityInfo.get(1);
                if (null != bean) {
                    goodsId2 = bean.getId();
                    contentBinding.goodsHeader.tvGoodsTitle2.setText(bean.getTitleCh());
                }
            }

            if (action != null) {
                // Any nonzero flag counts as selected, so a value of 2 also selects the button.
                if (action.getUseGoods1() == 0) {
                    contentBinding.goodsHeader.wantUse1.setSelected(false);
                } else {
                    contentBinding.goodsHeader.wantUse1.setSelected(true);
                }

                if (action.getUseGoods2() == 0) {
                    contentBinding.goodsHeader.wantUse2.setSelected(false);
                } else {
                    contentBinding.goodsHeader.wantUse2.setSelected(true);
                }
            }

            if (entity != null) {
                useNum1 = entity.getCid1UseNum();
                useNum2 = entity.getCid2UseNum();

                // INVISIBLE keeps the label's space so the header layout does not shift. With
                // useNum1 = 1234 the text is "已有" + formatCount("1234") + "人想用".
                if (useNum1 <= 0) {
                    contentBinding.goodsHeader.tvWantNum1.setVisibility(View.INVISIBLE);
                } else {
                    contentBinding.goodsHeader.tvWantNum1.setVisibility(View.VISIBLE);
                    contentBinding.goodsHeader.tvWantNum1.setText("已有" + StringUtils.formatCount(String.valueOf(useNum1)) + "人想用");
                }
                if (useNum2 <= 0) {
                    contentBinding.goodsHeader.tvWantNum2.setVisibility(View.INVISIBLE);
                } else {
                    contentBinding.goodsHeader.tvWantNum2.setVisibility(View.VISIBLE);
                    contentBinding.goodsHeader.tvWantNum2.setText("已有" + StringUtils.formatCount(String.valueOf(useNum2)) + "人想用");
                }
            }
        }
    }

    private void initRxBus() {
        //订阅RxBus消息
        addSubscription(RxBus.getDefault().toObservable(4, RxBusBaseMessage.class).subscribe(new RxBusMessageListener(this)));
        addSubscription(RxBus.getDefault().toObservable(0, RxBusBaseMessage.class).subscribe(new RxBusMessageListener2(this)));
    }

    /**
     * @param isGoods1 是否是第一个产品
     */
    public void requestCompareData(boolean isGoods1) {
        // Does nothing unless checkLogin returns true; the flag chooses which product id goes to
        // the presenter.
        if (UserUtils.checkLogin(this)) {
            showLoading();
            if (isGoods1) {
                presenter.requestUseGoods(sid, goodsId1);
            } else {
                presenter.requestUseGoods(sid, goodsId2);
            }
        }
    }

    public void setGoodsHeaderVisible(boolean visible) {
        if (visible) {
            contentBinding.goodsHeader.getRoot().setVisibility(View.VISIBLE);
        } else {
            contentBinding.goodsHeader.getRoot().setVisibility(View.GONE);
        }
    }

    private void initView() {

        // The guide overlay shows only while the stored key is empty, and the key is then set to
        // "1", so later visits skip it.
        String product_compare_guild = SpUtils.getString("compare_guild", "");
        if (TextUtils.isEmpty(product_compare_guild)) {
            contentBinding.guideLayout.setVisibility(View.VISIBLE);
            SpUtils.putString("compare_guild", "1");
        }
        //填充tab
        final List<String> titles = result.getTitleTagList();
        // With no titles, no adapter is set and no tabs are built, but the page listener and
        // header clicks are still wired below.
        if (titles != null && titles.size() != 0) {
            titleList.addAll(titles);
            ProductCompareTabAdapter tabAdapter = new ProductCompareTabAdapter(this, getSupportFragmentManager(), 1, titleList);
            tabAdapter.setTabCallback(this);//设置回调
            contentBinding.viewPager.setAdapter(tabAdapter);
            // A limit of 4 keeps up to four pages on each side alive, so with five titles every
            // page stays created after the first one loads.
            contentBinding.viewPager.setOffscreenPageLimit(4);
            contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);//与ViewPage进行关联,同步状态
            //设置TabLayout自定义View
            for (int i = 0; i < titleList.size(); i++) {
                // The custom views are set after setupWithViewPager, because that call fills the
                // TabLayout from the adapter and would replace views set earlier.
                contentBinding.tabLayout.getTabAt(i).setCustomView(createTabView(i, titleList.get(i)));
            }
            // The first title is logged because page 0 is selected when the pager opens.
            secondLogBean.setPage_par(
                    new AliParBean().setCompareMids(mids).setTag(titleList.get(0)));
            AliyunLogger.logPage(secondLogBean, logBean);
            contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener(this, titles));//设置TabLayout的item单击切换事件
        }

        //设置viewPage的滑动事件
        contentBinding.viewPager.addOnPageChangeListener(new PageChangeListener(this));

        contentBinding.goodsHeader.wantUse1.setOnClickListener(new UseGoods1ClickListener(this));
        contentBinding.goodsHeader.wantUse2.setOnClickListener(new UseGoods2ClickListener(this));
        contentBinding.goodsHeader.goodsLayout1.setOnClickListener(new DetailClickListener(this));
        contentBinding.goodsHeader.goodsLayout2.setOnClickListener(new DetailClickListener2(this));

        contentBinding.practiceView.setOnClickListener(new PracticeClickListener(this));
        contentBinding.guideButton.setOnClickListener(new GuideClickListener(this));

    }

    private void showTransparentStatusBar() {
        ImmersionBar.with(this).
                transparentStatusBar().
                navigationBarEnable(true).
                navigationBarColor(R.color.colorWhite).
                navigationBarAlpha(0.9f).
                navigationBarDarkIcon(true).
                statusBarDarkFont(true, 0.2f).
                init();
    }

    private void setupTitleBar() {

        contentBinding.titleBar.backButton.setOnClickListener(new BackClickListener(this));
        contentBinding.titleBar.titleText.setText("对比详情");
        contentBinding.titleBar.rightIcon.setVisibility(View.VISIBLE);
        contentBinding.titleBar.rightIcon.setImageResource(R.drawable.icon_product_share_black);
        contentBinding.titleBar.rightIcon.setOnClickListener(new ShareClickListener2(this));

        View guide = contentBinding.guideLayout;

        // The guide's top row starts below the status bar and the 44dp title bar. At density 3
        // with a 72px status bar, the margin is 72 + 132 = 204px.
        LinearLayout ll_top = guide.findViewById(R.id.ll_top);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll_top.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this) + ScreenUtils.dip2px(this, 44);
        ll_top.setLayoutParams(layoutParams);

        guide.findViewById(R.id.ll_cancel).setOnClickListener(new CancelClickListener(this));
        guide.setOnClickListener(new OverlayClickListener(this));
        //状态栏占位高度
        ViewGroup.LayoutParams lp = contentBinding.statusBarView.getLayoutParams();
        // The placeholder view takes the status bar height, because the transparent status bar
        // lets content draw beneath it.
        lp.height = StatusBarUtils.getStatusBarHeight(this);
        contentBinding.statusBarView.setLayoutParams(lp);
    }

    /**
     * Styles the base loading bar's back and share icons, then hides the bar; the custom title bar
     * from setupTitleBar is the one shown.
     */
    @Override
    public void setupBackButton(LinearLayout mLoad) {
        super.setupBackButton(mLoad);
        ImageView ib_base_back = mLoad.findViewById(R.id.ib_base_back);
        ib_base_back.setImageResource(R.drawable.iv_left_back);

        ImageView iv_right_icon = mLoad.findViewById(R.id.iv_right_icon);
        iv_right_icon.setImageResource(R.drawable.icon_product_share_black);
        iv_right_icon.setVisibility(View.VISIBLE);
        iv_right_icon.setOnClickListener(new ShareClickListener(this));
        mLoad.setVisibility(View.GONE);
    }

    //初始化上部分商品
    @Override
    public void onResultLoaded(EntityProductCompareDetailBean.ResultBean result) {
        this.result = result;
        bindEntityInfo();
        if (null != fragment) {
            fragment.initData();
        }
        if (null != infoFragment) {
            infoFragment.initData();
        }

    }

    @Override
    public void onSubscribe(Subscription disposable) {
        addSubscription(disposable);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showLoadError() {
        setLoading(false);
        showErrorView();
    }

    @Override
    public void onDataLoaded(EntityProductCompareDetailBean.ResultBean result) {
        // sid is read before initView, because setting the adapter there can create the discussion
        // fragment, which receives sid at creation.
        showContent();
        if (null != result) {
            this.result = result;
            if (null != this.result.getEntity()) {
                sid = this.result.getEntity().getSid();
            }
            initView();
            bindEntityInfo();
        } else {
            // A null result only clears the progress overlay; the screen stays without tabs or
            // header data.
            setLoading(false);
        }
    }

    /**
     * 点击回复按钮的响应
     */
    public void setReplyHint(Integer replyTargetId, String hintName) {
        contentBinding.replyInput.setFocusable(true);
        contentBinding.replyInput.setFocusableInTouchMode(true);
        //强制拉起键盘
        contentBinding.replyInput.requestFocus();
        KeyboardUtils.showSoftInput(this);
        contentBinding.replyInput.setHint("回复" + hintName);
        this.replyTargetId = replyTargetId;
    }

    /**
     * Matches on the title text. Info and comment instances are cached and reused, the other tabs
     * get a new fragment on each call, and an unknown title returns null.
     */
    @Override
    public Fragment getFragment(int position) {
        if (titleList.get(position).equals("信息")) {
            if (infoFragment == null) {
                infoFragment = ProductCompareInfoFragment.newInstance(secondLogBean, logBean, mids);
            }
            return infoFragment;
        } else if (titleList.get(position).equals("成分")) {
            return ProductCompareCompositionFragment.newInstance(secondLogBean, logBean, mids);
        } else if (titleList.get(position).equals("评价")) {
            if (fragment == null) {
                fragment = ProductCompareCommentFragment.newInstance(secondLogBean, logBean, mids);
            }
            return fragment;
        } else if (titleList.get(position).equals("价格")) {
            return ProductComparePriceFragment.newInstance(secondLogBean, logBean, mids);
        } else if (titleList.get(position).equals("讨论")) {
            // Receives the sid current at call time, which is empty if the call comes before
            // onDataLoaded.
            return ProductCompareDiscussionFragment.newInstance(sid, secondLogBean, logBean, mids);
        } else {
            return null;
        }
    }

    //设置Tab的自定立View
    private LinearLayout createTabView(int position, String text) {
        LinearLayout tabLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_compare_tab, null);
        TextView tab_title = (TextView) tabLayout.findViewById(R.id.tv_top_list_type);
        tab_title.setText(text);
        updateTabStyle(tabLayout, position == 0);
        return tabLayout;
    }

    //修改Tab样式 isSelect-是否选中
    void updateTabStyle(LinearLayout tabLayout, boolean isSelect) {
        TextView tab_title = tabLayout.findViewById(R.id.tv_top_list_type);
        View line = tabLayout.findViewById(R.id.view_line);
        if (isSelect) {
            line.setVisibility(View.VISIBLE);
            tab_title.setTextSize(16);
            tab_title.setTypeface(Typeface.DEFAULT_BOLD);
            tab_title.setTextColor(getResources().getColor(R.color.practice_no_foucs_text));
        } else {
            line.setVisibility(View.INVISIBLE);
            tab_title.setTextSize(15);
            tab_title.setTypeface(Typeface.DEFAULT);
            tab_title.setTextColor(ContextCompat.getColor(this, R.color.color_select_skin_tip));
        }
    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onRetry() {
    }

    /**
     * Posts the last sid, counts and button states on bus code 20, with each selected state sent
     * as 1 and the other as 0.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //通过RxBus发送想用状态和数量
        RxWantBean rxWantBean = new RxWantBean();
        rxWantBean.setSid(sid);
        rxWantBean.setCid1UseNum(useNum1);
        rxWantBean.setCid2UseNum(useNum2);
        rxWantBean.setUseGoods1(contentBinding.goodsHeader.wantUse1.isSelected() ? 1 : 0);
        rxWantBean.setUseGoods2(contentBinding.goodsHeader.wantUse2.isSelected() ? 1 : 0);
        RxBus.getDefault().post(20, rxWantBean);
    }

    /**
     * Drives the base loading view and the screen's own progressLayout together, so both show or
     * both hide.
     */
    void setLoading(boolean loading) {
        if (loading) {
            showLoading();
            contentBinding.progressLayout.setVisibility(View.VISIBLE);
        } else {
            hideLoading();
            contentBinding.progressLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 加载头像
     */
    void loadUserAvatar() {
        // Loads nothing when no user info is stored; otherwise the image style suffix is appended
        // to the avatar URL.
        UserInfo me = UserUtils.getUserInfo();
        if (me != null) {
            ImageLoader.displayImage(contentBinding.userAvatar, me.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
        }
    }

    /**
     * Needs at least two entries and a position within range, otherwise nothing happens. The jump
     * is logged whenever an entry is found, even if its mid is empty and no screen opens. The log
     * index is 1-based, so position 0 is logged as 1.
     */
    void openProductDetail(EntityProductCompareDetailBean.ResultBean result, int position, boolean isManufacture) {
        List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfo = result.getEntityInfo();
        EntityProductCompareDetailBean.ResultBean.EntityInfoBean bean = null;
        if (entityInfo != null && entityInfo.size() > 1) {
            if (position < entityInfo.size()) {
                bean = entityInfo.get(position);
            }
        }

        if (null != bean) {

            //日志 跳转产品详情
            AliyunLogger.logJumpEvent(secondLogBean, logBean,
                    "20190610_526", new AliParBean().setE_key("product_information_btn").setE_index(position + 1)
                    , "goods_detail", new AliParBean().
                            setGoodsid(bean.getId()).
                            setGoodsmid(bean.getMid())
            );
            if (null != bean && !TextUtils.isEmpty(bean.getMid())) {
                ProductDetailActivity.startWithComment(this
                        , bean.getMid(), String.valueOf(bean.getId())
                        , isManufacture, secondLogBean);
            }
        }
    }

    @Override
    public void onUseGoodsClicked(int id) {
        // Broadcasts the tapped id on bus code 64 before the local toggle.
        RxBusBaseMessage rxBusBaseMessage = new RxBusBaseMessage();
        rxBusBaseMessage.setCode(id);
        RxBus.getDefault().post(64, rxBusBaseMessage);

        // These stay 0 when the id matches neither product, and the event is still logged with
        // those zeros.
        int useEIndex = 0;
        // 1: 选中 2: 取消选中
        int useSelectType = 0;
        // If both ids are still 0 before loading, the first branch wins. Example: wantUse1 is
        // selected and useNum1 is 1, so a tap deselects it, useNum1 becomes 0, the label hides and
        // useSelectType is 2.
        if (id == goodsId1) {
            useEIndex = 1;
            if (contentBinding.goodsHeader.wantUse1.isSelected()) {
                contentBinding.goodsHeader.wantUse1.setSelected(false);
                useNum1--;
                useSelectType = 2;
            } else {
                contentBinding.goodsHeader.wantUse1.setSelected(true);
                useNum1++;
                useSelectType = 1;
            }
            //否则显示具体数量
            if (useNum1 <= 0) {
                contentBinding.goodsHeader.tvWantNum1.setVisibility(View.INVISIBLE);
            } else {
                contentBinding.goodsHeader.tvWantNum1.setVisibility(View.VISIBLE);
                contentBinding.goodsHeader.tvWantNum1.setText("已有" + StringUtils.formatCount(String.valueOf(useNum1)) + "人想用");
            }

        } else if (id == goodsId2) {
            useEIndex = 2;
            if (contentBinding.goodsHeader.wantUse2.isSelected()) {
                contentBinding.goodsHeader.wantUse2.setSelected(false);
                useNum2--;
                useSelectType = 2;
            } else {
                contentBinding.goodsHeader.wantUse2.setSelected(true);
                useNum2++;
                useSelectType = 1;
            }
            if (useNum2 <= 0) {
                contentBinding.goodsHeader.tvWantNum2.setVisibility(View.INVISIBLE);
            } else {
                contentBinding.goodsHeader.tvWantNum2.setVisibility(View.VISIBLE);
                contentBinding.goodsHeader.tvWantNum2.setText("已有" + StringUtils.formatCount(String.valueOf(useNum2)) + "人想用");
            }
        }

        //日志 想用事件
        AliyunLogger.logEvent(secondLogBean, logBean,
                "20190610_517", new AliParBean().setE_key("want_use_btn")
                        .setSelect_type(useSelectType)
                        .setE_index(useEIndex)
                        .setGoodsid(id));
    }
}
