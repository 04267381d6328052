/*
 * Runs a paged search for one kind of content, picked by the "types" extra, and fills an
 * XRecyclerView with 20 results per request from the search API. onCreate reads the intent, sets
 * the icon, hint and adapter for that kind, and wires the list listeners. It then either loads
 * page 1 or, with no keywords, only logs an empty search. A keyboard search, refresh or load-more
 * calls loadData, whose subscriber passes items to showItems directly or after FindDataLoader
 * processes them. The shared page counter decides whether showItems clears or appends, and
 * onResume/onPause report a per-type page name to two analytics services.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivitySearchCompositionBinding;
import cn.zaldemex.p.activity.practice.CompositionDetailActivity;
import cn.zaldemex.p.activity.practice.TopicDetailNewActivity;
import cn.zaldemex.app.adapter.CompositionListAdapter;
import cn.zaldemex.app.adapter.SearchListAdapter;
import cn.zaldemex.app.adapter.TopicListAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.base.adapter.BaseListAdapter;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SearchCompositionIndexBean;
import cn.zaldemex.p.bean.search.SearchAllBean;
import cn.zaldemex.p.loader.FindDataLoader;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ItemClickListener;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.p.http.api.ApiClient;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

/**
 * 更多搜索结果
 */

public class SearchCompostionActivity extends BaseLoadActivity<ActivitySearchCompositionBinding> {
    /**
     * Built in configureByType for the current searchType and handed to the list in
     * setupRecyclerView, so configureByType must run first.
     */
    private BaseListAdapter listAdapter;
    /**
     * Created on the first result that needs processing ("lists" or "find") and reused for later
     * pages.
     */
    private FindDataLoader searchHandler;


    /**
     * 1-based page sent to the API: set to 1 for a new search or refresh, incremented by
     * load-more, and stepped back by one when a later page fails.
     */
    private int page = 1;
    /**
     * Updated by the text watcher on every edit, so refresh and load-more query whatever is in the
     * box, even if it was never submitted.
     */
    private String keywords = "";
    private String searchType;
    /**
     * Sent as the second argument of searchMore; only the "find" type changes it to "list".
     */
    private String listUrlType = "index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_compostion);
        setImmersionBar();
        initIntentData();
        // initView builds the adapter, so it has to come before setupRecyclerView, which attaches
        // it to the list.
        initView();
        setupRecyclerView();
        if (!TextUtils.isEmpty(keywords)) {
            loadData(keywords);
        } else {
            // With no keywords no request is made; the page event is logged with a count of 0 and
            // the content view is shown at once.
            trackSearchResult(false, 0);
            showContent();
        }
    }

    private void initIntentData() {
        if (getIntent() != null) {
            searchType = getIntent().getStringExtra("types");
            keywords = getIntent().getStringExtra("keywords");
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        // Tags the second log bean with the starting keywords; trackSearchResult later replaces
        // these page parameters with the result count.
        secondLogBean.setPage_id("ingredient_search").setPage_par(new AliParBean()
                .setTag(keywords));
    }

    private void initView() {

        // configureByType runs before the text watcher is attached, so its setText does not
        // trigger afterTextChanged, which is why it sets the clear icon itself.
        configureByType();
        contentBinding.ivClearEdt.setOnClickListener(clickListener);
        contentBinding.tvSearchTitleCancel.setOnClickListener(clickListener);
        contentBinding.etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    KeyboardUtils.hideSoftInput(
                            SearchCompostionActivity.this);
            }
        });
        contentBinding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning false lets the
                // editor's default handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(
                            SearchCompostionActivity.this);
                    // Blank or whitespace-only input is ignored. A real query restarts at page 1
                    // and resets the list's loading state before the request.
                    if (!TextUtils.isEmpty(contentBinding.etSearch.getText().toString().trim())) {
                        page = 1;
                        contentBinding.xrvList.reset();
                        loadData(contentBinding.etSearch.getText()
                                .toString().trim());
                    }
                }
                return false;
            }
        });
        contentBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text becomes the current query, and the clear icon shows only while
                // it is non-empty.
                keywords = contentBinding.etSearch.getText().toString().trim();
                if (keywords.length() > 0) {
                    contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
                } else {
                    contentBinding.ivClearEdt.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Sets the search icon, hint and adapter for the search type. For "composition", the hint
     * arrives later from InitInfoLoader2, and on failure no hint is set. Types other than the four
     * handled cases leave listAdapter null.
     */
    private void configureByType() {
        switch (searchType) {
            case "lists":
                contentBinding.ivSearchIcon.setImageResource(R.drawable.search_more_topic_gray);
                contentBinding.etSearch.setHint("搜索话题");
                // Clicking a topic opens its detail page by mid and passes the second log bean
                // along.
                listAdapter = new TopicListAdapter(true);
                ((TopicListAdapter) listAdapter).setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(Object object) {
                        SearchAllBean bean = (SearchAllBean) object;
                        TopicDetailNewActivity.start(SearchCompostionActivity.this, bean.getMid(), secondLogBean);
                    }
                });
                break;
            case "find":
                contentBinding.ivSearchIcon.setImageResource(R.drawable.search_more_origin_gray);
                contentBinding.etSearch.setHint("搜索文章");
                listAdapter = new SearchListAdapter(searchType);
                listUrlType = "list";
                break;
            case "userpart":
                contentBinding.ivSearchIcon.setImageResource(R.drawable.search_more_user_part_gray);
                contentBinding.etSearch.setHint("搜索心得");
                listAdapter = new SearchListAdapter(searchType);
                break;
            case "composition":
                contentBinding.ivSearchIcon.setImageResource(R.drawable.search_more_composition_gray);
                // The hint includes the composition count from the init info, e.g. a count of 1200
                // gives "搜索1200种化妆品成分". The subscription is registered through addSubscription.
                new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
                    @Override
                    public void onSuccess(final InitInfo initInfoBean) {
                        if (initInfoBean != null) {
                            int compositionCount=initInfoBean.getCompositionCount();
                            contentBinding.etSearch.setHint("搜索" + compositionCount + "种化妆品成分");
                        }
                    }

                    @Override
                    public void onSubscription(Subscription subscription) {
                        addSubscription(subscription);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                // The composition adapter receives the keywords as they are when it is
                // constructed.
                listAdapter = new CompositionListAdapter(keywords);
                ((CompositionListAdapter) listAdapter).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        openDetail((SearchAllBean) object, position);
                    }

                    // Items without a mid only show a toast. Otherwise the id is parsed to an
                    // integer, which is logged and passed to the detail page. A non-numeric id
                    // throws, the exception is caught, and neither logging nor navigation happens.
                    public void openDetail(final SearchAllBean bean, int position) {
                        try {
                            if (!TextUtils.isEmpty(bean.getMid())) {
                                Integer ingredientId = Integer.parseInt(bean.getId());
                                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|44", new AliParBean().setE_key("search_list_ingredient").setE_index(position), "composition_detail", new AliParBean().setIngredientid(ingredientId).setIngredientmid(bean.getMid()));
                                CompositionDetailActivity.start(SearchCompostionActivity.this, bean.getMid(), Integer.valueOf(bean.getId()), secondLogBean);

                            } else {
                                ToastUtils.showShortToast("该成分暂无详细说明，等待更新中");
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                break;
        }
        // Prefills the box with the keywords from the intent and shows the clear icon, since the
        // watcher is not attached yet.
        if (!TextUtils.isEmpty(keywords)) {
            contentBinding.etSearch.setText(keywords);
            contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles both header buttons. Clearing the text fires the watcher, which resets keywords to
     * "" and hides the clear icon, before focus and the soft keyboard are given to the box.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(android.view.View v) {
            switch (v.getId()) {
                case R.id.iv_clearEdt:
                    contentBinding.etSearch.setText("");
                    contentBinding.etSearch.setFocusable(true);
                    contentBinding.etSearch.setFocusableInTouchMode(true);
                    contentBinding.etSearch.requestFocus();
                    KeyboardUtils.showSoftInput(SearchCompostionActivity.this,contentBinding.etSearch);
                    break;
                case R.id.tv_search_title_cancel:
                    // Cancel logs the cancel event before finishing, so the log uses the page
                    // state that is current at that moment.
                    AliyunLogger.logPageEvent(secondLogBean, logBean, "20190610|43", new AliParBean().setE_key("search_ingredient_cancel"));
                    finishSelf();
                    break;
            }
        }
    };

    private void setupRecyclerView() {
        contentBinding.xrvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(keywords);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and onError undoes this if the request
                // fails.
                page++;
                loadData(keywords);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xrvList.setLayoutManager(linearLayoutManager);
        contentBinding.xrvList.setAdapter(listAdapter);
        // Pull-to-refresh is switched off on the list; load-more stays on.
        contentBinding.xrvList.setPullRefreshEnabled(false);
    }

    private void loadData(String keywords) {
        // Requests one page of 20 results for the current search type, URL type, keywords and
        // page. The work runs on the IO scheduler, results arrive on the main thread, and the
        // subscription is registered.
        addSubscription(ApiClient.getApiService().searchMore(this.searchType, listUrlType, keywords, this.page, 20)
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<SearchCompositionIndexBean>() {
            @Override
            public void onCompleted() {
                hideLoading();
                showContent();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // Stops the list's loading indicator. Stepping the page back means the next
                // load-more asks for the same page again; for example, if page 3 fails, page
                // becomes 2 and the next load-more requests 3.
                contentBinding.xrvList.refreshComplete();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onNext(SearchCompositionIndexBean bean) {
                // Only page 1 logs the search result, using the server total, and hides the list
                // when there are no items.
                if (page == 1) {
                    if (bean.getData() != null) {
                        trackSearchResult(true, bean.getData().getTotal());
                    } else {
                        trackSearchResult(false, 0);
                    }
                    if (bean == null || bean.getData() == null || bean.getData().getItems() == null || bean.getData().getItems().size() <= 0) {
                        contentBinding.xrvList.setVisibility(View.GONE);
                        return;
                    } else {
                        contentBinding.xrvList.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A later page with no items marks the end of loading and leaves the existing
                    // items in place.
                    if (bean == null ||
                            bean.getData() == null ||
                            bean.getData().getItems() == null ||
                            bean.getData().getItems().size() == 0) {
                        contentBinding.xrvList.noMoreLoading();
                        return;
                    }
                }
                // Composition and userpart items are shown as received. Other types go through
                // FindDataLoader, and if it fails the raw items are shown instead.
                if ("composition".equals(searchType) || "userpart".equals(searchType)) {
                    showItems(bean.getData().getItems());
                } else {
                    if (searchHandler == null) {
                        searchHandler = new FindDataLoader(SearchCompostionActivity.this, searchType);
                    }
                    searchHandler.load(bean.getData().getItems(), new FindDataLoader.FindDataCallback() {
                        @Override
                        public void onSuccess(List<?> data) {
                            showItems((List<SearchAllBean>) data);
                        }

                        @Override
                        public void onFailed() {
                            showItems(bean.getData().getItems());
                        }
                    });
                }
            }
        }));
    }

    /**
     * Replaces the page parameters with the current keywords (or "") and the result count. The
     * search event is logged only when isTrue, and the page event is always logged. For example, a
     * total of 35 for "水杨酸" gives tag "水杨酸", search_num 35, one search event and then the page
     * event.
     */
    private void trackSearchResult(boolean isTrue, int total) {
        if (TextUtils.isEmpty(keywords)) {
            secondLogBean.setPage_par(new AliParBean().setTag("").setSearch_num(total));
        } else {
            secondLogBean.setPage_par(new AliParBean().setTag(keywords).setSearch_num(total));
        }
        if (isTrue) {
            AliyunLogger.logEvent(secondLogBean, logBean, "20190610|42", new AliParBean().setE_key("search_ingredient"));
        }
        AliyunLogger.logPageEvent(secondLogBean, logBean);
    }

    private void showItems(List<SearchAllBean> items) {

        try {
            // Page 1 replaces the list and later pages append to it. Any exception while updating
            // is logged and swallowed.
            if (page == 1) {
                listAdapter.clear();
            }
            listAdapter.addAll(items);
            listAdapter.notifyDataSetChanged();
            contentBinding.xrvList.refreshComplete();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    @Override
    protected void setupBackButton(LinearLayout btnBack) {
        // The base back button is hidden; the cancel text in the header closes the page instead.
        btnBack.setVisibility(View.GONE);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retrying only switches to the content view and does not send a new request.
        showContent();
    }

    /**
     * The extra keys must match the ones read in initIntentData.
     */
    public static void start(Context context, String type, String keywords, AliyunLogBean logBean) {
        Intent intent = new Intent(context, SearchCompostionActivity.class);
        intent.putExtra("types", type);
        intent.putExtra("keywords", keywords);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    public  void onResume() {
        super.onResume();
        // Reports a page name chosen by search type. An unknown type skips the page-start calls,
        // but MobclickAgent.onResume still runs.
        switch (searchType) {
            case "lists":
                MobclickAgent.onPageStart("话题列表页--搜索");
                StatService.onPageStart(this, "话题列表页--搜索");
                break;
            case "find":
                MobclickAgent.onPageStart("文章列表页--搜索");
                StatService.onPageStart(this, "文章列表页--搜索");
                break;
            case "userpart":
                MobclickAgent.onPageStart("心得列表页--搜索");
                StatService.onPageStart(this, "心得列表页--搜索");
                break;
            case "composition":
                MobclickAgent.onPageStart("成分列表页--搜索");
                StatService.onPageStart(this, "成分列表页--搜索");
                break;
        }
        MobclickAgent.onResume(this);

    }

    @Override
    public  void onPause() {
        super.onPause();

        // Uses the same names as onResume so that each page start has a matching page end.
        switch (searchType) {
            case "lists":
                MobclickAgent.onPageEnd("话题列表页--搜索");
                StatService.onPageEnd(this, "话题列表页--搜索");
                break;
            case "find":
                MobclickAgent.onPageEnd("文章列表页--搜索");
                StatService.onPageEnd(this, "文章列表页--搜索");
                break;
            case "userpart":
                MobclickAgent.onPageEnd("心得列表页--搜索");
                StatService.onPageEnd(this, "心得列表页--搜索");
                break;
            case "composition":
                MobclickAgent.onPageEnd("成分列表页--搜索");
                StatService.onPageEnd(this, "成分列表页--搜索");
                break;
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public  void onDestroy() {
        super.onDestroy();

        if(searchHandler != null){
            searchHandler = null;
        }
        if(listAdapter != null){
            // Empties the adapter and drops both references when the activity is destroyed.
            listAdapter.clear();
            listAdapter = null;
        }
    }
}
