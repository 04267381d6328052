/*
 * Fills a side-by-side review comparison of two products from the compare result held by the host
 * ProductCompareDetailNewActivity, and does so once, on the first onResume. Index 0 of the
 * result's lists feeds the "First" views and index 1 feeds the "Second" views: average score,
 * comment count and excerpt, skin-grade ring, and the same-skin-type note. Four has-flags
 * collected while filling decide whether the skin section is visible and whether each skin column
 * is clickable. The login state then overrides that section. openProductDetail and openCommentList
 * take a product index into the result's entity list and start the product detail or comment list
 * screen for that entry.
 */
package cn.zaldemex.p.fragment.practice;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import android.support.annotation.Nullable;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductCommentListActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.practice.ProductCompareDetailNewActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;
import cn.zaldemex.p.bean.newbean.ProductCommentIntentBean;

import cn.zaldemex.p.databinding.FragmentCompareCommentBinding;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ResourceUtils;

import android.support.v4.content.ContextCompat;

import java.util.List;

public class ProductCompareCommentFragment extends BaseLoadFragment<FragmentCompareCommentBinding> {

    /**
     * These argument keys are shared by newInstance and onActivityCreated. They keep this page's
     * log bean apart from the previous page's log bean.
     */
    private static final String LOG_BEAN_THIS = "secondLogBean";
    private static final String LOG_BEAN_BEFORE = "logBean";
    private static final String KEY_MIDS = "mids";

    public ProductCompareDetailNewActivity activity;
    /**
     * Makes initData run only on the first onResume. Later resumes leave the views as first filled
     * and do not re-read the activity's result.
     */
    public boolean isFirst = true;
    public String mids;
    /**
     * Set while each column is filled. If all four are false, the skin section is hidden. A column
     * with neither a grade nor a comment gets no click listener.
     */
    public boolean hasSkinGrade1 = false;
    public boolean hasSkinGrade2 = false;
    public boolean hasComment1 = false;
    public boolean hasComment2 = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a ProductCompareDetailNewActivity.
        // initData reads its result, and the open methods use it as the context.
        this.activity = (ProductCompareDetailNewActivity) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            secondLogBean = (AliyunLogBean) getArguments().getSerializable(LOG_BEAN_THIS);
            logBean = (AliyunLogBean) getArguments().getSerializable(LOG_BEAN_BEFORE);
            mids = getArguments().getString(KEY_MIDS);
            // newInstance must receive a non-null secondLogBean, because its page parameters are set
            // here.
            secondLogBean.setPage_par(new AliParBean().setCompareMids(mids).setTag("评价"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_compare_comment;
    }

    @Override
    public void setupTitle(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            // showContent switches the base layout to content before the views are filled.
            showContent();
            initData();
            isFirst = false;
        }
    }

    public void initData() {
        // With no host activity or no result nothing is filled, but the write-comment button at
        // the end is still wired.
        if (activity != null) {
            EntityProductCompareDetailBean.ResultBean resultBean = activity.getResult();
            if (resultBean != null) {
                final List<EntityProductCompareDetailBean.ResultBean.CommentCompareBean> commentCompare = resultBean.getCommentCompare();
                // Each column is filled only if the list is long enough. With a single entry, the
                // second column keeps its layout defaults.
                if (commentCompare != null && commentCompare.size() > 0) {
                    EntityProductCompareDetailBean.ResultBean.CommentCompareBean compareBean = commentCompare.get(0);
                    if (compareBean != null) {
                        // An average of 0 is treated as no score and shown as "-" rather than
                        // "0分".
                        if (compareBean.getAvgScore() == 0) {
                            contentBinding.tvScoreFirst.setText("-");
                        } else {
                            contentBinding.tvScoreFirst.setText(compareBean.getAvgScore() + "分");
                        }
                        if (compareBean.getCommentNum() == 0) {
                            contentBinding.layoutCommentFirst.setVisibility(View.GONE);
                            contentBinding.tvNoCommentFirst.setVisibility(View.VISIBLE);
                        } else {
                            contentBinding.layoutCommentFirst.setVisibility(View.VISIBLE);
                            contentBinding.tvNoCommentFirst.setVisibility(View.GONE);
                            //显示评论
                            contentBinding.tvCommentContentFirst.setText(compareBean.getContent());
                            // The count is turned into a string for StringUtils.formatCount, and
                            // then the "条评论" suffix is appended.
                            contentBinding.tvCommentCountFirst.setText(StringUtils.formatCount(compareBean.getCommentNum() + "") + "条评论");
                            //点击评论区
                            contentBinding.layoutCommentFirst.setOnClickListener(new FirstCommentClickListener(this,resultBean));
                        }
                        if (compareBean.getSkinGrade() == 0) {
                            //没有肤质等级时候
                            hasSkinGrade1 = false;
                            contentBinding.tvSkinGradeFirst.setText("无");
                            contentBinding.tvSkinGradeFirst.setTextColor(ResourceUtils.getColor(R.color.gray_3));
                        } else {
                            hasSkinGrade1 = true;
                            //等级 0-5 换算为 0-360 度
                            int sweepAngleOld = (int) (compareBean.getSkinGrade() / 5f * 360);
                            contentBinding.progressSkinFirst.setProgress(sweepAngleOld);
                            contentBinding.tvSkinGradeFirst.setText(compareBean.getSkinGrade() + "分");
                            contentBinding.tvSkinGradeFirst.setTextColor(ResourceUtils.getColor(R.color.color_home_txt));
                        }
                    }else {
                        contentBinding.layoutCommentFirst.setVisibility(View.GONE);
                        contentBinding.tvNoCommentFirst.setVisibility(View.VISIBLE);
                    }
                }
                if (commentCompare != null && commentCompare.size() > 1) {
                    EntityProductCompareDetailBean.ResultBean.CommentCompareBean compareBean = commentCompare.get(1);
                    if (compareBean != null) {
                        // The same rules as the first column, applied to index 1 and the "Second"
                        // views.
                        if (compareBean.getAvgScore() == 0) {
                            contentBinding.tvScoreSecond.setText("-");
                        } else {
                            contentBinding.tvScoreSecond.setText(compareBean.getAvgScore() + "分");
                        }
                        if (compareBean.getCommentNum() == 0) {
                            contentBinding.layoutCommentSecond.setVisibility(View.GONE);
                            contentBinding.tvNoCommentSecond.setVisibility(View.VISIBLE);
                        } else {
                            contentBinding.layoutCommentSecond.setVisibility(View.VISIBLE);
                            contentBinding.tvNoCommentSecond.setVisibility(View.GONE);
                            //显示评论
                            contentBinding.tvCommentContentSecond.setText(compareBean.getContent());
                            contentBinding.tvCommentCountSecond.setText(StringUtils.formatCount(compareBean.getCommentNum() + "") + "条评论");
                            //点击评论区
                            contentBinding.layoutCommentSecond.setOnClickListener(new SecondCommentClickListener(this,resultBean));
                        }
                        if (compareBean.getSkinGrade() == 0) {
                            contentBinding.tvSkinGradeSecond.setText("无");
                            contentBinding.tvSkinGradeSecond.setTextColor(ResourceUtils.getColor(R.color.gray_3));
                            hasSkinGrade2 = false;
                        } else {
                            hasSkinGrade2 = true;
                            int sweepAngleOld = (int) (compareBean.getSkinGrade() / 5f * 360);
                            contentBinding.progressSkinSecond.setProgress(sweepAngleOld);
                            contentBinding.tvSkinGradeSecond.setText(compareBean.getSkinGrade() + "分");
                            contentBinding.tvSkinGradeSecond.setTextColor(ResourceUtils.getColor(R.color.color_home_txt));
                        }
                    }else {
                        contentBinding.layoutCommentSecond.setVisibility(View.GONE);
                        contentBinding.tvNoCommentSecond.setVisibility(View.VISIBLE);
                    }
                }
                List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfo = resultBean.getEntityInfo();
                if (entityInfo != null && entityInfo.size() > 0) {
                    final EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBean = entityInfo.get(0);
                    // A null or empty comment shows a grey placeholder and leaves hasComment1
                    // false.
                    if (TextUtils.isEmpty(entityInfoBean.getComment())) {
                        hasComment1 = false;
                        contentBinding.tvSkinCommentFirst.setText("暂无评论");
                        contentBinding.tvSkinCommentFirst.setTextColor(ContextCompat.getColor(activity, R.color.gray_3));
                    } else {
                        hasComment1 = true;
                        contentBinding.tvSkinCommentFirst.setTextColor(ContextCompat.getColor(activity, R.color.color_select_skin_tip));
                        //处理备注
                        final String entityComment1 = entityInfoBean.getComment();
                        // Only the text up to and including the first "%" is kept and coloured.
                        // For example, "85%..." becomes "85%" followed by the fixed phrase. A
                        // comment without "%" gets the highlight colour, but its text is not set
                        // here.
                        if (entityComment1.contains("%")) {
                            String subs = entityComment1.substring(0, entityComment1.indexOf("%") + 1);
                            String sPart = subs + "和你同肤质的人对这款产品的评价";
                            contentBinding.tvSkinCommentFirst.setText(StringUtils.buildColoredText(sPart, subs, R.color.practice_no_foucs_text));
                        }
                    }
                }
                if (entityInfo != null && entityInfo.size() > 1) {
                    final EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBean = entityInfo.get(1);
                    if (TextUtils.isEmpty(entityInfoBean.getComment())) {
                        hasComment2 = false;
                        contentBinding.tvSkinCommentSecond.setText("暂无评论");
                        contentBinding.tvSkinCommentSecond.setTextColor(ContextCompat.getColor(activity, R.color.gray_3));
                    } else {
                        hasComment2 = true;
                        contentBinding.tvSkinCommentSecond.setTextColor(ContextCompat.getColor(activity, R.color.color_select_skin_tip));
                        //处理备注
                        final String entityComment2 = entityInfoBean.getComment();
                        if (entityComment2.contains("%")) {
                            String subs = entityComment2.substring(0, entityComment2.indexOf("%") + 1);
                            String sPart = subs + "和你同肤质的人对这款产品的评价";
                            // The second column colours its percentage with a different colour
                            // resource than the first.
                            contentBinding.tvSkinCommentSecond.setText(StringUtils.buildColoredText(sPart, subs, R.color.text_compare_blue));
                        }
                    }
                }
                // The section is hidden only when neither product has a skin grade or a skin
                // comment.
                if (!hasSkinGrade1 && !hasSkinGrade2 && !hasComment1 && !hasComment2) {
                    contentBinding.layoutSkinContent.setVisibility(View.GONE);
                    contentBinding.layoutSkin.setVisibility(View.GONE);
                } else {
                    contentBinding.layoutSkinContent.setVisibility(View.VISIBLE);
                    contentBinding.layoutSkin.setVisibility(View.VISIBLE);
                }
                //点击针对你的肤质的评价，按两个产品分别处理
                if (!hasSkinGrade1 && !hasComment1) {
                    contentBinding.layoutSkinFirst.setOnClickListener(null);
                } else {
                    contentBinding.layoutSkinFirst.setOnClickListener(new FirstSkinClickListener(this, resultBean));
                }
                if (!hasSkinGrade2 && !hasComment2) {
                    contentBinding.layoutSkinSecond.setOnClickListener(null);
                } else {
                    contentBinding.layoutSkinSecond.setOnClickListener(new SecondSkinClickListener(this,resultBean));
                }
                //判断是否登陆
                if (UserUtils.isLogin()) {
                    String userId = UserUtils.getSkinCode(UserUtils.getUserInfo());
                    if (TextUtils.isEmpty(userId)) {
                        contentBinding.layoutSkin.setVisibility(View.VISIBLE);
                        contentBinding.layoutSkinLogin.setVisibility(View.VISIBLE);
                        contentBinding.layoutSkinContent.setVisibility(View.GONE);
                    } else {
                        contentBinding.layoutSkinLogin.setVisibility(View.GONE);
                        contentBinding.layoutSkinContent.setVisibility(View.VISIBLE);
                    }
                } else {
                    contentBinding.layoutSkin.setVisibility(View.VISIBLE);
                    contentBinding.layoutSkinLogin.setVisibility(View.VISIBLE);
                    contentBinding.layoutSkinContent.setVisibility(View.GONE);
                }
            }
        }

        // This is wired outside the null checks, so the button is active even when no result is
        // available.
        contentBinding.btnWriteComment.setOnClickListener(new WriteCommentClickListener(this));
    }

    /**
     * @param secondLogBean   本页面日志实体类
     * @param logBean 外部（上一页）日志
     * @param mids          对比产品的mid
     * @return fragment
     */
    public static ProductCompareCommentFragment newInstance(AliyunLogBean secondLogBean, AliyunLogBean logBean, String mids) {
        ProductCompareCommentFragment f = new ProductCompareCommentFragment();
        Bundle args = new Bundle();
        args.putSerializable(LOG_BEAN_THIS, secondLogBean);
        args.putSerializable(LOG_BEAN_BEFORE, logBean);
        args.putString(KEY_MIDS, mids);
        f.setArguments(args);
        return f;
    }

    /**
     * A product is opened only when the result has at least two entries and index is in range;
     * otherwise nothing is started. writeComment is passed to
     * ProductDetailActivity.startWithComment together with this page's log bean.
     */
    void openProductDetail(EntityProductCompareDetailBean.ResultBean result, int index, boolean writeComment) {
        EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBean = null;
        List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfo = result.getEntityInfo();
        if (entityInfo != null && entityInfo.size() > 1 && index < entityInfo.size()) {
            entityInfoBean = entityInfo.get(index);
        }
        if (entityInfoBean != null) {
            if (entityInfoBean != null && !TextUtils.isEmpty(entityInfoBean.getMid())) {
                // The numeric id is converted to a string, and the call is skipped when the entry
                // has no mid.
                ProductDetailActivity.startWithComment(activity, entityInfoBean.getMid(), entityInfoBean.getId() + "", writeComment, secondLogBean);
            }
        }
    }

    /**
     * 跳转到评论列表
     */
    void openCommentList(int usefulType, EntityProductCompareDetailBean.ResultBean result, int position) {
        EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBean = null;
        List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfo = result.getEntityInfo();
        // The same bounds rule as openProductDetail applies: with fewer than two entries or an
        // out-of-range position, no list is opened.
        if (entityInfo != null && entityInfo.size() > 1 && position < entityInfo.size()) {
            entityInfoBean = entityInfo.get(position);
        }
        if (entityInfoBean != null) {
            final ProductCommentIntentBean bean = new ProductCommentIntentBean();
            bean.setId(entityInfoBean.getId() + "");
            bean.setMid(entityInfoBean.getMid());
            bean.setAlias(entityInfoBean.getTitleEn());
            bean.setImageSrc(entityInfoBean.getImageSrc());
            // The English title goes in as the alias and also serves as the title when the Chinese
            // title is empty.
            bean.setTitle(TextUtils.isEmpty(entityInfoBean.getTitleCh()) ? entityInfoBean.getTitleEn() : entityInfoBean.getTitleCh());
            bean.setGoodsType("goods");
            bean.setStandardPriceCapacity(entityInfoBean.getStandardPriceCapacity());
            // usefulType is passed through unchanged to ProductCommentListActivity, along with
            // this page's log bean.
            ProductCommentListActivity.start(activity, usefulType, bean, secondLogBean);
        }
    }

}
