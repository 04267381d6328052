/*
 * Shows a product's safety summary inside the product detail screen, built from goods info cached
 * by UserUtils rather than fetched here. onActivityCreated loads the safety list and the creation
 * arguments, then bindSafetyInfo fills a score label and up to four counted rows from that list.
 * Entry 0 is the score and entries 1 to 4 are the rows. The score label opens an explanation web
 * page. Each row with a positive count opens AllEffectListActivity for that row's index and
 * records a tracking event.
 */
package cn.zaldemex.p.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentSafeBinding;
import cn.zaldemex.p.activity.home.AllEffectListActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.network.ApiConfig;
import cn.zaldemex.p.view.webview.WebViewActivity;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.UserUtils;

import java.text.MessageFormat;
import java.util.List;

/**
 * 安全fragment
 */
public class SafeFragment extends BaseLoadFragment<FragmentSafeBinding>{
    /**
     * Taken from the cached goods info. It stays null when nothing is cached, and then
     * bindSafetyInfo binds nothing.
     */
    private List<GoodsInfoResultBean.SafetyBean> safetyList;
    private String cpsType;
    private String productId;
    /**
     * Set in onAttach and used as the launch context for the score link.
     */
    private ProductDetailActivity productActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than ProductDetailActivity.
        productActivity = (ProductDetailActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_safe;
    }

    /**
     * The two strings are stored with putSerializable but read back with getString in
     * onActivityCreated. This works because String is Serializable and Bundle keeps the same
     * object.
     */
    public static SafeFragment newInstance(String cpsType, String productId, AliyunLogBean secondLogBean) {
        Bundle args = new Bundle();
        SafeFragment fragment = new SafeFragment();
        args.putSerializable("cpsType", cpsType);
        args.putSerializable("productId", productId);
        args.putSerializable("AliyunLogBean", secondLogBean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list must be loaded before bindSafetyInfo runs, because binding only reads the
        // field.
        GoodsInfoResultBean desBean = UserUtils.getCachedGoodsInfo();
        if (desBean != null) {
            safetyList = desBean.getSafety();
        }
        if (getArguments() != null) {
            cpsType = getArguments().getString("cpsType");
            productId = getArguments().getString("productId");
            secondLogBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }
        // The content view is shown first so the safety views are visible even if binding stops
        // partway through.
        showContent();
        bindSafetyInfo();
    }

    /**
     * The bound rows follow the list size: a list of 3 fills the score and the first two rows and
     * leaves the last two rows as laid out. All parse failures fall into the single catch below,
     * so binding stops at the first bad value.
     */
    private void bindSafetyInfo() {
        try {
            if (safetyList != null) {
                // This is set first, whenever the list is non-null, so a value that fails to parse
                // below cannot leave it unset.
                contentBinding.tvSafetyScore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String safeDetailUrl = ApiConfig.getIngredientExplainUrl();
                        WebViewActivity.startWithPageLog(productActivity, safeDetailUrl, "玩转成分表", "ingredient_list_explain", secondLogBean);
                    }
                });
                // The score label is hidden when the value is empty or not positive. Otherwise its
                // colour comes from bands: below 2.1 is danger, 2.1 up to but not including 3.6 is
                // mid, and 3.6 or more is safe. For example, "1.8" is danger and "2.5" is mid.
                if (safetyList.size() >= 1) {  //分数
                    if (TextUtils.isEmpty(safetyList.get(0).getNum())) {
                        contentBinding.tvSafetyScore.setVisibility(View.GONE);
                    } else {
                        // A value that is not numeric throws here, so none of the four rows below
                        // get bound.
                        double score = Double.valueOf(safetyList.get(0).getNum());
                        String safetyScore = MessageFormat.format("安全 {0} 分", score);
                        if (score <= 0) {
                            contentBinding.tvSafetyScore.setVisibility(View.GONE);
                        } else if(score>0 && score <2.1) {
                            contentBinding.tvSafetyScore.setText(StringUtils.buildColoredText(safetyScore, safetyList.get(0).getNum(), R.color.color_safe_danger));
                        } else if(score>=2.1 && score <3.6) {
                            contentBinding.tvSafetyScore.setText(StringUtils.buildColoredText(safetyScore, safetyList.get(0).getNum(), R.color.color_safe_mid));
                        } else {
                            contentBinding.tvSafetyScore.setText(StringUtils.buildColoredText(safetyScore, safetyList.get(0).getNum(), R.color.color_safe_safe));
                        }
                    }
                    // The placeholder is hidden whenever a score entry exists, even if the label
                    // itself was hidden above.
                    contentBinding.safetyPlaceholder.setVisibility(View.GONE);

                }

                if (safetyList.size() >= 2) {
                    contentBinding.tvFirstItemName.setText(safetyList.get(1).getName()+"：");
                    contentBinding.tvFirstItemCount.setText(String.format("%s种",safetyList.get(1).getNum()));
                    // A count that is not a whole number throws here. That ends binding for this
                    // and every later row; the failure is logged below.
                    if (Integer.valueOf(safetyList.get(1).getNum()) > 0) {
                        // The index passed here, 1 to 4, is the list position and becomes the type
                        // id in the launched list. Rows with a zero count stay unclickable and are
                        // greyed instead.
                        setItemClick(contentBinding.llFirstItem,1);
                    } else {
                        contentBinding.tvFirstItemCount.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                    }

                }
                if (safetyList.size() >= 3) {
                    contentBinding.tvSecondItemName.setText(safetyList.get(2).getName()+"：");
                    contentBinding.tvSecondItemCount.setText(String.format("%s种",safetyList.get(2).getNum()));
                    if (Integer.valueOf(safetyList.get(2).getNum()) > 0) {
                        setItemClick(contentBinding.llSecondItem,2);
                    } else {
                        contentBinding.tvSecondItemCount.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                    }

                }
                if (safetyList.size() >= 4) {
                    contentBinding.tvThirdItemName.setText(safetyList.get(3).getName()+"：");
                    contentBinding.tvThirdItemCount.setText(String.format("%s种",safetyList.get(3).getNum()));
                    if (Integer.valueOf(safetyList.get(3).getNum()) > 0) {
                        setItemClick(contentBinding.llThirdItem,3);
                    } else {
                        contentBinding.tvThirdItemCount.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                    }

                }
                if (safetyList.size() >= 5) {
                    contentBinding.tvFourthItemName.setText(safetyList.get(4).getName()+"：");
                    contentBinding.tvFourthItemCount.setText(String.format("%s种",safetyList.get(4).getNum()));
                    if (Integer.valueOf(safetyList.get(4).getNum()) > 0) {
                        setItemClick(contentBinding.llFourthItem,4);
                    } else {
                        contentBinding.tvFourthItemCount.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                    }
                }

            }

        } catch (Exception e) {
            Log.w("SafeFragment", "bindSafetyInfo failed", e);
        }

    }

    /**
     * The listener captures position, and it reads productId and secondLogBean when clicked, not
     * when it is bound.
     */
    private void setItemClick(LinearLayout ll,int position){
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productActivity != null) {
                    // Pending composition data in the host activity is saved before the new screen
                    // opens.
                    productActivity.saveCompositionIfIncomplete();
                }
                AllEffectListBean bean = new AllEffectListBean();
                bean.setSafety(true);
                bean.setEffectType("安全说");
                bean.setTypeId(position);
                bean.setProductId(productId);
                AllEffectListActivity.start(v.getContext(),bean,secondLogBean);
                // The event value is the product id with "_1" appended, for example "123_1".
                EventTracker.onEvent(v.getContext(),"Merchandise_Ingredient",productId+"_1");
            }
        });
    }

    @Override
    protected void setupTitle(LinearLayout linearLayout) {
        // The fragment sits inside the product page, so its own title bar is always hidden.
        linearLayout.setVisibility(View.GONE);
    }
}
