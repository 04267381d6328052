/*
 * Shows the price tab of a two-product comparison page hosted by ProductCompareDetailNewActivity.
 * newInstance stores two log beans and a mids string as arguments. onActivityCreated reads them
 * back, tags the page log, and builds the list with its header and footer. The data is not
 * requested here. On the first onResume after a view is created, initData reads the result the
 * host activity already holds. It fills the two header prices and passes entity ids, ad cps ids
 * and the cps comparison list to the adapter. onAttach must run before initView, because the
 * adapter and list setup use the cast activity.
 */
package cn.zaldemex.p.fragment.practice;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import android.support.annotation.Nullable;
import android.databinding.DataBindingUtil;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ProductCompareDetailNewActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.CompareCpsBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;

import cn.zaldemex.app.adapter.ComparePriceAdapter;
import cn.zaldemex.p.databinding.FooterComparePriceBinding;
import cn.zaldemex.p.databinding.FragmentProductComparePriceBinding;
import cn.zaldemex.p.databinding.HeaderComparePriceBinding;
import cn.zaldemex.p.view.RecyclerHelper;

import java.util.List;

/**
 * 产品对比详情价格fragment
 */
public class ProductComparePriceFragment extends BaseLoadFragment<FragmentProductComparePriceBinding> {

    public ComparePriceAdapter adapter;
    public HeaderComparePriceBinding headerBinding;//头部布局
    public FooterComparePriceBinding footerBinding;//底部布局
    public ProductCompareDetailNewActivity activity;
    /**
     * Comparison id string from the arguments; here it is only attached to the page log params.
     */
    public String mids;
    /**
     * True until the first onResume after view creation has loaded data; onDestroyView sets it
     * back so a recreated view is filled again.
     */
    public boolean isFirst = true;
    /**
     * Ad cps ids of the first and second entities, set in initData and passed to the adapter; each
     * keeps its earlier value, null at first, when that entity has no ad cps record.
     */
    public Integer adCpsId1 = null;
    public Integer adCpsId2 = null;

    /**
     * Both log beans are stored as Serializable and mids as a string, under the keys
     * onActivityCreated reads back.
     */
    public static ProductComparePriceFragment newInstance(AliyunLogBean secondLogBean, AliyunLogBean logBean, String mids) {
        ProductComparePriceFragment fragment = new ProductComparePriceFragment();
        Bundle args = new Bundle();
        args.putSerializable("secondLogBean", secondLogBean);
        args.putSerializable("logBean", logBean);
        args.putString("mids", mids);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_compare_price;
    }
    //初始化页面视图

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            secondLogBean = (AliyunLogBean) getArguments().getSerializable("secondLogBean");
            logBean = (AliyunLogBean) getArguments().getSerializable("logBean");
            mids = getArguments().getString("mids");
            // The page log gets mids and the tag "价格" as its page params, and initView then passes
            // this bean to the adapter as its current-page log bean.
            secondLogBean.setPage_par(new AliParBean().setCompareMids(mids).setTag("价格"));
        }
        // initView runs here, after onAttach has set activity, which both the adapter and
        // RecyclerHelper receive.
        initView();
    }

    private void initView() {
        // Header and footer are inflated with no parent and made non-focusable before being added
        // to the list as header and footer views.
        headerBinding = (HeaderComparePriceBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.header_compare_price, null, false);
        headerBinding.getRoot().setFocusable(false);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        footerBinding = (FooterComparePriceBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.footer_compare_price, null, false);
        footerBinding.getRoot().setFocusable(false);
        footerBinding.getRoot().setFocusableInTouchMode(false);

        adapter = new ComparePriceAdapter(activity);
        adapter.setLogThisBean(secondLogBean);
        adapter.setLogBeforeBean(logBean);
        RecyclerHelper.setup(activity, contentBinding.recyclerView);
        // All rows come from the host activity's result in one piece, so load-more is turned off.
        contentBinding.recyclerView.setLoadMoreEnabled(false);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
        contentBinding.recyclerView.addFooterView(footerBinding.getRoot());
    }

    //初始化数据
    private void initData() {
        // Uses the result the host activity already holds instead of requesting one; if activity
        // or result is null, nothing is filled.
        if (activity != null) {
            EntityProductCompareDetailBean.ResultBean result = activity.getResult();
            if (result != null) {
                List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfo = result.getEntityInfo();
                {
                    // Index 0 feeds the first column: the adapter's first entity id and ad cps id,
                    // and headerBinding.firstPrice.
                    if (entityInfo != null && entityInfo.size() > 0) {
                        EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBean = entityInfo.get(0);
                        if (entityInfoBean != null) {
                            //添加广告的cpsId
                            if (entityInfoBean.getEntityAdCps() != null) {
                                adCpsId1 = entityInfoBean.getEntityAdCps().getId();
                            }
                            adapter.setFirstEntityId(entityInfoBean.getId());
                            adapter.setFirstAdCpsId(adCpsId1);

                            // Only the part before the first comma is shown, with the currency
                            // sign stripped: "¥199,100ml" gives "¥199" and then "199". Half-width
                            // ¥ and full-width ￥ are checked separately, and a "$" price also gets
                            // a dollar icon.
                            if (!TextUtils.isEmpty(entityInfoBean.getStandardPriceCapacity())) {
                                String str;
                                if (entityInfoBean.getStandardPriceCapacity().contains(",")) {
                                    str = entityInfoBean.getStandardPriceCapacity().split(",")[0];
                                } else {
                                    str = entityInfoBean.getStandardPriceCapacity();
                                }
                                if (str.contains("¥")) {
                                    headerBinding.firstPrice.setText(str.replace("¥", ""));
                                } else if (str.contains("￥")) {
                                    headerBinding.firstPrice.setText(str.replace("￥", ""));
                                } else if (str.contains("$")) {
                                    headerBinding.firstPrice.setText(str.replace("$", ""));
                                    Drawable drawable = getResources().getDrawable(R.drawable.icon_dollar_purple);
                                    // setCompoundDrawables draws nothing without bounds, so the
                                    // icon's minimum size is used as its bounds.
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                            drawable.getMinimumHeight());
                                    headerBinding.firstPrice.setCompoundDrawables(drawable, null, null, null);
                                } else {
                                    headerBinding.firstPrice.setText(str);
                                }
                            } else {
                                // A null or empty price shows "-" and clears any compound drawable
                                // from the view.
                                headerBinding.firstPrice.setCompoundDrawables(null, null, null, null);
                                headerBinding.firstPrice.setText("-");
                            }
                        }
                    }
                }

                {
                    // Index 1 feeds the second column the same way, with a blue dollar icon
                    // instead of a purple one; with only one entity, the second column is left
                    // untouched.
                    if (entityInfo != null && entityInfo.size() > 1) {
                        EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBean = entityInfo.get(1);
                        if (entityInfoBean != null) {
                            //添加广告的cpsId
                            if (entityInfoBean.getEntityAdCps() != null) {
                                adCpsId2 = entityInfoBean.getEntityAdCps().getId();
                            }
                            adapter.setSecondEntityId(entityInfoBean.getId());
                            adapter.setSecondAdCpsId(adCpsId2);
                            if (!TextUtils.isEmpty(entityInfoBean.getStandardPriceCapacity())) {
                                String str;
                                if (entityInfoBean.getStandardPriceCapacity().contains(",")) {
                                    str = entityInfoBean.getStandardPriceCapacity().split(",")[0];
                                } else {
                                    str = entityInfoBean.getStandardPriceCapacity();
                                }
                                if (str.contains("¥")) {
                                    headerBinding.secondPrice.setText(str.replace("¥", ""));
                                } else if (str.contains("￥")) {
                                    headerBinding.secondPrice.setText(str.replace("￥", ""));
                                } else if (str.contains("$")) {
                                    headerBinding.secondPrice.setText(str.replace("$", ""));
                                    Drawable drawable = getResources().getDrawable(R.drawable.icon_dollar_blue);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                            drawable.getMinimumHeight());
                                    headerBinding.secondPrice.setCompoundDrawables(drawable, null, null, null);
                                } else {
                                    headerBinding.secondPrice.setText(str);
                                }
                            } else {
                                headerBinding.secondPrice.setCompoundDrawables(null, null, null, null);
                                headerBinding.secondPrice.setText("-");
                            }
                        }
                    }
                }

                List<CompareCpsBean> cpsCompare = result.getCpsCompare();
                // The cps comparison list goes to the adapter only when it has items.
                if (cpsCompare != null && cpsCompare.size() != 0) {
                    adapter.setCpsCompareList(cpsCompare);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not ProductCompareDetailNewActivity fails this cast with a
        // ClassCastException.
        this.activity = (ProductCompareDetailNewActivity) activity;
    }

    @Override
    public void setupTitle(LinearLayout layout_loading) {
        // The loading layout is hidden at once because content comes from the host activity, not
        // from a request of this fragment.
        layout_loading.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // showContent comes before initData, and the isFirst check stops every later resume from
        // refilling the same view.
        if (isFirst) {
            showContent();
            initData();
            isFirst = false;
        }
    }
}
