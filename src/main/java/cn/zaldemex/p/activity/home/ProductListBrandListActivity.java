/*
 * Shows two brand-filter pages, one sorted by overall order and one by letter, as fixed tabs over
 * a ViewPager whose fragments this activity builds lazily through getFragment. The launching
 * intent supplies a SearchBrandMoreBean (a selection map and type list) and a log bean. Reset
 * clears the selection maps of both pages' adapters. Confirm posts only the first page's map on
 * RxBus code 51 and closes the screen. RxBus code 46 reports which page has loaded, and tab-switch
 * logging waits until both have; syncFilters copies the selection from the page being left to the
 * other one.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.BrandLetterAdapter;
import cn.zaldemex.app.adapter.BrandListAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.ProductBrandTypeBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.RxFragmentLoadedBean;
import cn.zaldemex.p.bean.newbean.SearchBrandMoreBean;
import cn.zaldemex.p.databinding.ActivityProductListBrandListBinding;
import cn.zaldemex.p.fragment.home.ProductBrandLetterFragment;
import cn.zaldemex.p.fragment.home.ProductBrandListFragment;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.listener.TabSelectedListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.p.view.original.TabPagerAdapter;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class ProductListBrandListActivity extends BaseLoadActivity<ActivityProductListBrandListBinding> implements TabPagerAdapter.FragmentProvider {
    private ProductBrandListFragment brandListFragment;
    private ProductBrandLetterFragment brandLetterFragment;
    /**
     * Selection map from the launching intent's bean; it stays null when that extra is absent and
     * is exposed through getHashMap/setHashMap.
     */
    private HashMap<String, Integer> hashMap;
    private List<ProductBrandTypeBean> typeBeanList;

    /**
     * Tab titles in page order; the same index also picks the jointype written into the page
     * parameters of every log call.
     */
    private List<String> sortNames = Arrays.asList("综合排序", "字母排序");

    /**
     * Tab last recorded in the logs, 0 or 1. Each click event sends it as the "from" E_id before
     * it is overwritten, so switching from tab 0 to tab 1 logs E_id 0 and then E_id 1.
     */
    private int sortIndex = 0;
    /**
     * Set by RxBus code 46 messages; tab-change logging runs only once both flags are true.
     */
    private boolean firstListLoaded = false;
    private boolean secondListLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_brand_list);
        setImmersionBar();
        setTitle("品牌列表");

        // The content view is shown at once because this screen starts no network request of its
        // own.
        showContent();
        readIntentData();
        initViewPager();
        registerRxCallbacks();
    }

    private void readIntentData() {
        SearchBrandMoreBean bean = (SearchBrandMoreBean) getIntent().getSerializableExtra("SearchBrandMoreBean");

        // Without the bean, hashMap and typeBeanList keep their previous values, which are null on
        // a fresh start.
        if (bean != null) {
            hashMap = bean.getHashMap();
            typeBeanList = bean.getTypeBeanList();
        }
    }

    private void initViewPager() {
        // secondLogBean and logBean are inherited fields; the initial jointype matches sortIndex
        // 0.
        secondLogBean.setPage_id("").setPage_par(new AliParBean().setJointype(sortNames.get(sortIndex)));
        // logBean must be read before the adapter is attached, because getFragment passes it into
        // each fragment's newInstance.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        // The adapter has two pages titled from sortNames and asks this activity for each fragment
        // through FragmentProvider.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 2, sortNames, this);
        pagerAdapter.setFragmentProvider(this);
        contentBinding.viewPager.setAdapter(pagerAdapter);

        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        contentBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // 切换排序页时上报埋点
        contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onTabChanged(TabLayout.Tab tab) {
                // Tab changes made before both pages report loaded are not logged and leave
                // sortIndex unchanged.
                if (firstListLoaded && secondListLoaded) {
                    if (contentBinding.tabLayout.getSelectedTabPosition() == 0) {
                        // 综合排序
                        AliyunLogger.logClickEvent(secondLogBean, logBean, "20190610|224",
                                new AliParBean().setE_key("my_join_tab").setE_id(sortIndex), "my_join",
                                new AliParBean().setE_key("my_join_tab").setE_id(0));
                        secondLogBean.setPage_par(new AliParBean().setJointype(sortNames.get(0)));
                        AliyunLogger.logPageView(secondLogBean, logBean);
                        // sortIndex is updated only after logging, so the next switch still
                        // reports this tab as its starting point.
                        sortIndex = 0;
                    } else {
                        // 字母排序
                        AliyunLogger.logClickEvent(secondLogBean, logBean, "20190610|224",
                                new AliParBean().setE_key("my_join_tab").setE_id(sortIndex), "my_join",
                                new AliParBean().setE_key("my_join_tab").setE_id(1));
                        secondLogBean.setPage_par(new AliParBean().setJointype(sortNames.get(1)));
                        AliyunLogger.logPageView(secondLogBean, logBean);
                        sortIndex = 1;
                    }
                }
            }
        });

        contentBinding.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fragments exist only after the pager has requested them, so each one and its
                // adapter may still be null.
                if (brandListFragment != null) {
                    BrandListAdapter adapter = brandListFragment.getAdapter();

                    if (adapter != null) {
                        adapter.getHashMap().clear();
                        adapter.notifyDataSetChanged();
                    }
                }

                if (brandLetterFragment != null) {
                    BrandLetterAdapter letterAdapter = brandLetterFragment.getAdapter();

                    if (letterAdapter != null) {
                        letterAdapter.getHashMap().clear();
                        letterAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        contentBinding.confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // If the list page or its adapter is not ready, nothing is posted and the activity
                // stays open; the letter page's map is never posted.
                if (brandListFragment != null) {
                    BrandListAdapter adapter = brandListFragment.getAdapter();

                    if (adapter != null) {
                        SearchBrandMoreBean bean = new SearchBrandMoreBean();
                        bean.setHashMap(adapter.getHashMap());
                        // Event code 51 carries the selection map to whoever observes it; the
                        // bean's type list is left unset.
                        RxBus.getInstance().post(51, bean);
                        finish();
                    }
                }
            }
        });
    }


    @Override
    public Fragment getFragment(int position) {
        // Position 0 gives the overall-order page and any other position gives the letter page.
        // Both are cached in fields, so repeated calls return the same instances that reset,
        // confirm and syncFilters act on.
        if (position == 0) {
            if (brandListFragment == null) {
                brandListFragment = ProductBrandListFragment.newInstance(logBean);
            }
            return brandListFragment;
        } else {
            if (brandLetterFragment == null) {
                brandLetterFragment = ProductBrandLetterFragment.newInstance(logBean);
            }
            return brandLetterFragment;
        }
    }

    private void registerRxCallbacks() {
        //  关闭页面
        addSubscription(RxBus.getInstance().observe(4, RxBusBaseMessage.class)
                .subscribe(message -> finish()));

        addSubscription(RxBus.getInstance().observe(46, RxFragmentLoadedBean.class)
                .subscribe(new Action1<RxFragmentLoadedBean>() {
                    @Override
                    public void call(RxFragmentLoadedBean rxFragmentLoadedBean) {
                        if (rxFragmentLoadedBean != null) {
                            // isLoadedOne is checked first, so a message with both flags set only
                            // marks the first page.
                            if (rxFragmentLoadedBean.isLoadedOne()) {
                                firstListLoaded = true;
                                secondLogBean.setPage_par(new AliParBean().setJointype(sortNames.get(0)));
                                AliyunLogger.logPageView(secondLogBean, logBean);
                                sortIndex = 0;
                            } else if (rxFragmentLoadedBean.isLoadedTwo()) {
                                secondListLoaded = true;

                                // The second page finishing its load is logged as a tab click from
                                // sortIndex to 1, and sortIndex then moves to 1.
                                AliyunLogger.logClickEvent(secondLogBean, logBean, "20190610|224",
                                        new AliParBean().setE_key("my_join_tab").setE_id(sortIndex), "my_join",
                                        new AliParBean().setE_key("my_join_tab").setE_id(1));
                                secondLogBean.setPage_par(new AliParBean().setJointype(sortNames.get(1)));
                                AliyunLogger.logPageView(secondLogBean, logBean);
                                sortIndex = 1;
                            }
                        }
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("品牌列表");
        MobclickAgent.onResume(this);

        //百度统计
        StatService.onPageStart(this, "品牌列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("品牌列表");
        MobclickAgent.onPause(this);

        //百度统计
        StatService.onPageEnd(this, "品牌列表");
    }

    @Override
    protected void onBackClick() {
        // The pager's current item, 0 or 1, chooses the jointype logged with the cancel event.
        secondLogBean.setPage_par(new AliParBean().setJointype(sortNames.get(contentBinding.viewPager.getCurrentItem())));
        AliyunLogger.logEvent(secondLogBean, logBean, "20190610|226", new AliParBean().setE_key("my_join_cancel"));
    }

    public HashMap<String, Integer> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<String, Integer> hashMap) {
        this.hashMap = hashMap;
    }

    public List<ProductBrandTypeBean> getTypeBeanList() {
        return typeBeanList;
    }

    public void setTypeBeanList(List<ProductBrandTypeBean> typeBeanList) {
        this.typeBeanList = typeBeanList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (sortNames != null) {
            sortNames = null;
        }
    }

    /**
     * The extra keys must match those read in readIntentData and initViewPager; both beans travel
     * as Serializable extras.
     */
    public static void start(Context context, AliyunLogBean logBean, SearchBrandMoreBean bean) {
        Intent intent = new Intent(context, ProductListBrandListActivity.class);
        intent.putExtra("SearchBrandMoreBean", bean);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    // 在 综合排序/字母排序 两页之间同步筛选条件
    public void syncFilters(boolean isFirstFragmentVisible) {

        // true copies the overall-order page's selection map into the letter adapter; false copies
        // it the other way. Nothing happens until both fragments exist.
        if (isFirstFragmentVisible) {
            if (brandListFragment != null && brandLetterFragment != null) {
                brandLetterFragment.getAdapter()
                        .setHashMap(brandListFragment.getAdapter().getHashMap());
                brandLetterFragment.getAdapter().notifyDataSetChanged();
            }

        } else {
            if (brandListFragment != null && brandLetterFragment != null) {
                brandListFragment.getAdapter()
                        .setHashMap(brandLetterFragment.getAdapter().getHashMap());
                brandListFragment.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
