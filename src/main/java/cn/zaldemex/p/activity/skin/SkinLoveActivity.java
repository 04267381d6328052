/*
 * Shows a tabbed list of product categories taken from the user's skin-manager result, with one
 * SkinLoveFragment per category. initView reads the cached result through DataLoader. If the cache
 * has no goods list, it requests one through InitInfoLoader and caches it when it is non-empty.
 * setupGoodsTabs then resolves the goods with SkinGoodsLoader, turns their names into tab titles
 * and their ids into goodsIds, and this activity, acting as FragmentProvider, builds each tab's
 * fragment from those ids. The intent's "position" chooses the initial tab and the category id
 * that is logged first.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityProductListSingleNewBinding;
import cn.zaldemex.p.listener.TabSelectedListener;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.SkinGoods;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.loader.InitInfoLoader;
import cn.zaldemex.p.loader.DataLoader;
import cn.zaldemex.p.fragment.skin.SkinLoveFragment;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SkinGoodsLoader;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.view.original.TabPagerAdapter;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 类名描述：同肤质最爱
 */
public class SkinLoveActivity extends BaseLoadActivity<ActivityProductListSingleNewBinding> implements TabPagerAdapter.FragmentProvider {

    /**
     * Parallel to the tab titles: entry i is the category id for tab i, used by getFragment and
     * the tab logging. Entries are appended and never cleared.
     */
    private ArrayList<Integer> goodsIds = new ArrayList<>();
    /**
     * Initial tab index from the intent, defaulting to 0 when the extra is missing.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_love);
        setImmersionBar();
        setTitle("同肤质最爱");
        initView();
    }

    private void initView() {
        position = getIntent().getIntExtra("position", 0);
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        // The page id must be set before the first logPageView in setupGoodsTabs.
        secondLogBean.setPage_id("same_skin_favorite_list");


        showContent();
        // loadInBackground reads the cached result, and onSuccess passes it to handleSkinManager.
        final DataLoader<Object, SkinManagerBean> skinManagerLoader = new DataLoader<>();
        skinManagerLoader.load(new Object(), new DataLoader.DataLoadCallback<SkinManagerBean, Object>() {
            @Override
            public void onSuccess(SkinManagerBean data) {
                handleSkinManager(data);
            }

            @Override
            public SkinManagerBean loadInBackground(Object o) {
                return loadLocalSkin(o);
            }

            /**
             * 获取存储在本地的护肤结果
             */
            public SkinManagerBean loadLocalSkin(Object o) {
                return UserUtils.getCachedSkinManager();
            }

            /**
             * 获取护肤结果成功，展示致美推荐tab
             */
            public void handleSkinManager(SkinManagerBean data) {
                // The fallback request runs only when the cache is missing or has no goods list; a
                // cached but empty list goes straight to setupGoodsTabs and produces no tabs.
                if (data == null || data.getGood() == null) {
                    new InitInfoLoader().load(new InitInfoLoader.InitInfoCallback() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(SkinManagerBean bean) {
                            // A fetched result is saved and shown only when it has at least one
                            // goods entry; otherwise the screen stays without tabs.
                            if (bean != null && (bean.getGood() != null && bean.getGood().size() > 0)) {
                                UserUtils.saveSkinManager(bean);
                                setupGoodsTabs(bean);
                            }
                        }

                        @Override
                        public void onFailure(Subscription subscription) {
                            // The request's subscription is handed to the base class via
                            // addSubscription.
                            addSubscription(subscription);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    setupGoodsTabs(data);
                }
            }

            @Override
            public void onDataError() {
                // Only a toast is shown; no tabs are built.
                ToastUtils.showShortToast("数据错误~");
            }

            @Override
            public void onLoadFailed(Subscription subscription) {
                addSubscription(subscription);
            }
        });
    }

    private void setupGoodsTabs(SkinManagerBean skinManagerBean) {
        List<SkinGoods> goodList = skinManagerBean.getGood();
        final SkinGoodsLoader goodsLoader = new SkinGoodsLoader();
        goodsLoader.load(goodList, new SkinGoodsLoader.GoodsCallback() {
            @Override
            public void onGoodsLoaded(List<SkinGoods> data) {
                // Titles and ids are filled in the same loop so their indices line up; for example
                // goods [{name "A", id 7}, {name "B", id 9}] give titles [A, B] and goodsIds [7,
                // 9].
                ArrayList<String> titles = new ArrayList<>();
                if (data != null && data.size() > 0) {
                    for (SkinGoods goods : data) {
                        titles.add(goods.getName());
                        goodsIds.add(goods.getId());
                    }
                }

                // Nothing is built when there are no goods.
                if (titles.size() > 0) {
                    // The first page view carries the id of the initial tab, but only when
                    // position is in range; with ids [7, 9], position 1 logs catid "9", and
                    // position 5 skips the log.
                    if ((goodsIds.size()) > (position)){
                        secondLogBean.setPage_par(new AliParBean().setCatid(""+goodsIds.get(position)));
                        AliyunLogger.logPageView(secondLogBean,logBean);
                    }
                    // One page per title; the activity is also registered below as the provider
                    // that creates each page's fragment.
                    TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles.size(), titles, SkinLoveActivity.this);
                    // 提供Fragment的方式
                    tabPagerAdapter.setFragmentProvider(SkinLoveActivity.this);
                    contentBinding.viewPager.setAdapter(tabPagerAdapter);
                    contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
                    // The initial tab is selected before the selection listener is added, so it is
                    // not reported through that listener; its page view is the one logged above.
                    contentBinding.viewPager.setCurrentItem(position);
                    contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
                        @Override
                        protected void onSelected(TabLayout.Tab tab) {
                            // Each selected tab updates the logged category id, then records a tab
                            // event and a new page view under that id.
                            secondLogBean.setPage_par(new AliParBean().setCatid(""+goodsIds.get(tab.getPosition())));
                            AliyunLogger.logEvent(secondLogBean, logBean, "20190610|132",
                                    new AliParBean().setE_key("same_skin_favorite_tab").setE_id(""+ goodsIds.get(tab.getPosition())));
                            AliyunLogger.logPageView(secondLogBean,logBean);
                        }
                    });
                }
            }

            @Override
            public void onLoadFailed(Subscription subscription) {
                addSubscription(subscription);
            }
        });
    }

    @Override
    public Fragment getFragment(int position) {
        // Indexes inside goodsIds get the real category id and a click listener; any other index
        // gets a fragment with id 0 and no listener.
        if (position < goodsIds.size()) {
            SkinLoveFragment fragment = SkinLoveFragment.newInstance(position, goodsIds.get(position),secondLogBean);
            fragment.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object goodsId, int index) {
                    // The clicked goods id arrives as Object and is cast to Integer before
                    // logging.
                    trackGoodsClick((Integer) goodsId, index);
                }

                public void trackGoodsClick(Integer goodsId, int index) {
                    // Records the click with its goods id and list index, plus the "goods_detail"
                    // target page with the same goods id.
                    AliyunLogger.logEvent(secondLogBean,logBean,"20190610|133", new AliParBean()
                            .setE_key("same_skin_favorite_tab").setGoodsid(goodsId).setE_index(index),"goods_detail",new AliParBean().setGoodsid(goodsId));
                }
            });
            return fragment;
        } else {
            return SkinLoveFragment.newInstance(position, 0,secondLogBean);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("同肤质最爱");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "同肤质最爱");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("同肤质最爱");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "同肤质最爱");
    }

    /**
     * The position extra chooses the initial tab, and the log bean is read back in initView under
     * the same key.
     */
    public static void start(Context context,int position, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, SkinLoveActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("AliyunLogBean",aliyunLogBean);
        context.startActivity(intent);
    }
}
