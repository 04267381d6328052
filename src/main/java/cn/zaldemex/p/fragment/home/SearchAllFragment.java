/*
 * Shows four search entry rows, for products, ingredients, lists and articles, inside
 * SearchAllActivity. One shared click listener tells the rows apart by view id. It first reports
 * the click through an optional StatLogger, then navigates. The product row switches a tab in the
 * host activity, while each of the other three rows starts its own search activity.
 */
package cn.zaldemex.p.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentSearchAllBinding;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.activity.home.SearchCompostionActivity;
import cn.zaldemex.p.activity.home.SearchTagFindActivity;
import cn.zaldemex.p.activity.home.SearchTopListActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * Description  搜索所有的fragment
 */

public class SearchAllFragment extends BaseLoadFragment<FragmentSearchAllBinding> {
    public static final String SORT_KEY="SORT";
    /**
     * Set in onAttach and used as the launch context for the three activity-starting entries.
     */
    private SearchAllActivity searchActivity;
    /**
     * Optional; when setStatLogger was never called, clicks navigate without being reported.
     */
    private StatLogger statLogger;

    /**
     * 点击统计：事件编号、事件参数、目标页、目标页参数
     */
    public interface StatLogger {
        /**
         * pageParam may be null, as it is for the product entry.
         */
        void trackClick(String eventId, AliParBean eventParam, String page, AliParBean pageParam);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    public static SearchAllFragment newInstance(int listCount) {
        Bundle args = new Bundle();
        SearchAllFragment fragment = new SearchAllFragment();
        // The count is stored under SORT_KEY.
        args.putInt(SORT_KEY, listCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContent();
        bindClickListeners();
        // This dereferences secondLogBean, so it must already be non-null when the fragment's
        // activity is created.
        secondLogBean.setPage_id("search");
    }

    private void bindClickListeners() {
        contentBinding.llSearchProduct.setOnClickListener(clickListener);
        contentBinding.llSearchComposition.setOnClickListener(clickListener);
        contentBinding.llSearchList.setOnClickListener(clickListener);
        contentBinding.llSearchFind.setOnClickListener(clickListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a SearchAllActivity.
        searchActivity = (SearchAllActivity) activity;
    }

    @Override
    protected void setupTitle(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * 各搜索入口的点击事件
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.ll_search_product:
                    if (statLogger != null) {
                        statLogger.trackClick("20190610|27",
                                new AliParBean().setE_key("search_all_goods"), "search", null);
                    }
                    if (searchActivity != null) {
                        // The product entry stays in the current activity and only changes its
                        // tab, so it does not pass secondLogBean on.
                        searchActivity.selectProductTab();
                    }
                    break;
                case R.id.ll_search_composition:
                    if (statLogger != null) {
                        statLogger.trackClick("20190610|28",
                                new AliParBean().setE_key("search_all_ingredient"),
                                "ingredient_search", new AliParBean().setTag(""));
                    }
                    SearchCompostionActivity.start(searchActivity, "composition", null,secondLogBean);
                    break;
                case R.id.ll_search_list:
                    if (statLogger != null) {
                        statLogger.trackClick("20190610|29",
                                new AliParBean().setE_key("search_all_topic"),
                                "topic_search", new AliParBean().setTag(""));
                    }
                    SearchTopListActivity.launch(searchActivity,null,secondLogBean);
                    break;
                case R.id.ll_search_find:
                    if (statLogger != null) {
                        statLogger.trackClick("20190610|30",
                                new AliParBean().setE_key("search_all_article"),
                                "article_search", new AliParBean().setTag(""));
                    }
                    SearchTagFindActivity.startWithKeywords(searchActivity, null, secondLogBean);
                    break;
            }
        }
    };

    public void setStatLogger(StatLogger logger) {
        this.statLogger = logger;
    }


}
