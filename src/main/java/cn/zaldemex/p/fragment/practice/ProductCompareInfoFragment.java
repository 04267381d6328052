/*
 * Fills a scrollable panel that compares two products: image, title, company, price, rating,
 * ranking, origin, tags and use counts for each, plus up to two linked articles. All of this is
 * read from the hosting activity's result. newInstance packs the log beans and mids into
 * arguments, and onAttach keeps the host. onActivityCreated unpacks the arguments, wires the
 * listeners and subscribes to bus events. onResume then runs showContent and initData once per
 * created view, because isFirst is reset in onDestroyView. openProductDetail logs a click and
 * opens the detail page for one of the two products.
 */
package cn.zaldemex.p.fragment.practice;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.practice.ProductCompareDetailNewActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;

import cn.zaldemex.p.databinding.HeaderCompareInfoBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;

import java.text.MessageFormat;
import java.util.List;

/**
 * The binding type matches the header_compare_info layout returned by getLayoutId, so each
 * contentBinding field used below is a view in that layout.
 */
public class ProductCompareInfoFragment extends BaseLoadFragment<HeaderCompareInfoBinding> {

    public boolean dataReady = false;
    /**
     * Gates onResume so the view is filled only on the first resume after it is created; later
     * resumes leave the bound data as is.
     */
    public boolean isFirst = true;
    /**
     * Taken from the "mids" argument and stored in the second log bean's page parameters as the
     * compared mids.
     */
    public String mids;

    /**
     * Set in onAttach by casting the host, so this fragment can only live inside
     * ProductCompareDetailNewActivity; any other host throws ClassCastException there. initData
     * and renderTags use it as the data source and the inflation context.
     */
    public ProductCompareDetailNewActivity activity;

    @Override
    public int getLayoutId() {
        return R.layout.header_compare_info;
    }

    @Override
    public void setupTitle(final LinearLayout llError) {
        // Hides the layout passed in, so this page shows no title or error bar of its own.
        llError.setVisibility(View.GONE);
    }

    public boolean isDataReady() {
        return dataReady;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The arguments are read here rather than in onCreate, so the log beans are ready before
        // initView builds listeners from this fragment.
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The keys must match the ones newInstance writes; a missing key yields null.
            secondLogBean = (AliyunLogBean) getArguments().getSerializable("secondLogBean");
            logBean = (AliyunLogBean) getArguments().getSerializable("logBean");
            mids = getArguments().getString("mids");
            // Puts the compared mids and the tag "信息" into the second log bean's page parameters,
            // so logs sent with this bean carry the page context.
            secondLogBean.setPage_par(new AliParBean().setCompareMids(mids).setTag("信息"));
        }

        // Listeners are attached before the bus subscriptions, and both run after the base class
        // has created contentBinding during super.onActivityCreated.
        initView();
        initRxBus();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is captured here, which is before onActivityCreated and onResume, so initData
        // can reach getResult once the view is shown.
        this.activity = (ProductCompareDetailNewActivity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag makes the next onResume, after the view is rebuilt, call initData
        // again, because the new views start out empty.
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume both shows the content state and binds data; the flag is cleared after
        // initData so one call per view lifetime happens.
        if (isFirst) {
            showContent();
            initData();
            isFirst = false;
        }
    }

    /**
     * Use this factory so the three values survive fragment recreation inside the argument bundle;
     * the keys here are the ones onActivityCreated reads back.
     */
    public static ProductCompareInfoFragment newInstance(AliyunLogBean secondLogBean, AliyunLogBean logBean, String mids) {
        ProductCompareInfoFragment fragment = new ProductCompareInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("secondLogBean", secondLogBean);
        bundle.putSerializable("logBean", logBean);
        bundle.putString("mids", mids);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        // Each listener gets this fragment, so it can read fields such as goodsId1, goodsId2 and
        // the use counts that initData sets.
        contentBinding.scroll.setScrollViewListener(new ScrollViewListener(this));
        contentBinding.useGoods1Button.setOnClickListener(new UseGoods1ClickListener(this));
        contentBinding.useGoods2Button.setOnClickListener(new UseGoods2ClickListener(this));
        contentBinding.hideButton.setOnClickListener(new HideClickListener(this));
    }

    private void initRxBus() {
        // Subscribes to bus messages with code 64. The subscription goes through addSubscription,
        // as the code-0 one below does, so both are tracked with the fragment's other
        // subscriptions.
        addSubscription(RxBus.getDefault().toObservable(64, RxBusBaseMessage.class)
                .subscribe(new RxBusMessageListener(this)));

        addSubscription(RxBus.getDefault().toObservable(0, RxBusBaseMessage.class)
                .subscribe(message -> {

                }));
    }

    /**
     * 渲染标签布局
     *
     * @param linearLayout
     * @param tags
     */
    private void renderTags(LinearLayout linearLayout, List<String> tags) {
        // Clears the old tag views first, so calling this again on a rebind replaces the tags
        // instead of adding to them.
        linearLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Inflated with no parent, so the layout params are set by hand just below; centre
            // gravity aligns each tag vertically in the row.
            LinearLayout taglayout = (LinearLayout) View.inflate(activity, R.layout.layout_text_tag_product, null);
            layoutParams.gravity = Gravity.CENTER;
            taglayout.setLayoutParams(layoutParams);

            TextView tv_tag = (TextView) taglayout.findViewById(R.id.tv_tag);
            tv_tag.setTextSize(11);
            tv_tag.setTextColor(ResourceUtils.getColor(R.color.color_select_skin_tip));
            tv_tag.setBackgroundResource(R.drawable.gray3_radius_12);

            // Only the first tag sits flush left; each following tag gets a left margin of 8,
            // which spaces the tags apart, e.g. three tags give margins 0, 8, 8.
            if (i == 0) {
                ScreenUtils.setMargins(taglayout, true, 0, 0, 0, 0);
            } else {
                ScreenUtils.setMargins(taglayout, true, 8, 0, 0, 0);
            }

            tv_tag.setText(tags.get(i));

            linearLayout.addView(taglayout);
        }
    }

    /**
     * Reads the host's result and binds two product columns from entityInfo index 0 and 1, then
     * the use state, the use counts and the articles. It does nothing if the host or its result is
     * null. Empty fields show "-" and clear backgrounds or listeners, so a repeated call after the
     * data changes leaves no stale state.
     */
    public void initData() {
        if (null != activity) {
            EntityProductCompareDetailBean.ResultBean result = activity.getResult();
            if (null != result) {
                List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfo = result.getEntityInfo();
                EntityProductCompareDetailBean.ResultBean.EntityBean entity = result.getEntity();
                EntityProductCompareDetailBean.ResultBean.ActionBean action = result.getAction();

                // The logged-in layout shows only when the user is logged in and has a non-empty
                // skin code; a user who is logged in but has no skin code sees the same layout as
                // a guest.
                if (UserUtils.isLogin()) {
                    String genderFlag = UserUtils.getSkinCode(UserUtils.getUserInfo());
                    //根据登录状态和用户信息切换布局
                    if (TextUtils.isEmpty(genderFlag)) {
                        contentBinding.loggedInLayout.setVisibility(View.GONE);
                        contentBinding.notLoggedInLayout.setVisibility(View.VISIBLE);
                    } else {
                        contentBinding.loggedInLayout.setVisibility(View.VISIBLE);
                        contentBinding.notLoggedInLayout.setVisibility(View.GONE);
                    }
                } else {
                    contentBinding.loggedInLayout.setVisibility(View.GONE);
                    contentBinding.notLoggedInLayout.setVisibility(View.VISIBLE);
                }

                // Column 1 needs at least one entry and column 2 needs at least two; with a single
                // entry, column 2 keeps whatever the layout already shows.
                if (null != entityInfo && entityInfo.size() > 0) {
                    //商品1信息展示

                    EntityProductCompareDetailBean.ResultBean.EntityInfoBean cid1Info = entityInfo.get(0);
                    // A null entry at index 0 skips column 1 entirely, so goodsId1 keeps its
                    // previous value.
                    if (null != cid1Info) {
                        //商品id
                        goodsId1 = cid1Info.getId();
                        //图片
                        ImageLoader.loadImageWithType(contentBinding.goodsImage1, cid1Info.getImageLitimgSrc(), 3);
                        //标题
                        contentBinding.goodsTitle1.setText(cid1Info.getTitleCh());

                        //跳转到商品详情
                        contentBinding.goodsLayout1.setOnClickListener(new CompanyClickListener(this,result));

                        //公司
                        if (!TextUtils.isEmpty(cid1Info.getCompany())) {
                            // A non-empty company gets a click listener built with the whole
                            // result, not just this entry.
                            contentBinding.company1.setText(cid1Info.getCompany());

                            //跳转到品牌商公司
                            contentBinding.company1.setOnClickListener(new CompanyClickListener2(this,result));
                        } else {
                            // With no company, the background and listener are removed too, so the
                            // dash does not look or act like a link.
                            contentBinding.company1.setText("-");
                            contentBinding.company1.setBackground(null);
                            contentBinding.company1.setOnClickListener(null);
                        }

                        //价格显示标准价格-价格容量
                        if (!TextUtils.isEmpty(cid1Info.getStandardPriceCapacity())) {
                            // Only the first comma-separated part is shown; e.g.
                            // "¥199/50ml,¥299/100ml" becomes "¥199/50ml", then the branch below
                            // strips the symbol to "199/50ml".
                            String tmpPrice = cid1Info.getStandardPriceCapacity();
                            if (cid1Info.getStandardPriceCapacity().contains(",")) {
                                tmpPrice = cid1Info.getStandardPriceCapacity().split(",")[0];
                            }
                            // Half-width yen is checked first, then full-width yen, then dollar.
                            // Only the first symbol found is removed, so a string holding two
                            // kinds of symbol keeps the second one.
                            if (tmpPrice.contains("¥")) {
                                contentBinding.price1.setText(tmpPrice.replace("¥", ""));
                            } else if (tmpPrice.contains("￥")) {
                                contentBinding.price1.setText(tmpPrice.replace("￥", ""));
                            } else if (tmpPrice.contains("$")) {
                                //美元的时候，左侧显示$图标
                                contentBinding.price1.setText(tmpPrice.replace("$", ""));
                                //代码设置drawableleft
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_dollar_purple);
                                // setCompoundDrawables draws the drawable at its own bounds, so
                                // the bounds are set to its minimum size here; without this the
                                // icon would have empty bounds and not appear.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                contentBinding.price1.setCompoundDrawables(drawable, null, null, null);
                            } else {
                                contentBinding.price1.setText(tmpPrice);
                            }
                        } else {
                            // Clears any dollar icon left from an earlier bind before showing the
                            // dash.
                            contentBinding.price1.setCompoundDrawables(null, null, null, null);
                            contentBinding.price1.setText("-");
                        }

                        //好评率
                        if (TextUtils.isEmpty(cid1Info.getComment())) {
                            contentBinding.comment1.setText("-");
                        } else {
                            //截取好评率百分比
                            String comment = cid1Info.getComment();
                            // Keeps the text up to and including the first percent sign, e.g.
                            // "98%好评" gives "98%"; text without a percent sign is shown whole.
                            if (comment.contains("%")) {
                                comment = comment.substring(0, comment.indexOf("%") + 1);
                                contentBinding.comment1.setText(comment);
                            } else {
                                contentBinding.comment1.setText(comment);
                            }
                        }

                        //入选榜单
                        EntityProductCompareDetailBean.ResultBean.EntityInfoBean.GoodsRankTopBean goodsRankTop = cid1Info.getGoodsRankTop();
                        if (null == goodsRankTop) {
                            contentBinding.rank1.setText("-");
                        } else {
                            // MessageFormat puts the formatted update date, the category name and
                            // the sort number into the template. If the sort number is numeric,
                            // MessageFormat groups its digits by locale, so 1234 would show as
                            // "1,234".
                            String rank = MessageFormat.format("入选{0}{1}榜第{2}名",
                                    DateUtils.formatDate(goodsRankTop.getUpdateStamp()),
                                    goodsRankTop.getCategoryName(),
                                    goodsRankTop.getSortNum());
                            contentBinding.rank1.setText(rank);
                        }

                        //产地
                        if (TextUtils.isEmpty(cid1Info.getSdaProductionCountryName())) {
                            // An empty origin shows a dash and drops the background, matching the
                            // empty-company style.
                            contentBinding.country1.setText("-");
                            contentBinding.country1.setBackground(null);
                        } else {
                            contentBinding.country1.setText(cid1Info.getSdaProductionCountryName());
                        }

                        //商品标签
                        List<String> cid1ListTag = cid1Info.getCompareClaimTagList();
                        // A null list and an empty list are treated alike: the tag row is hidden
                        // and the no-tag view is shown.
                        if (null != cid1ListTag && cid1ListTag.size() != 0) {
                            contentBinding.tagLayout1.setVisibility(View.VISIBLE);
                            contentBinding.noTag1.setVisibility(View.GONE);

                            // At most one tag is displayed; with more, subList(0, 1) passes just
                            // the first, e.g. ["A", "B", "C"] renders only "A".
                            if (cid1ListTag.size() > 1) {
                                renderTags(contentBinding.tagLayout1, cid1ListTag.subList(0, 1));
                            } else {
                                renderTags(contentBinding.tagLayout1, cid1ListTag);
                            }
                        } else {
                            contentBinding.tagLayout1.setVisibility(View.GONE);
                            contentBinding.noTag1.setVisibility(View.VISIBLE);
                        }
                    }
                }

                //商品2信息展示
                if (null != entityInfo && entityInfo.size() > 1) {
                    //商品2
                    EntityProductCompareDetailBean.ResultBean.EntityInfoBean cid2Info = entityInfo.get(1);
                    // Column 2 follows the same steps as column 1 for entry index 1. It uses its
                    // own listener types and the blue dollar icon, and stores goodsId2.
                    if (null != cid2Info) {
                        //商品id
                        goodsId2 = cid2Info.getId();
                        //图片
                        ImageLoader.loadImageWithType(contentBinding.goodsImage2, cid2Info.getImageLitimgSrc(), 3);
                        //标题
                        contentBinding.goodsTitle2.setText(cid2Info.getTitleCh());

                        //跳转到商品详情
                        contentBinding.goodsLayout2.setOnClickListener(new CompanyClickListener3(this,result));

                        //公司
                        if (!TextUtils.isEmpty(cid2Info.getCompany())) {
                            contentBinding.company2.setText(cid2Info.getCompany());

                            //跳转到品牌商公司
                            contentBinding.company2.setOnClickListener(new CompanyClickListener4(this,result));
                        } else {
                            contentBinding.company2.setText("-");
                            contentBinding.company2.setBackground(null);
                            contentBinding.company2.setOnClickListener(null);
                        }

                        //价格显示标准价格-价格容量
                        if (!TextUtils.isEmpty(cid2Info.getStandardPriceCapacity())) {
                            String tmpPrice = cid2Info.getStandardPriceCapacity();
                            if (cid2Info.getStandardPriceCapacity().contains(",")) {
                                // Same rule as column 1: "$12,$20" gives "$12", which then shows
                                // as "12" with the blue icon.
                                tmpPrice = cid2Info.getStandardPriceCapacity().split(",")[0];
                            }

                            if (tmpPrice.contains("¥")) {
                                contentBinding.price2.setText(tmpPrice.replace("¥", ""));
                            } else if (tmpPrice.contains("￥")) {
                                contentBinding.price2.setText(tmpPrice.replace("￥", ""));
                            } else if (tmpPrice.contains("$")) {
                                //美元的时候，左侧显示$图标
                                contentBinding.price2.setText(tmpPrice.replace("$", ""));
                                //代码设置drawableleft
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_dollar_blue);
                                // Bounds are needed here for the same reason as in column 1, or
                                // setCompoundDrawables draws nothing.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                contentBinding.price2.setCompoundDrawables(drawable, null, null, null);
                            } else {
                                contentBinding.price2.setText(tmpPrice);
                            }
                        } else {
                            contentBinding.price2.setCompoundDrawables(null, null, null, null);
                            contentBinding.price2.setText("-");
                        }

                        //好评率
                        if (TextUtils.isEmpty(cid2Info.getComment())) {
                            contentBinding.comment2.setText("-");
                        } else {
                            //截取好评率百分比
                            String comment = cid2Info.getComment();
                            if (comment.contains("%")) {
                                comment = comment.substring(0, comment.indexOf("%") + 1);
                                contentBinding.comment2.setText(comment);
                            } else {
                                contentBinding.comment2.setText(comment);
                            }
                        }

                        //入选榜单
                        EntityProductCompareDetailBean.ResultBean.EntityInfoBean.GoodsRankTopBean goodsRankTop = cid2Info.getGoodsRankTop();
                        if (null == goodsRankTop) {
                            contentBinding.rank2.setText("-");
                        } else {
                            String rank = MessageFormat.format("入选{0}{1}榜第{2}名",
                                    DateUtils.formatDate(goodsRankTop.getUpdateStamp()),
                                    goodsRankTop.getCategoryName(),
                                    goodsRankTop.getSortNum());
                            contentBinding.rank2.setText(rank);
                        }

                        //产地
                        if (TextUtils.isEmpty(cid2Info.getSdaProductionCountryName())) {
                            contentBinding.country2.setText("-");
                            contentBinding.country2.setBackground(null);
                        } else {
                            contentBinding.country2.setText(cid2Info.getSdaProductionCountryName());
                        }

                        //商品标签
                        List<String> cid2ListTag = cid2Info.getCompareClaimTagList();
                        if (null != cid2ListTag && cid2ListTag.size() != 0) {
                            contentBinding.tagLayout2.setVisibility(View.VISIBLE);
                            contentBinding.noTag2.setVisibility(View.GONE);

                            if (cid2ListTag.size() > 1) {
                                renderTags(contentBinding.tagLayout2, cid2ListTag.subList(0, 1));
                            } else {
                                renderTags(contentBinding.tagLayout2, cid2ListTag);
                            }
                        } else {
                            contentBinding.tagLayout2.setVisibility(View.GONE);
                            contentBinding.noTag2.setVisibility(View.VISIBLE);
                        }
                    }
                }

                //是否点击了用过
                if (null != action) {
                    //商品1的用过
                    if (action.getUseGoods1() == 0) {
                        // Zero means not used; any other value, including a negative one, marks
                        // the button as selected.
                        contentBinding.useGoods1Button.setSelected(false);
                    } else {
                        contentBinding.useGoods1Button.setSelected(true);
                    }

                    //商品2的用过
                    if (action.getUseGoods2() == 0) {
                        contentBinding.useGoods2Button.setSelected(false);
                    } else {
                        contentBinding.useGoods2Button.setSelected(true);
                    }
                }

                // Both counts are saved in fields before display, so listeners created from this
                // fragment can read the values from the last bind.
                if (null != entity) {
                    //商品1的用过人数，小于等于0不显示
                    cid1UseNum = entity.getCid1UseNum();
                    //商品2的用过人数，小于等于0不显示
                    cid2UseNum = entity.getCid2UseNum();

                    // INVISIBLE rather than GONE keeps the label's space, so the layout does not
                    // shift when a count is zero or negative.
                    if (cid1UseNum <= 0) {
                        contentBinding.cid1UseText.setVisibility(View.INVISIBLE);
                    } else {
                        contentBinding.cid1UseText.setVisibility(View.VISIBLE);
                        // The count goes through StringUtils.formatCount as a string and is placed
                        // between "已有" and "人想用".
                        contentBinding.cid1UseText.setText("已有" + StringUtils.formatCount(String.valueOf(cid1UseNum)) + "人想用");
                    }

                    if (cid2UseNum <= 0) {
                        contentBinding.cid2UseText.setVisibility(View.INVISIBLE);
                    } else {
                        contentBinding.cid2UseText.setVisibility(View.VISIBLE);
                        contentBinding.cid2UseText.setText("已有" + StringUtils.formatCount(String.valueOf(cid2UseNum)) + "人想用");
                    }
                }

                List<EntityProductCompareDetailBean.ResultBean.ArticleBean> articleList = result.getArticleList();
                // The article block needs at least two entries; with zero or one entry it is
                // hidden in the else branch, and entries past index 1 are ignored.
                if (null != articleList && articleList.size() >= 2) {
                    contentBinding.articleContainer.setVisibility(View.VISIBLE);
                    contentBinding.articleFooter.setVisibility(View.VISIBLE);
                    // Each image gets half of what remains after 135dp is taken from the screen
                    // width. For example, on a 1080 px screen where 135dp is 405 px, the width is
                    // (1080 - 405) / 2 = 337 px, using integer division.
                    int imageWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(activity, 135)) / 2;
                    int imageHeight = ScreenUtils.dip2px(activity, 72);

                    //文章1
                    EntityProductCompareDetailBean.ResultBean.ArticleBean article1 = articleList.get(0);
                    // An article counts only when it is non-null and its id is not zero; zero is
                    // treated as no article.
                    if (null != article1 && article1.getArticleId() != 0) {
                        contentBinding.article1Container.setVisibility(View.VISIBLE);
                        //文章标题
                        contentBinding.article1Title.setText(article1.getArticleTitle());
                        //图片
                        ImageLoader.displayResizedImage(contentBinding.article1Image,
                                article1.getArticleImageSrc(),
                                imageWidth,
                                imageHeight, 4);

                        //文章点击事件
                        contentBinding.article1Layout.setOnClickListener(new ArticleClickListener(this));
                    } else {
                        // The empty slot is hidden, but it still gets a placeholder title and a
                        // default image at the same size, and its click listener is cleared, so
                        // nothing from an earlier bind remains.
                        contentBinding.article1Container.setVisibility(View.GONE);
                        contentBinding.article1Title.setText("暂无文章推荐");
                        ImageLoader.loadDefaultImage(contentBinding.article1Image,
                                imageWidth,
                                imageHeight, 4);
                        contentBinding.article1Layout.setOnClickListener(null);
                    }

                    //文章2
                    EntityProductCompareDetailBean.ResultBean.ArticleBean article2 = articleList.get(1);
                    if (null != article2 && article2.getArticleId() != 0) {
                        contentBinding.article2Container.setVisibility(View.VISIBLE);
                        //文章标题
                        contentBinding.article2Title.setText(article2.getArticleTitle());
                        //图片
                        ImageLoader.displayResizedImage(contentBinding.article2Image,
                                article2.getArticleImageSrc(),
                                imageWidth,
                                imageHeight, 4);

                        //文章点击事件
                        contentBinding.article2Layout.setOnClickListener(new ArticleClickListener2(this));
                    } else {
                        contentBinding.article2Container.setVisibility(View.GONE);
                        contentBinding.article2Title.setText("暂无文章推荐");
                        ImageLoader.loadDefaultImage(contentBinding.article2Image,
                                imageWidth,
                                imageHeight, 4);
                        contentBinding.article2Layout.setOnClickListener(null);
                    }

                    // When both slots are empty, the whole article section and its footer are
                    // hidden, undoing the VISIBLE set above.
                    if ((null == article2 || article2.getArticleId() == 0) &&
                            (null == article1 || article1.getArticleId() == 0)) {
                        contentBinding.articleContainer.setVisibility(View.GONE);
                        contentBinding.articleFooter.setVisibility(View.GONE);
                    }
                } else {
                    // Also hides the section when the list is null or has fewer than two entries.
                    contentBinding.articleContainer.setVisibility(View.GONE);
                    contentBinding.articleFooter.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Filled by initData from the current result; they stay 0 until the first successful bind.
     */
    public int goodsId1;
    public int goodsId2;
    public int cid1UseNum;
    public int cid2UseNum;

    /**
     * Picks entityInfo[postion] from the given result, logs a product-information click with a
     * 1-based index, and opens the product detail page. postion is 0 or 1 for the two columns.
     * isUseListTag and secondLogBean are passed on to the detail page.
     */
    void openProductDetail(final EntityProductCompareDetailBean.ResultBean result, final int postion, final boolean isUseListTag) {
        List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfo = result.getEntityInfo();
        EntityProductCompareDetailBean.ResultBean.EntityInfoBean item = null;
        // An item is chosen only when the list has at least two entries and postion is below its
        // size. For example, postion 1 with two entries picks the second product, while postion 2
        // or a one-entry list logs and opens nothing.
        if (null != entityInfo && entityInfo.size() > 1) {
            if (postion < entityInfo.size()) {
                item = entityInfo.get(postion);
            }
        }

        // The click log is sent whenever an item was found, even when the navigation below is
        // skipped.
        if (null != item) {
            //点击产品信息按钮
            AliyunLogger.logClick(secondLogBean, logBean,
                    "20190610_526",
                    new AliParBean()
                            .setE_key("product_information_btn")
                            .setE_index(postion + 1),
                    "goods_detail",
                    new AliParBean()
                            .setGoodsid(item.getId())
                            .setGoodsmid(item.getMid()));
            //跳转详情
            if (null != item && !TextUtils.isEmpty(item.getMid())) {
                // Navigation needs a non-empty mid; the numeric id is passed as a string.
                ProductDetailActivity.startWithComment(activity, item.getMid(), String.valueOf(item.getId()), isUseListTag, secondLogBean);
            }
        }
    }
}
