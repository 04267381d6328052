/*
 * Shows the user's saved items in three tabs backed by a ViewPager. Page 0 holds a product list,
 * and pages 1 and 2 hold MyCollectFragment lists of the article and composition kinds. A toolbar
 * button puts the current list page into edit mode by flagging each ResultBean to show a selector.
 * The select-all icon and the delete text then act on those flags, and deletion sends the chosen
 * ids to the server and drops the flagged rows from the adapter on success. Switching pages calls
 * exitEditMode on the page being left. Tab views, selections, clicks and deletions are reported
 * through AliyunLogger, with currentTab holding the tab named in the last page log.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.base.adapter.BaseListAdapter;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MyCollectBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.databinding.MyCollectBinding;
import cn.zaldemex.p.fragment.mine.MyCollectFragment;
import cn.zaldemex.p.fragment.mine.ProductCollectFragment;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.listener.TabSelectedListener;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.AdapterItemListener;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.GoodsClickListener;
import cn.zaldemex.p.view.original.TabPagerAdapter;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.functions.Action1;

public class MyCollectActivity extends BaseLoadActivity<MyCollectBinding> implements View.OnClickListener, TabPagerAdapter.FragmentProvider {

    /**
     * Supplies pages through createFragment; getItem on it is how the edit and delete actions
     * reach the list fragment of a page.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Created once in createFragment and then reused, so listeners are bound only once per
     * fragment.
     */
    private MyCollectFragment articleFragment;
    private MyCollectFragment compositionFragment;
    /**
     * Right-hand toolbar text found in setupBackButton; it stays null until then, which is why
     * setEditButtonVisible checks it.
     */
    private TextView editButton;
    /**
     * Page the user was last on, used by onPageSelected to clear edit mode on the page being left.
     */
    private int currentPage = 0;
    /**
     * Tab named in the last analytics page log; trackTabSelected and the load-success callbacks
     * log the tab event under this tab before overwriting it.
     */
    private int currentTab = 0;
    /**
     * Index in this list equals the ViewPager position, and the title at that index is sent as the
     * favorite type in logs.
     */
    private List<String> tabTitles = Arrays.asList("产品", "文章", "成分");
    /**
     * Set once the article fragment reports load success; until then onSelected skips tab logging
     * for tab 1, because the load callback logs that first view itself.
     */
    private boolean articleLoaded;
    private boolean compositionLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        setImmersionBar();
        setTitle("我的收藏");
        showContent();
        initView();
        subscribeFinishEvent();
    }

    private void initView() {
        // The page parameter uses the first title because the pager opens on page 0.
        secondLogBean.setPage_id("my_favorite").setPage_par(new AliParBean().setFavoritetype(tabTitles.get(0)));
        // Reads the bean that start puts in the intent; getSerializableExtra returns null when the
        // activity is launched without it.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        AliyunLogger.logPage(secondLogBean, logBean);

        contentBinding.ivDelete.setOnClickListener(this);
        contentBinding.tvDelete.setOnClickListener(this);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles.size(), tabTitles, this);
        pagerAdapter.setFragmentProvider(this);
        contentBinding.viewPager.setAdapter(pagerAdapter);
        // With three titles the limit is 2, so once created, all three pages stay retained
        // whichever one is shown.
        contentBinding.viewPager.setOffscreenPageLimit(tabTitles.size() - 1);
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        contentBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onSelected(TabLayout.Tab tab) {
                int selectedTabPosition = contentBinding.tabLayout.getSelectedTabPosition();
                // Tab 0 always logs here; tabs 1 and 2 log only after their first load success,
                // since their first view is logged from bindFragmentListeners instead.
                if (selectedTabPosition == 0) {
                    trackTabSelected(0);
                }
                if (selectedTabPosition == 1 && articleLoaded) {
                    trackTabSelected(1);
                }
                if (selectedTabPosition == 2 && compositionLoaded) {
                    trackTabSelected(2);
                }
            }
        });
        contentBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Edit mode applies only to list pages, so the toolbar button is hidden on page 0;
                // exitEditMode runs on currentPage before it is updated, so the old page's flags
                // are the ones cleared.
                if (position == 0) {
                    setEditButtonVisible(false);
                    exitEditMode(currentPage);
                    currentPage = 0;
                } else if (position == 1) {
                    setEditButtonVisible(true);
                    exitEditMode(currentPage);
                    currentPage = 1;
                } else {
                    setEditButtonVisible(true);
                    exitEditMode(currentPage);
                    currentPage = 2;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void trackTabSelected(int tabIndex) {
        // The event is logged with the previous tab's title, then the page view with the new one.
        // For example, moving from tab 1 to tab 0 logs the event under index 1's title and the
        // page under index 0's, then currentTab becomes 0.
        secondLogBean.setPage_par(new AliParBean().setFavoritetype(tabTitles.get(currentTab)));
        AliyunLogger.logEvent(secondLogBean, logBean, "20190610|215", new AliParBean().setE_key("my_favorite_tab").setE_id(tabIndex), "my_favorite", new AliParBean().setE_key("my_favorite_tab").setE_id(tabIndex));
        secondLogBean.setPage_par(new AliParBean().setFavoritetype(tabTitles.get(tabIndex)));
        AliyunLogger.logPage(secondLogBean, logBean);
        currentTab = tabIndex;
    }

    private void setEditButtonVisible(boolean visible) {
        if (editButton != null) {
            if (visible) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setupBackButton(LinearLayout backButton) {
        super.setupBackButton(backButton);
        // The button lives inside the back-button layout; starting as GONE matches page 0, where
        // onPageSelected also hides it.
        editButton = backButton.findViewById(R.id.tv_base_right_one);
        editButton.setText("编辑");
        editButton.setVisibility(View.GONE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Page 0 is not a MyCollectFragment list, so clicks there do nothing.
                    int currentItem = contentBinding.viewPager.getCurrentItem();
                    if (currentItem == 0) {
                        return;
                    }
                    // The label doubles as the mode state: the edit label means not editing, and
                    // the cancel label means editing.
                    String buttonTitle = editButton.getText().toString();
                    if ("编辑".equals(buttonTitle)) {
                        contentBinding.deleteLayout.setVisibility(View.VISIBLE);
                        MyCollectFragment fragment = (MyCollectFragment) pagerAdapter.getItem(contentBinding.viewPager.getCurrentItem());
                        BaseListAdapter adapter = fragment.getAdapter();
                        // With a null adapter, the delete bar shown above stays visible while the
                        // label remains on edit.
                        if (adapter != null) {
                            List data = adapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                MyCollectBean.ResultBean resultBean = (MyCollectBean.ResultBean) data.get(i);
                                // The show flag makes each row render its selector; delete flags
                                // keep whatever values they had.
                                resultBean.setShow(true);
                            }
                            adapter.notifyDataSetChanged();
                            editButton.setText("取消");
                            secondLogBean.setPage_par(new AliParBean().setFavoritetype(tabTitles.get(contentBinding.viewPager.getCurrentItem())));
                            AliyunLogger.logEvent(secondLogBean, logBean, "20190610|218", new AliParBean().setE_key("my_favorite_edit"));
                        }
                    } else if ("取消".equals(buttonTitle)) {
                        exitEditMode(contentBinding.viewPager.getCurrentItem());
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    @Override
    protected void onBackClick() {
        // Logs the cancel event against the tab currently shown.
        secondLogBean.setPage_id("my_favorite").setPage_par(new AliParBean().setFavoritetype(tabTitles.get(contentBinding.viewPager.getCurrentItem())));
        AliyunLogger.logPage(secondLogBean, logBean, "20190610|217", new AliParBean().setE_key("my_favorite_cancel"));
    }

    private void exitEditMode(int currentItem) {
        try {
            // Hidden before the null checks, so the delete bar goes away even when the fragment
            // has no adapter or data.
            contentBinding.deleteLayout.setVisibility(View.GONE);
            MyCollectFragment fragment = (MyCollectFragment) pagerAdapter.getItem(currentItem);
            if (fragment == null || fragment.getAdapter() == null || fragment.getAdapter().getData() == null) {
                return;
            }
            BaseListAdapter adapter = fragment.getAdapter();
            List data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                MyCollectBean.ResultBean resultBean = (MyCollectBean.ResultBean) data.get(i);
                // Clearing both flags means re-entering edit mode starts with nothing selected.
                resultBean.setShow(false);
                resultBean.setDelete(false);
            }
            adapter.notifyDataSetChanged();
            // Resets the select-all icon to match the cleared flags, and the label returns to
            // edit.
            contentBinding.ivDelete.setSelected(false);
            editButton.setText("编辑");
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onClick(View v) {
        // iv_delete toggles select-all on the current page; tv_delete deletes that page's flagged
        // rows.
        switch (v.getId()) {
            case R.id.iv_delete:
                try {
                    // The icon's selected state records whether everything is selected.
                    // Deselecting keeps the selectors visible but clears every delete flag.
                    if (contentBinding.ivDelete.isSelected()) {
                        contentBinding.ivDelete.setSelected(false);
                        MyCollectFragment fragment = (MyCollectFragment) pagerAdapter.getItem(contentBinding.viewPager.getCurrentItem());
                        BaseListAdapter adapter = fragment.getAdapter();
                        List data = adapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            MyCollectBean.ResultBean resultBean = (MyCollectBean.ResultBean) data.get(i);
                            resultBean.setShow(true);
                            resultBean.setDelete(false);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Only selecting all is logged, not deselecting.
                        secondLogBean.setPage_par(new AliParBean().setFavoritetype(tabTitles.get(contentBinding.viewPager.getCurrentItem())));
                        AliyunLogger.logEvent(secondLogBean, logBean, "20190610|219", new AliParBean().setE_key("my_favorite_allsel"));
                        contentBinding.ivDelete.setSelected(true);
                        MyCollectFragment fragment = (MyCollectFragment) pagerAdapter.getItem(contentBinding.viewPager.getCurrentItem());
                        BaseListAdapter adapter = fragment.getAdapter();
                        List data = adapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            MyCollectBean.ResultBean resultBean = (MyCollectBean.ResultBean) data.get(i);
                            resultBean.setShow(true);
                            resultBean.setDelete(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                break;
            case R.id.tv_delete:
                try {
                    int currentItem = contentBinding.viewPager.getCurrentItem();
                    MyCollectFragment fragment = (MyCollectFragment) pagerAdapter.getItem(currentItem);
                    List data = fragment.getAdapter().getData();
                    // Joins the entity ids of flagged rows with commas; for example, flagged rows
                    // with ids 12 and 7, in that order, give "12,7".
                    String ids = "";
                    for (int i = 0; i < data.size(); i++) {
                        MyCollectBean.ResultBean resultBean = (MyCollectBean.ResultBean) data.get(i);
                        if (resultBean.isDelete()) {
                            if (TextUtils.isEmpty(ids)) {
                                ids = String.valueOf(resultBean.getEntity().getId());
                            } else {
                                ids = ids + "," + resultBean.getEntity().getId();
                            }
                        }
                    }
                    // An empty string means no row is flagged, so no request is sent and a toast
                    // asks for at least one selection.
                    if (!TextUtils.isEmpty(ids)) {
                        deleteFavorites(currentItem, ids);
                        LogUtils.debug("----ids: " + ids);
                    } else {
                        ToastUtils.showToastWithDuration(this, "至少选择一个要删除项！", 1000, 0);
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                break;
        }
    }

    private void deleteFavorites(int currentItem, String ids) {
        // Page 1 maps to article and page 2 to composition; any other index leaves kind empty.
        String kind = "";
        switch (currentItem) {
            case 1:
                kind = "article";
                break;
            case 2:
                kind = "composition";
                break;
        }
        // The loading indicator is hidden again in onCompleted or onError.
        showLoading();
        // The request runs on the io scheduler, and the callbacks arrive on the Android main
        // thread, where they touch the adapter and the views.
        addSubscription(ApiClient.getApiService().deleteCollect(kind, ids, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        MyCollectActivity.this.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyCollectActivity.this.hideLoading();
                        ToastUtils.showShortToast("删除失败，请稍后重试");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Vcode3Bean) o);
                    }

                    public void handleResult(Vcode3Bean result) {
                        // A ret of 0 counts as success; for any other ret, the server message is
                        // shown if it is non-empty.
                        if (result != null && result.getRet() == 0) {
                            try {
                                // Rows are removed by their delete flag, not by matching the ids
                                // that were sent.
                                MyCollectFragment fragment = (MyCollectFragment) pagerAdapter.getItem(contentBinding.viewPager.getCurrentItem());
                                BaseListAdapter adapter = fragment.getAdapter();
                                List data = adapter.getData();
                                for (int i = 0; i < data.size(); i++) {
                                    MyCollectBean.ResultBean resultBean = (MyCollectBean.ResultBean) data.get(i);
                                    if (resultBean.isDelete()) {
                                        // Example: flags [no, yes, yes] remove index 1; the scan
                                        // restarts on [no, yes] and removes index 1 again, leaving
                                        // one row.
                                        data.remove(i);
                                        // restart the scan from the beginning after each removal
                                        i = -1;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                secondLogBean.setPage_par(new AliParBean().setFavoritetype(tabTitles.get(contentBinding.viewPager.getCurrentItem())));
                                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|220", new AliParBean().setE_key("my_favorite_editdel"));
                            } catch (Exception e) {
                            }
                        } else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastUtils.showShortToast(result.getMsg());
                        }
                    }

                }));
    }

    private void subscribeFinishEvent() {
        // Listens for bus messages tagged 4 and closes this screen on any of them; the
        // subscription is registered through addSubscription like the delete request.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                .subscribe(new Action1() {
                    public void call(Object o) {
                        onMessage((RxBusBaseMessage) o);
                    }

                    public void onMessage(RxBusBaseMessage message) {
                        MyCollectActivity.this.finish();
                    }
                }));
    }

    /**
     * Launch helper; the log bean travels as a serializable extra under the same key that initView
     * reads.
     */
    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, MyCollectActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each start call here is paired with the matching end call in onPause, using the same
        // page name for both the Umeng and Baidu statistics.
        MobclickAgent.onPageStart("个人中心--我的收藏");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "个人中心--我的收藏");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心--我的收藏");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "个人中心--我的收藏");
    }


    @Override
    public Fragment createFragment(int position) {
        // Page 0 gets a new ProductCollectFragment on every call, while pages 1 and 2 are created
        // once and cached in fields.
        if (position == 0) {
            return ProductCollectFragment.newInstance();
        } else if (position == 1) {
            if (articleFragment == null) {
                articleFragment = MyCollectFragment.newInstance("article", "");
                // Must follow the assignment above, because bindFragmentListeners dereferences the
                // field.
                bindFragmentListeners(true);
            }
            return articleFragment;
        } else {
            if (compositionFragment == null) {
                compositionFragment = MyCollectFragment.newInstance("composition", "");
                bindFragmentListeners(false);
            }
            return compositionFragment;
        }
    }

    private void bindFragmentListeners(boolean isArticle) {
        if (isArticle) {
            // Item selections are logged with the id, index and select type under the title of the
            // tab shown.
            articleFragment.setItemListener(new AdapterItemListener() {
                @Override
                public void onItemSelected(String id, String mid, int index, int selectType) {
                    secondLogBean.setPage_par(new AliParBean().setFavoritetype(tabTitles.get(contentBinding.viewPager.getCurrentItem())));
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|221", new AliParBean().setE_key("my_favorite_sel").setE_id(id).setE_index(index).setSelect_type(selectType));
                }
            });
            articleFragment.setLogListener(new GoodsClickListener() {
                @Override
                public void onGoodsClick(String id, String mid, int position, String action) {
                    // An item click logs a jump to article detail. Load success logs the tab event
                    // for index 1 in the same order as trackTabSelected, then sets articleLoaded
                    // so later selections of this tab are logged through onSelected.
                    if ("go_mycollect_item".equals(action)) {
                        secondLogBean.setPage_par(new AliParBean().setFavoritetype(tabTitles.get(contentBinding.viewPager.getCurrentItem())));
                        AliyunLogger.logEvent(secondLogBean, logBean, "20190610|216", new AliParBean().setE_key("my_favorite_list").setE_id(id).setE_index(position), "article_detail", new AliParBean().setArticleid(id).setArticlemid(mid));
                    } else if ("go_mycollect_loadsuccess".equals(action)) {
                        secondLogBean.setPage_par(new AliParBean().setFavoritetype(tabTitles.get(currentTab)));
                        AliyunLogger.logEvent(secondLogBean, logBean, "20190610|215", new AliParBean().setE_key("my_favorite_tab").setE_id(1), "my_favorite", new AliParBean().setE_key("my_favorite_tab").setE_id(1));
                        secondLogBean.setPage_par(new AliParBean().setFavoritetype(tabTitles.get(1)));
                        AliyunLogger.logPage(secondLogBean, logBean);
                        currentTab = 1;
                        articleLoaded = true;
                    }
                }
            });
        } else {
            compositionFragment.setItemListener(new AdapterItemListener() {
                @Override
                public void onItemSelected(String id, String mid, int index, int selectType) {
                    secondLogBean.setPage_par(new AliParBean().setFavoritetype(tabTitles.get(contentBinding.viewPager.getCurrentItem())));
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|221", new AliParBean().setE_key("my_favorite_sel").setE_id(id).setE_index(index).setSelect_type(selectType));
                }
            });
            compositionFragment.setLogListener(new GoodsClickListener() {
                @Override
                public void onGoodsClick(String id, String mid, int position, String action) {
                    // Mirrors the article branch, but targets composition detail with ingredient
                    // ids and uses index 2 and compositionLoaded.
                    if ("go_mycollect_item".equals(action)) {
                        secondLogBean.setPage_par(new AliParBean().setFavoritetype(tabTitles.get(contentBinding.viewPager.getCurrentItem())));
                        AliyunLogger.logEvent(secondLogBean, logBean, "20190610|216", new AliParBean().setE_key("my_favorite_list").setE_id(id).setE_index(position), "composition_detail", new AliParBean().setIngredientid(id).setIngredientmid(mid));
                    } else if ("go_mycollect_loadsuccess".equals(action)) {
                        secondLogBean.setPage_par(new AliParBean().setFavoritetype(tabTitles.get(currentTab)));
                        AliyunLogger.logEvent(secondLogBean, logBean, "20190610|215", new AliParBean().setE_key("my_favorite_tab").setE_id(2), "my_favorite", new AliParBean().setE_key("my_favorite_tab").setE_id(2));
                        secondLogBean.setPage_par(new AliParBean().setFavoritetype(tabTitles.get(2)));
                        AliyunLogger.logPage(secondLogBean, logBean);
                        currentTab = 2;
                        compositionLoaded = true;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabTitles != null) {
            tabTitles = null;
        }
    }
}
