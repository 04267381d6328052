/*
 * Shows the products that contain one ingredient, split into category tabs that the server
 * supplies. Creating the screen reads the ingredient id, an optional preselected tag id and a log
 * bean from the intent, then asks ProductListSinglePresenter for the categories. The presenter
 * answers through onRuleOutGoodsLoaded, which builds the tab titles, picks the start tab and wires
 * a ViewPager whose pages this class supplies through getFragment. ruleOutGoodsList, position and
 * catName are shared between loading, tab switching and fragment creation. secondLogBean holds the
 * page state for analytics, and each tab switch logs a click and then a page view.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityProductListSingleNewBinding;
import cn.zaldemex.p.callback.TabSelectedListener;
import cn.zaldemex.p.callback.view.ProductListView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.presenter.ProductListSinglePresenter;
import cn.zaldemex.p.fragment.home.ProductListSingleFragment;
import cn.zaldemex.p.view.original.TabPagerAdapter;
import cn.zaldemex.app.utils.AnalyticsUtils;

import java.util.ArrayList;

import rx.Subscription;

/**
 * 包含某种成分的所有产品
 */

public class ProductListSingleNewActivity extends BaseLoadActivity<ActivityProductListSingleNewBinding> implements ProductListView, TabPagerAdapter.FragmentProvider {

    private ProductListSinglePresenter presenter;

    private int ingredientId;
    private String tagId;
    private String catName;
    private ArrayList<RuleOutGoods> ruleOutGoodsList;
    private ArrayList<String> tabTitles = new ArrayList<>();
    private int position=0;

    /**
     * The ingredient id is put under the key "compositionId", and readIntent reads that same key.
     * A null Integer leaves the extra unset, so readIntent falls back to -1.
     */
    public static void start(Context context, Integer ingredientId,String tagId, AliyunLogBean logBean) {
        Intent intent = new Intent(context, ProductListSingleNewActivity.class);
        intent.putExtra("compositionId", ingredientId);
        intent.putExtra("tagId", tagId);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_love);
        setImmersionBar();
        setTitle("含有该成分的产品");
        // The presenter must exist before readIntent runs, because readIntent starts the load
        // straight away.
        presenter = new ProductListSinglePresenter(this);
        showContent();
        readIntent();
    }


    private void readIntent() {
        // With no intent nothing is loaded, so no tabs are ever built.
        if (getIntent() != null) {
            ingredientId = getIntent().getIntExtra("compositionId", -1);
            tagId = getIntent().getStringExtra("tagId");
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            loadIngredientGoods();
        }
    }

    private void loadIngredientGoods() {
        presenter.loadRuleOutGoods(ingredientId);
    }


    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    /**
     * The adapter takes its titles from tabTitles and its pages from getFragment.
     * setupWithViewPager rebuilds the tabs from the adapter, so the start tab chosen earlier is
     * set again through setCurrentItem(position).
     */
    private void setupTabs() {
        TabPagerAdapter adapter = new TabPagerAdapter(this.getSupportFragmentManager(), tabTitles.size(), tabTitles, this);
        adapter.setFragmentProvider(this);
        contentBinding.viewPager.setOffscreenPageLimit(0);
        contentBinding.viewPager.setAdapter(adapter);
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onSelected(TabLayout.Tab tab) {
                onTabChanged(tab);
            }
        });
        contentBinding.viewPager.setCurrentItem(position);
    }

    /**
     * firstLog copies the page id and par that secondLogBean holds before the switch. The click is
     * therefore logged against the page state that was showing, and only then is secondLogBean
     * moved to the new category.
     */
    private void onTabChanged(TabLayout.Tab tab) {
        AliyunLogBean firstLog = new AliyunLogBean();
        firstLog.setPage_id(secondLogBean.getPage_id());
        firstLog.setPage_par(secondLogBean.getPage_par());
        String e_id="";
        // Tab 0 is always logged as "0"/"全部", whatever the first category holds. For any other
        // index inside the list, its id and name are used. An index outside the list logs an empty
        // e_id and keeps the previous catName.
        if(tab.getPosition()==0){
            e_id="0";
            catName="全部";
        }else if(ruleOutGoodsList!=null && ruleOutGoodsList.size()>tab.getPosition()){
            e_id=ruleOutGoodsList.get(tab.getPosition()).getId();
            catName=ruleOutGoodsList.get(tab.getPosition()).getName();
        }
        AnalyticsUtils.AliyunLogger.logClick(firstLog, logBean,"20190610|106",new AliParBean().setE_key("ingredient_goods_more_tab").setE_id(e_id),
                secondLogBean.getPage_id(),new AliParBean().setIngredientid(ingredientId).setCatid(catName));
        secondLogBean.setPage_par(new AliParBean().setIngredientid(ingredientId).setCatid(catName));
        AnalyticsUtils.AliyunLogger.logPageView(secondLogBean, logBean);

    }

    /**
     * Index is the position of the goods item in its list, passed in by the caller, and it is
     * logged as e_index.
     */
    public void trackGoodsClick(GoodsBean.ItemsBean itemsBean, int index) {
        AnalyticsUtils.AliyunLogger.logClick(secondLogBean,logBean,"20190610|107",
                new AliParBean().setE_key("composition_detail_list_goods").setE_index(index),"goods_detail",
                new AliParBean().setGoodsid(itemsBean.getId()).setGoodsmid(itemsBean.getMid()));

    }

    @Override
    public Fragment getFragment(int position) {
        // A category without an id gets an empty string as its tag. Its type is passed on either
        // way.
        if (ruleOutGoodsList.get(position).getId() == null) {
            return ProductListSingleFragment.newInstance(ingredientId, "", ruleOutGoodsList.get(position).getType());
        }
        return ProductListSingleFragment.newInstance(ingredientId, ruleOutGoodsList.get(position).getId(), ruleOutGoodsList.get(position).getType());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the lists lets nothing touch stale category data after destroy.
        ruleOutGoodsList = null;
        tabTitles = null;
    }


    @Override
    public void onRuleOutGoodsLoaded(ArrayList<RuleOutGoods> ruleOutGoods) {
        // A null or empty result builds no tabs and no pager. The page view below is still logged,
        // with catName still unset.
        if(ruleOutGoods!=null && ruleOutGoods.size()!=0){
            this.ruleOutGoodsList = ruleOutGoods;
            for (int i = 0; i < ruleOutGoods.size(); i++) {
                TabLayout.Tab tab = contentBinding.tabLayout.newTab();
                tab.setText(ruleOutGoods.get(i).getName());
                tabTitles.add(ruleOutGoods.get(i).getName());
                contentBinding.tabLayout.addTab(tab);

                // With no tagId, catName is "全部" and position stays 0. With a tagId, only the item
                // whose id matches it sets position and catName. For example, tagId "12" and ids
                // "0", "12", "15" give position 1 and the second item's name. If nothing matches,
                // position stays 0 and catName stays null.
                if(TextUtils.isEmpty(tagId)){
                    catName="全部";
                }else{
                    if(tagId.equals(ruleOutGoods.get(i).getId())){
                        tab.select();
                        position=i;
                        catName=ruleOutGoods.get(i).getName();
                    }
                }

            }
            setupTabs();
        }
        // This first page view is logged only after loading, so it carries the category that was
        // chosen at start.
        secondLogBean.setPage_id("composition_detail_goods_list").setPage_par(new AliParBean().setIngredientid(ingredientId).setCatid(catName));
        AnalyticsUtils.AliyunLogger.logPageView(secondLogBean, logBean);
    }

    @Override
    public void onLoadFailed() {
        showErrorView();
    }


    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }
}
