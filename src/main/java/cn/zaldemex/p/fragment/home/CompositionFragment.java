/*
 * Shows a product's ingredient summary inside ProductDetailActivity: a data-source label, a count
 * link and a safety bar split by ingredient risk level. On activity creation it takes goods and
 * composition data from the UserUtils cache, or else from the host activity, reads productId and
 * the log bean from its arguments, then binds views in initData, which ends by sizing the bar in
 * updateSafetyBars. Clicks open the full ingredient list, an approval popup or an explanation
 * page, and each is first reported through the optional TrackListener.
 */
package cn.zaldemex.p.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.AllEffectListActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.CompositionBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.databinding.FragmentCompositionBinding;
import cn.zaldemex.p.network.ApiConfig;
import cn.zaldemex.p.popu.ApprovalPopup;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ItemClickListener;
import cn.zaldemex.p.view.webview.WebViewActivity;

import java.util.List;

public class CompositionFragment extends BaseLoadFragment<FragmentCompositionBinding> {
    private GoodsInfoResultBean.GoodsBean goods;
    private List<CompositionBean> compositions;
    private ProductDetailActivity productActivity;
    private String productId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts without a check, so hosting this fragment in any other activity throws
        // ClassCastException here.
        productActivity = (ProductDetailActivity) context;
    }

    public static CompositionFragment newInstance(String productId, AliyunLogBean logBean) {
        CompositionFragment fragment = new CompositionFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable but read back with getString, which works because the stored
        // value is a String.
        args.putSerializable("productId", productId);
        args.putSerializable("AliyunLogBean", logBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_composition;
    }

    @Override
    protected void setupTitle(LinearLayout titleView) {
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cache wins: when it returns non-null, the activity's copy is not consulted even if
        // it differs.
        GoodsInfoResultBean bean = UserUtils.getCachedGoodsInfo();
        if (bean != null) {
            goods = bean.getGoods();
            compositions = bean.getComposition();
        } else if (productActivity != null){
            GoodsInfoResultBean infoResultBean = productActivity.getGoodsInfo();
            if (infoResultBean != null) {
                goods = infoResultBean.getGoods();
                compositions = infoResultBean.getComposition();
            }
        }
        // Without arguments productId stays null and is passed on as null to the list screen and
        // into the event label, which then reads null_0.
        if (getArguments() != null) {
            productId = getArguments().getString("productId");
            secondLogBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }
        // showContent runs even when no data was found; initData then leaves the views unbound
        // because it needs both goods and compositions.
        showContent();
        initData();
        // Unlike the count link below, this handler fires no EventTracker event, and it is
        // attached even when initData bound nothing.
        contentBinding.layoutComposition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productActivity != null) {
                    productActivity.saveCompositionIfIncomplete();
                }
                if (trackListener != null) {
                    trackListener.onItemClick("go_composition");
                }

                    AllEffectListBean listBean = new AllEffectListBean();
                    listBean.setAllEffect(true);
                    listBean.setProductId(productId);
                    AllEffectListActivity.start(productActivity, listBean, secondLogBean);
            }
        });
    }

    private void initData() {
        // Any exception while binding, including a NumberFormatException from a non-numeric safety
        // value in updateSafetyBars, is caught here and the remaining steps are skipped.
        try {
            if (goods != null && compositions != null) {
                contentBinding.tvDataType.setText(goods.getDataTypeStr());
                // For these two data-type labels the text is shown but gets no click listener, so
                // no approval popup can open.
                if ("产品标签".equals(goods.getDataTypeStr()) || "用户补录".equals(goods.getDataTypeStr())) {

                } else {
                    contentBinding.tvDataType.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View view) {
                            if (trackListener != null) {
                                trackListener.onItemClick("go_beian");
                            }
                            ApprovalPopup.show(productActivity, goods.getApproval(), goods.getCountry(), goods.getCompany(), goods.getCompanyEnglish());
                        }
                    });
                }

                // The count is the list size, duplicates included; a list of 24 entries puts 24
                // into the text.
                contentBinding.tvAllComposition.setText("查看全部" + compositions.size() + "种成分");
                contentBinding.tvAllComposition.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        if (productActivity != null) {
                            productActivity.saveCompositionIfIncomplete();
                        }
                        if (trackListener != null) {
                            trackListener.onItemClick("go_composition");
                        }

                            AllEffectListBean listBean = new AllEffectListBean();
                            listBean.setAllEffect(true);
                            listBean.setProductId(productId);
                            AllEffectListActivity.start(productActivity, listBean, secondLogBean);
                        // The event label joins productId with _0, so product 123 gives 123_0.
                        EventTracker.onEvent(v.getContext(), "Merchandise_Ingredient", productId + "_0");
                    }
                });

                contentBinding.tvPlayComposition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (trackListener != null) {
                            trackListener.onItemClick("go_play_composition");
                        }
                        String url = ApiConfig.getIngredientExplainUrl();

                        WebViewActivity.startWithPageLog(v.getContext(), url, "玩转成分表", "ingredient_list_explain", secondLogBean);
                    }
                });
                updateSafetyBars();
            }
        } catch (Exception e){

        }
    }

    /**
     * 根据不同成分安全性占比，更改宽度
     */
    private void updateSafetyBars() {
        // Floats so the ratios below use float division rather than integer division.
        float goodNum = 0;
        float badNum = 0;
        float warn = 0;
        for (int i = 0; i < compositions.size(); i++) {
            // Only the leading one or two digits of the safety string set the level, so "3-5" counts as 3.
            // Null or empty counts as 0.
            String safty = compositions.get(i).getSafety();
            Integer level = 0;
            if (!TextUtils.isEmpty(safty)) {
                if (safty.length() == 1) {
                    level = Integer.valueOf(safty);
                } else if (safty.length() > 1) {
                    // Text starting with a non-digit, such as a letter, makes Integer.valueOf
                    // throw, and initData's catch absorbs it before any bar is resized.
                    int end = Character.isDigit(safty.charAt(1)) ? 2 : 1;
                    level = Integer.valueOf(safty.substring(0, end));
                }
            }
            // Levels 0 to 2 count as good, 3 to 6 as the middle band, 7 and above as the high
            // band; "10" parses to 10 and lands in warn.
            if (level < 3) {
                goodNum++;
            } else if (level < 7) {
                badNum++;
            } else {
                warn++;
            }
        }
        //获取屏幕宽度
        WindowManager wm = (WindowManager) productActivity.getSystemService(Context.WINDOW_SERVICE);
        //拿到屏幕宽度
        int screen_width = wm.getDefaultDisplay().getWidth();

        RelativeLayout.LayoutParams pcb_rl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The container is reset to full parent width on each call, while the child widths are
        // fractions of the whole display width.
        contentBinding.layoutSafetyBar.setLayoutParams(pcb_rl);

        // With an empty list scount is 0, the ratios become 0/0 = NaN, and casting NaN to int
        // gives 0, so both bars get zero width instead of throwing.
        float scount = (int) (goodNum + badNum + warn);
        //处理安全评分水平显示宽度
        int x = (int) ((screen_width * ((badNum + warn) / scount)));
        RelativeLayout.LayoutParams params_review = new RelativeLayout.LayoutParams(
                x, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_review.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentBinding.viewSafetyMiddle.setLayoutParams(params_review);

        //处理安全评分水平显示宽度
        int x1 = (int) ((screen_width * (warn / scount)));
        RelativeLayout.LayoutParams params_review1 = new RelativeLayout.LayoutParams(
                x1, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_review1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentBinding.viewSafetyHigh.setLayoutParams(params_review1);
    }

    /**
     * Optional; each click handler checks it for null before reporting, and it is read at click
     * time, so it can be set before or after the views are bound.
     */
    private TrackListener trackListener;

    /**
     * 成分区里的点击（查看全部成分、备案信息等）报给页面
     */
    public interface TrackListener {
        /**
         * Receives one of the action strings go_composition, go_beian or go_play_composition.
         */
        void onItemClick(String action);
    }

    public void setTrackListener(TrackListener trackListener) {
        this.trackListener = trackListener;
    }

}
