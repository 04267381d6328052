/*
 * Shows a list of articles filtered by tabs. onCreate reads the "id" extra, sets up a list with
 * pull-to-refresh and load-more, and loads articles for currentTab, which starts on the "全部" tab
 * whose id is the empty string. Tabs arrive once through onTabsLoaded as maps whose keys are
 * appended to tabIds and whose values are appended to tabs. Article pages replace the list on page
 * 1 and are appended after that. Page start and end are reported to two analytics services in
 * onResume and onPause, and a page log is sent once in onCreate.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;

import com.baidu.mobstat.StatService;
import android.support.design.widget.TabLayout;
import com.umeng.analytics.MobclickAgent;

import cn.zaldemex.app.adapter.ArticleAdapter2;
import cn.zaldemex.p.databinding.WellChosenBinding;
import cn.zaldemex.p.contract.view.WellChosenView;
import cn.zaldemex.p.presenter.WellChosenPresenter;
import cn.zaldemex.app.utils.AliyunLogger;
import android.support.v7.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;

//精选内容
public class ProductWellChosenActivity extends BaseLoadActivity<WellChosenBinding> implements WellChosenView {

    /**
     * Read from the "id" extra and sent with every article request.
     */
    public String id;
    public WellChosenPresenter presenter;
    public ArticleAdapter2 mAdapter;
    /**
     * Index into tabIds that getData sends; at 0 it picks the "全部" entry with its empty id.
     */
    public int currentTab;
    /**
     * Kept in step with tabIds, and both are seeded in initView with the "全部" entry at position 0.
     */
    public List<String> tabs;
    public List<String> tabIds;


    @Override
    public void onTabsLoaded(List<Map> list) {

        // Tabs are built only once; if the TabLayout already has tabs, the call does nothing.
        if (contentBinding.tabLayout.getTabCount() == 0) {

            TabLayout.Tab tab1 = contentBinding.tabLayout.newTab();
            tab1.setText("全部");
            // Position 0 is "全部", so list item i becomes tab i+1. For example, currentTab 2
            // selects the tab made from list.get(1).
            if (currentTab == 0) {
                tab1.select();
            }
            contentBinding.tabLayout.addTab(tab1);

            if (list != null) {
                try {
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            TabLayout.Tab tab = contentBinding.tabLayout.newTab();
                            Map m = list.get(i);
                            // Each key of a map is added to the same tab object, and tabIds and
                            // tabs get one entry per key.
                            if (m != null && m.size() > 0) {
                                Iterator it = m.keySet().iterator();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = (String) m.get(key);
                                    tabIds.add(key);
                                    tabs.add(value);
                                    tab.setText(value);
                                    if (i + 1 == currentTab) {
                                        tab.select();
                                    }
                                    contentBinding.tabLayout.addTab(tab);
                                }
                            }
                        }
                        // The selection listener is attached only when the list is non-empty. A
                        // cast failure on a key or value stops the remaining tabs from being
                        // built, and nothing is reported.
                        contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
                    }

                } catch (Exception e) {

                }

            }

        }

    }

    @Override
    public void subscribe(Subscription disposable) {
        addSubscription(disposable);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onContentLoaded() {
        showContent();
    }

    @Override
    public void onRefreshFinished() {
        contentBinding.recycleview.refreshComplete();
    }

    @Override
    public void onArticlesLoaded(List<TagArticleListItemBean> list) {
        // Page 1 replaces the data and scrolls to the top; later pages append and end the
        // load-more state, while refresh completion comes separately through onRefreshFinished.
        if (presenter.getPage() == 1) {
            mAdapter.setNewData(list);
            contentBinding.recycleview.scrollToPosition(0);
        } else {
            mAdapter.addData(list);
            contentBinding.recycleview.loadMoreComplete();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_well_chosen);
        setImmersionBarDarkFont();
        // Read before getData, which sends it.
        id = getIntent().getStringExtra("id");
        setTitle("全部内容");
        initView();
        getData();

        //阿里埋点
        secondLogBean.setPage_id("all_content");
        AliyunLogger.sendPageLog(secondLogBean, logBean);
    }


    public static void start(Context context, String id, AliyunLogBean logBean) {
        Intent intent = new Intent(context, ProductWellChosenActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    public boolean isFirst = true;

    /**
     * Needs initView to have seeded tabIds. For example, currentTab 0 calls loadArticles("", id,
     * 0), and any other tab passes 1 as the third argument.
     */
    private void getData() {

        int isRefresh = 0;

        if (currentTab > 0) {
            isRefresh = 1;
        }
        presenter.loadArticles(tabIds.get(currentTab), id, isRefresh);

    }

    private void initView() {
        tabs = new ArrayList<>();
        tabs.add("全部");
        tabIds = new ArrayList<>();
        // The empty id for "全部" keeps tabIds positions aligned with the tab positions built in
        // onTabsLoaded.
        tabIds.add("");
        contentBinding.recycleview.setLayoutManager(new LinearLayoutManager(this));
        contentBinding.recycleview.setOnRefreshListener(new RefreshListener(this));
        contentBinding.recycleview.setOnLoadMoreListener(new LoadMoreListener(this));
        presenter = new WellChosenPresenter(this);


        mAdapter = new ArticleAdapter2();
        mAdapter.setLogBean(secondLogBean);
        contentBinding.recycleview.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page name must match the one in onPause so each page start pairs with its end.
        MobclickAgent.onPageStart("精选内容列表页"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        StatService.onPageStart(this, "精选内容列表页");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("精选内容列表页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "精选内容列表页");

    }

    @Override
    public void onRefresh() {
        super.onRefresh();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
