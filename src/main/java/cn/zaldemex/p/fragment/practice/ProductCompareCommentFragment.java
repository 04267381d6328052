package cn.zaldemex.p.fragment.practice;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductCommentListActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.practice.ProductCompareDetailNewActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;
import cn.zaldemex.p.bean.newbean.ProductCommentIntentBean;

import app.core.module.databinding.FragmentCompareCommentBinding;
import app.core.module.fragment.listener.FirstCommentClickListener;
import app.core.module.fragment.listener.SecondCommentClickListener;
import app.core.module.fragment.listener.FirstSkinClickListener;
import app.core.module.fragment.listener.SecondSkinClickListener;
import app.core.module.fragment.listener.WriteCommentClickListener;
import app.core.module.util.NumberFormatUtils;
import app.core.module.util.LoginChecker;
import app.core.module.util.ResourceHelper;

import java.util.List;

/**
 * Comment tab of the two-product compare page. Entry 0 of each list in the activity's result fills
 * the "First" views, and entry 1 fills the "Second" views.
 */
public class ProductCompareCommentFragment extends BaseLoadFragment<FragmentCompareCommentBinding> {

    private static final String LOG_BEAN_THIS = "logThisBean";
    private static final String LOG_BEAN_BEFORE = "logBeforeBean";
    private static final String KEY_MIDS = "mids";

    public ProductCompareDetailNewActivity activity;
    public boolean isFirst = true;
    public String mids;
    public boolean hasSkinGrade1 = false;
    public boolean hasSkinGrade2 = false;
    public boolean hasComment1 = false;
    public boolean hasComment2 = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ProductCompareDetailNewActivity, because initData reads the result
        // from it; any other host makes this cast throw.
        this.activity = (ProductCompareDetailNewActivity) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            logThisBean = (AliyunLogBean) getArguments().getSerializable(LOG_BEAN_THIS);
            logBeforeBean = (AliyunLogBean) getArguments().getSerializable(LOG_BEAN_BEFORE);
            mids = getArguments().getString(KEY_MIDS);
            // newInstance must receive a non-null logThisBean, because its page parameters are set
            // here.
            logThisBean.setPage_par(new AliParBean().setCompareMids(mids).setTag("评价"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_compare_comment;
    }

    @Override
    public void hideLayout(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds once, on the first resume; later resumes leave the views as they are. The
        // activity's result must already be loaded by then, or only the write-comment button gets
        // wired.
        if (isFirst) {
            showContentView();
            initData();
            isFirst = false;
        }
    }

    public void initData() {
        if (activity != null) {
            EntityProductCompareDetailBean.ResultBean resultBean = activity.getResult();
            if (resultBean != null) {
                final List<EntityProductCompareDetailBean.ResultBean.CommentCompareBean> commentCompare = resultBean.getCommentCompare();
                if (commentCompare != null && commentCompare.size() > 0) {
                    EntityProductCompareDetailBean.ResultBean.CommentCompareBean compareBean = commentCompare.get(0);
                    if (compareBean != null) {
                        // An average score of 0 is shown as "-" rather than "0分".
                        if (compareBean.getAvgScore() == 0) {
                            bindingView.tvScoreFirst.setText("-");
                        } else {
                            bindingView.tvScoreFirst.setText(compareBean.getAvgScore() + "分");
                        }
                        // With no comments, the comment block is swapped for the no-comment text
                        // and gets no click listener.
                        if (compareBean.getCommentNum() == 0) {
                            bindingView.layoutCommentFirst.setVisibility(View.GONE);
                            bindingView.tvNoCommentFirst.setVisibility(View.VISIBLE);
                        } else {
                            bindingView.layoutCommentFirst.setVisibility(View.VISIBLE);
                            bindingView.tvNoCommentFirst.setVisibility(View.GONE);
                            //显示评论
                            bindingView.tvCommentContentFirst.setText(compareBean.getContent());
                            bindingView.tvCommentCountFirst.setText(NumberFormatUtils.formatCount(compareBean.getCommentNum() + "") + "条评论");
                            //点击评论区
                            bindingView.layoutCommentFirst.setOnClickListener(new FirstCommentClickListener(this,resultBean));
                        }
                        // hasSkinGrade1 decides the skin section's visibility and click wiring
                        // below.
                        if (compareBean.getSkinGrade() == 0) {
                            //没有肤质等级时候
                            hasSkinGrade1 = false;
                            bindingView.tvSkinGradeFirst.setText("无");
                            bindingView.tvSkinGradeFirst.setTextColor(ResourceHelper.getColor(R.color.gray_3));
                        } else {
                            hasSkinGrade1 = true;
                            //等级 0-5 换算为 0-360 度
                            int sweepAngleOld = (int) (compareBean.getSkinGrade() / 5f * 360);
                            bindingView.progressSkinFirst.setProgress(sweepAngleOld);
                            bindingView.tvSkinGradeFirst.setText(compareBean.getSkinGrade() + "分");
                            bindingView.tvSkinGradeFirst.setTextColor(ResourceHelper.getColor(R.color.color_home_txt));
                        }
                    }else {
                        // A null entry counts as having no comments; its score and skin views keep
                        // their layout defaults.
                        bindingView.layoutCommentFirst.setVisibility(View.GONE);
                        bindingView.tvNoCommentFirst.setVisibility(View.VISIBLE);
                    }
                }
                // The second product is bound only when the list has at least two entries;
                // otherwise its views keep their layout defaults.
                if (commentCompare != null && commentCompare.size() > 1) {
                    EntityProductCompareDetailBean.ResultBean.CommentCompareBean compareBean = commentCompare.get(1);
                    if (compareBean != null) {
                        if (compareBean.getAvgScore() == 0) {
                            bindingView.tvScoreSecond.setText("-");
                        } else {
                            bindingView.tvScoreSecond.setText(compareBean.getAvgScore() + "分");
                        }
                        if (compareBean.getCommentNum() == 0) {
                            bindingView.layoutCommentSecond.setVisibility(View.GONE);
                            bindingView.tvNoCommentSecond.setVisibility(View.VISIBLE);
                        } else {
                            bindingView.layoutCommentSecond.setVisibility(View.VISIBLE);
                            bindingView.tvNoCommentSecond.setVisibility(View.GONE);
                            //显示评论
                            bindingView.tvCommentContentSecond.setText(compareBean.getContent());
                            bindingView.tvCommentCountSecond.setText(NumberFormatUtils.formatCount(compareBean.getCommentNum() + "") + "条评论");
                            //点击评论区
                            bindingView.layoutCommentSecond.setOnClickListener(new SecondCommentClickListener(this,resultBean));
                        }
                        if (compareBean.getSkinGrade() == 0) {
                            bindingView.tvSkinGradeSecond.setText("无");
                            bindingView.tvSkinGradeSecond.setTextColor(ResourceHelper.getColor(R.color.gray_3));
                            hasSkinGrade2 = false;
                        } else {
                            hasSkinGrade2 = true;
                            // Same 0-5 to 0-360 conversion as the first product, e.g. grade 2.5
                            // gives 180.
                            int sweepAngleOld = (int) (compareBean.getSkinGrade() / 5f * 360);
                            bindingView.progressSkinSecond.setProgress(sweepAngleOld);
                            bindingView.tvSkinGradeSecond.setText(compareBean.getSkinGrade() + "分");
                            bindingView.tvSkinGradeSecond.setTextColor(ResourceHelper.getColor(R.color.color_home_txt));
                        }
                    }else {
                        bindingView.layoutCommentSecond.setVisibility(View.GONE);
                        bindingView.tvNoCommentSecond.setVisibility(View.VISIBLE);
                    }
                }
                List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfo = resultBean.getEntityInfo();
                if (entityInfo != null && entityInfo.size() > 0) {
                    final EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBean = entityInfo.get(0);
                    // A null or empty comment counts as none and clears hasComment1.
                    if (TextUtils.isEmpty(entityInfoBean.getComment())) {
                        hasComment1 = false;
                        bindingView.tvSkinCommentFirst.setText("暂无评论");
                        bindingView.tvSkinCommentFirst.setTextColor(ResourceHelper.getColor(activity, R.color.gray_3));
                    } else {
                        hasComment1 = true;
                        bindingView.tvSkinCommentFirst.setTextColor(ResourceHelper.getColor(activity, R.color.color_select_skin_tip));
                        //处理备注
                        final String entityComment1 = entityInfoBean.getComment();
                        // Highlights the text up to and including the first '%'. For example,
                        // "85%..." becomes "85%" followed by the fixed phrase, with "85%" colored.
                        // A comment without '%' only has its text color changed.
                        if (entityComment1.contains("%")) {
                            String subs = entityComment1.substring(0, entityComment1.indexOf("%") + 1);
                            String sPart = subs + "和你同肤质的人对这款产品的评价";
                            bindingView.tvSkinCommentFirst.setText(NumberFormatUtils.highlightText(sPart, subs, R.color.practice_no_foucs_text));
                        }
                    }
                }
                if (entityInfo != null && entityInfo.size() > 1) {
                    final EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBean = entityInfo.get(1);
                    // A null or empty comment counts as none and clears hasComment2.
                    if (TextUtils.isEmpty(entityInfoBean.getComment())) {
                        hasComment2 = false;
                        bindingView.tvSkinCommentSecond.setText("暂无评论");
                        bindingView.tvSkinCommentSecond.setTextColor(ResourceHelper.getColor(activity, R.color.gray_3));
                    } else {
                        hasComment2 = true;
                        bindingView.tvSkinCommentSecond.setTextColor(ResourceHelper.getColor(activity, R.color.color_select_skin_tip));
                        //处理备注
                        final String entityComment2 = entityInfoBean.getComment();
                        if (entityComment2.contains("%")) {
                            String subs = entityComment2.substring(0, entityComment2.indexOf("%") + 1);
                            String sPart = subs + "和你同肤质的人对这款产品的评价";
                            // The second product uses a different highlight color from the first.
                            bindingView.tvSkinCommentSecond.setText(NumberFormatUtils.highlightText(sPart, subs, R.color.text_compare_blue));
                        }
                    }
                }
                // The skin section is hidden only when neither product has a skin grade or a skin
                // comment.
                if (!hasSkinGrade1 && !hasSkinGrade2 && !hasComment1 && !hasComment2) {
                    bindingView.layoutSkinContent.setVisibility(View.GONE);
                    bindingView.layoutSkin.setVisibility(View.GONE);
                } else {
                    bindingView.layoutSkinContent.setVisibility(View.VISIBLE);
                    bindingView.layoutSkin.setVisibility(View.VISIBLE);
                }
                //点击针对你的肤质的评价，按两个产品分别处理
                if (!hasSkinGrade1 && !hasComment1) {
                    bindingView.layoutSkinFirst.setOnClickListener(null);
                } else {
                    bindingView.layoutSkinFirst.setOnClickListener(new FirstSkinClickListener(this, resultBean));
                }
                if (!hasSkinGrade2 && !hasComment2) {
                    bindingView.layoutSkinSecond.setOnClickListener(null);
                } else {
                    bindingView.layoutSkinSecond.setOnClickListener(new SecondSkinClickListener(this,resultBean));
                }
                //判断是否登陆
                if (LoginChecker.isLogin()) {
                    String userId = LoginChecker.getUserId(LoginChecker.getUserInfo());
                    if (TextUtils.isEmpty(userId)) {
                        bindingView.layoutSkin.setVisibility(View.VISIBLE);
                        bindingView.layoutSkinLogin.setVisibility(View.VISIBLE);
                        bindingView.layoutSkinContent.setVisibility(View.GONE);
                    } else {
                        // layoutSkin is not touched here, so it keeps the visibility chosen from
                        // the data above.
                        bindingView.layoutSkinLogin.setVisibility(View.GONE);
                        bindingView.layoutSkinContent.setVisibility(View.VISIBLE);
                    }
                } else {
                    bindingView.layoutSkin.setVisibility(View.VISIBLE);
                    bindingView.layoutSkinLogin.setVisibility(View.VISIBLE);
                    bindingView.layoutSkinContent.setVisibility(View.GONE);
                }
            }
        }

        // Wired even when the activity or its result is null.
        bindingView.btnWriteComment.setOnClickListener(new WriteCommentClickListener(this));
    }

    /**
     * @param logThisBean   本页面日志实体类
     * @param logBeforeBean 外部（上一页）日志
     * @param mids          对比产品的mid
     * @return fragment
     */
    public static ProductCompareCommentFragment newInstance(AliyunLogBean logThisBean, AliyunLogBean logBeforeBean, String mids) {
        ProductCompareCommentFragment f = new ProductCompareCommentFragment();
        Bundle args = new Bundle();
        // Keys must match the ones read in onActivityCreated.
        args.putSerializable(LOG_BEAN_THIS, logThisBean);
        args.putSerializable(LOG_BEAN_BEFORE, logBeforeBean);
        args.putString(KEY_MIDS, mids);
        f.setArguments(args);
        return f;
    }

    private void openProductDetail(EntityProductCompareDetailBean.ResultBean result, int index, boolean writeComment) {
        EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBean = null;
        List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfo = result.getEntityInfo();
        if (entityInfo != null && entityInfo.size() > 1 && index < entityInfo.size()) {
            entityInfoBean = entityInfo.get(index);
        }
        if (entityInfoBean != null) {
            if (entityInfoBean != null && !TextUtils.isEmpty(entityInfoBean.getMid())) {
                ProductDetailActivity.start(activity, entityInfoBean.getMid(), entityInfoBean.getId() + "", writeComment, logThisBean);
            }
        }
    }

    /**
     * 跳转到评论列表
     */
    private void openCommentList(String usefulType, EntityProductCompareDetailBean.ResultBean result, int position) {
        EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBean = null;
        List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfo = result.getEntityInfo();
        if (entityInfo != null && entityInfo.size() > 1 && position < entityInfo.size()) {
            entityInfoBean = entityInfo.get(position);
        }
        if (entityInfoBean != null) {
            final ProductCommentIntentBean bean = new ProductCommentIntentBean();
            bean.setId(entityInfoBean.getId() + "");
            bean.setMid(entityInfoBean.getMid());
            bean.setAlias(entityInfoBean.getTitleEn());
            bean.setImageSrc(entityInfoBean.getImageSrc());
            bean.setTitle(TextUtils.isEmpty(entityInfoBean.getTitleCh()) ? entityInfoBean.getTitleEn() : entityInfoBean.getTitleCh());
            bean.setGoodsType("goods");
            bean.setStandardPriceCapacity(entityInfoBean.getStandardPriceCapacity());
            ProductCommentListActivity.start(activity, usefulType, bean, logThisBean);
        }
    }

}
