/*
 * Runs a two-page search screen, with product search on page 0 and combined search on page 1,
 * where one text box acts differently depending on the selected ViewPager page. Typing on page 0
 * fetches title suggestions through TitleLoader and shows them in xrvSearch. A submit on page 0
 * opens ProductListNewActivity or, when the screen was opened for a result, returns the keyword to
 * the caller with setResult and closes. A submit on page 1 calls the search API and shows grouped
 * results. onCreate must build the pager before initIntentData, which selects a page and reads it
 * back.
 */
package cn.zaldemex.p.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.SearchAllActivityBinding;
import cn.zaldemex.core.adapter.search.SearchResultAdapter;
import cn.zaldemex.core.adapter.search.SearchTitleAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.listener.TabSelectedListener;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SearchBackResultBean;
import cn.zaldemex.p.bean.newbean.SearchBean;
import cn.zaldemex.p.bean.search.TitleAdapterBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.model.TitleLoader;
import cn.zaldemex.p.fragment.home.SearchAllFragment;
import cn.zaldemex.p.fragment.home.SearchProductFragment;
import cn.zaldemex.p.http.HttpClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.HashUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.SearchResultUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.p.view.original.TabPagerAdapter;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 搜索页
 */
public class SearchAllActivity extends BaseLoadActivity<SearchAllActivityBinding>
        implements TabPagerAdapter.FragmentProvider {

    /**
     * Request code passed by startWithTransition, so the calling Activity can match the result
     * that jumpToResult or applyBrandResult sets before finishing.
     */
    public static final int REQUEST_CODE_TRANSITION = 0x115;

    /**
     * Taken from the "isProduct" extra, defaulting to true; it picks the first page shown and is
     * passed on to SearchProductFragment.newInstance.
     */
    private boolean isProduct;

    /**
     * Keyword of the current search; doSearch overwrites it with the trimmed text with commas
     * removed, and initIntentData seeds it from the intent.
     */
    private String keyWord;
    /**
     * When true, afterTextChanged does nothing; setSearchText sets it before filling the box from
     * code, and only onResume sets it back to false.
     */
    private boolean ignoreTextChange = false;

    private SearchTitleAdapter searchTitleAdapter;
    /**
     * Created on the first requestTitles call and reused for every later suggestion request;
     * released in onDestroy.
     */
    private TitleLoader searchTitlePresenter;

    /**
     * Starting keyword from the "keywordIntent" extra, which among the launchers here only
     * startWithTransition supplies.
     */
    private String keyWordIntent;

    /**
     * Hint data cached by loadSearchHint. It stays null until that request succeeds; while it is
     * null, returning to page 0 reloads it, and doSearch never falls back to the hint.
     */
    private InitInfo.SearchGoodsHitBean searchGoodsHit;
    /**
     * True only when started through startWithTransition; results are then handed back with
     * setResult instead of opening a new result screen.
     */
    private boolean isResultOpen = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);
        showContent();
        setImmersionBar();
        // The pager and its adapter must exist before initIntentData, because that method calls
        // setCurrentItem and then reads getCurrentItem.
        initViewPager();
        initIntentData();
        // Listeners are attached only after initIntentData, so neither the initial setText nor the
        // initial page choice made there reaches afterTextChanged or onPageSelected.
        initView();
        // Lets another screen close this one through RxBus code 4.
        subscribeRxBus();
    }

    private void initViewPager() {
        AnalyticsHelper.onPageStart("搜索页");
        // Titles are in page order, matching getFragment: position 0 is product search and
        // position 1 is combined search.
        List<String> fragmentTitles = Arrays.asList("产品", "综合搜索");
        // The adapter holds two pages and asks this Activity, as FragmentProvider, for each
        // fragment through getFragment.
        TabPagerAdapter pagerAdapter =
                new TabPagerAdapter(getSupportFragmentManager(), 2, fragmentTitles, this);
        pagerAdapter.setFragmentProvider(this);
        contentBinding.viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, labelled from fragmentTitles.
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        contentBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onSelected(TabLayout.Tab tab) {
                // Sends the selected tab position as the event id, then logs a page view.
                AliyunLogger.logEvent(secondLogBean,
                        logBean,
                        "20190610|26",
                        new AliParBean().setE_key("search_tab").setE_id(tab.getPosition() + ""));
                AliyunLogger.logPage(secondLogBean, logBean);
            }
        });

    }

    private void initIntentData() {
        // With no intent, the fields keep their Java defaults: isProduct is false, so page 1 is
        // selected, isResultOpen is false, and there is no keyword.
        if (getIntent()!=null) {
            isProduct = getIntent().getBooleanExtra("isProduct", true);
            isResultOpen = getIntent().getBooleanExtra("isResultOpen",false);
            keyWordIntent = getIntent().getStringExtra("keywordIntent");
            logBean= (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        if (isProduct) {
            //锁至产品搜索页
            contentBinding.viewPager.setCurrentItem(0);
            // Only page 0 asks the server for a hint; page 1 always uses the fixed hint text.
            loadSearchHint();
        } else {
            //锁至综合搜索
            contentBinding.viewPager.setCurrentItem(1);
            contentBinding.etSearch.setHint("搜索产品、成分、话题、文章、心得");
        }
        // The page id is set before the first logPage call so that this page view carries it.
        secondLogBean.setPage_id("search");
        AliyunLogger.logPage(secondLogBean, logBean);
        //设置初始搜索文字
        if (!TextUtils.isEmpty(keyWordIntent)) {
            // Example: a keyword "abc" with isProduct true fills the box, puts the cursor at
            // offset 3, shows the list and requests titles 400 ms later. With isProduct false, the
            // combined search runs at once with isSearch false, so an empty result shows no toast.
            keyWord = keyWordIntent;
            contentBinding.etSearch.setText(keyWordIntent);
            contentBinding.etSearch.setSelection(keyWordIntent.length());
            contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
            contentBinding.llSearchDefault.setVisibility(View.GONE);
            contentBinding.xrvSearch.setVisibility(View.VISIBLE);
            //默认搜索产品获取搜索内容
            if (contentBinding.viewPager.getCurrentItem() == 0) {
                contentBinding.etSearch.postDelayed(() -> requestTitles(keyWord), 400);
            } else {
                requestSearch(keyWord,false);
            }
        }
    }

    private void initView() {
        contentBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Coming back to page 0 reuses the cached hint description, or starts another load
                // if the earlier one never succeeded.
                if (position == 0) {
                    if (searchGoodsHit == null) {
                        loadSearchHint();
                    } else {
                        contentBinding.etSearch.setHint(searchGoodsHit.getDescp());
                    }
                } else {
                    contentBinding.etSearch.setHint("搜索产品、成分、话题、文章、心得");
                }
                // The keyboard is shown again on every page change.
                KeyboardUtils.showSoftInput(SearchAllActivity.this,contentBinding.etSearch);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        contentBinding.ibBaseBackSearch.setOnClickListener(clickListener);
        contentBinding.ivClearEdt.setOnClickListener(clickListener);
        contentBinding.tvSearchTitleSearch.setOnClickListener(clickListener);
        setupSearchInput();
    }

    private void loadSearchHint() {
        // Fetches init info. Only a response that carries a goods hint updates searchGoodsHit and
        // the hint; a null response or a null hint leaves both unchanged.
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo initInfo) {
                if(initInfo != null && initInfo.getSearchGoodsHit() != null) {
                    searchGoodsHit = initInfo.getSearchGoodsHit();
                    contentBinding.etSearch.setHint(searchGoodsHit.getDescp());
                }
            }
            @Override
            public void onError(Subscription subscription) {
                // Nothing is shown to the user on failure; the Subscription handed back is
                // registered with addSubscription.
                addSubscription(subscription);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 监听输入搜索框内容
     */
    private void setupSearchInput() {
        contentBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped after setSearchText until the next onResume.
                if (!ignoreTextChange) {
                    String currentText = contentBinding.etSearch.getText().toString().trim();
                    // The text is trimmed first, so input made only of spaces counts as empty and
                    // brings back the default panel.
                    if (currentText.length() > 0) {
                        // Only page 0 gives live suggestions, with one request for each text
                        // change. On page 1 non-empty text changes nothing until the user submits.
                        if (contentBinding.viewPager.getCurrentItem() == 0) {
                            contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
                            contentBinding.llSearchDefault.setVisibility(View.GONE);
                            contentBinding.xrvSearch.setVisibility(View.VISIBLE);
                            requestTitles(currentText);
                        }
                    } else {
                        contentBinding.ivClearEdt.setVisibility(View.GONE);
                        showEmptyState();
                    }
                }
            }
        });
        // Returning false leaves the IME's own handling of the action in place after doSearch
        // runs.
        contentBinding.etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch();
            }
            return false;
        });
    }

    /**
     * Handles clicks from the back button, the clear icon and the search text button.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View view) {
            switch (view.getId()) {
                case R.id.ib_base_back_search:
                    AliyunLogger.logPage(secondLogBean,
                            logBean,
                            "20190610|31",
                            new AliParBean().setE_key("search_goods_cancel"));
                    // finishAfterTransition requires API 21 (LOLLIPOP) so the shared element
                    // animates back; older versions just finish.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                    break;
                case R.id.iv_clearEdt:
                    // Clearing the text runs afterTextChanged with empty text, which hides the
                    // clear icon and shows the default panel unless ignoreTextChange is set.
                    contentBinding.etSearch.setText("");
                    contentBinding.etSearch.setFocusable(true);
                    contentBinding.etSearch.setFocusableInTouchMode(true);
                    contentBinding.etSearch.requestFocus();
                    KeyboardUtils.showSoftInput(SearchAllActivity.this,contentBinding.etSearch);
                    break;
                case R.id.tv_search_title_search:
                    doSearch();
                    break;
            }
        }
    };

    /**
     * Resolves the keyword from the box and dispatches it by page. If the box is empty, it may
     * fall back to the hint.
     */
    private void doSearch() {
        keyWord = contentBinding.etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            // With an empty box, the hint is used only when page 0 is selected, searchGoodsHit is
            // loaded and its hit switch equals "1". Every other case shows the empty-keyword
            // toast.
            if (TextUtils.isEmpty(contentBinding.etSearch.getHint())) {
                ToastUtils.showShortToast("搜索关键字不能为空！");
            } else {
                CharSequence tempChar = contentBinding.etSearch.getHint();
                String tempStr = tempChar.toString().trim();
                if(!TextUtils.isEmpty(tempStr)) {
                    if (contentBinding.viewPager.getCurrentItem() == 0 && searchGoodsHit != null && !TextUtils.isEmpty(searchGoodsHit.getHit_switch()) && "1".equals(searchGoodsHit.getHit_switch())) {
                        // Commas are removed before the keyword is posted or used; for example,
                        // "a,b" becomes "ab".
                        if(tempStr.contains(",")) {
                            tempStr = tempStr.replaceAll(",","");
                        }
                        // The keyword is posted on RxBus under code 17 before navigating.
                        RxBus.getInstance().post(17,tempStr);
                        AnalyticsHelper.onEvent("search",
                                "search_goods",
                                "goods",
                                tempStr, HashUtils.hash(tempStr),System.currentTimeMillis());
                        // The hint fallback applies on the product tab and opens the product
                        // result.
                        jumpToResult(tempStr,true);
                    } else {
                        ToastUtils.showShortToast("搜索关键字不能为空！");
                    }
                } else {
                    ToastUtils.showShortToast("搜索关键字不能为空！");
                }
            }
        } else {
            // The same comma removal is applied to typed keywords before they reach RxBus,
            // analytics or the result screen.
            if(keyWord.contains(",")) {
                keyWord = keyWord.replaceAll(",","");
            }
            RxBus.getInstance().post(17,keyWord);
            // On page 0 a submit goes straight to the result screen. On page 1 results load in
            // place with isSearch true, so an empty result shows a toast.
            if (contentBinding.viewPager.getCurrentItem() == 0) {
                AnalyticsHelper.onEvent("search",
                        "search_goods",
                        "goods",
                        keyWord, HashUtils.hash(keyWord),System.currentTimeMillis());
                jumpToResult(keyWord,true);
            } else {
                contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
                contentBinding.llSearchDefault.setVisibility(View.GONE);
                contentBinding.xrvSearch.setVisibility(View.VISIBLE);
                requestSearch(keyWord,true);
                // The keyboard is hidden only for in-place results; page 0 leaves this screen
                // instead.
                KeyboardUtils.hideSoftInput(this);
            }
        }
    }

    private void jumpToResult(String tempStr,boolean isSearch) {
        // isSearch is true only for submits from doSearch; tag and suggestion clicks pass false
        // and skip the confirm-button event.
        if(isSearch) {
            if (contentBinding.viewPager.getCurrentItem() == 0) {
                AliyunLogger.logEvent(secondLogBean,
                        logBean,
                        "20190610_330",
                        new AliParBean().setE_key("search_goods_okbtn").setEmtag(tempStr).setEtag(tempStr).setE_index(0),
                        "search_list",
                        new AliParBean().setTag(tempStr));
            } else {
                AliyunLogger.logEvent(secondLogBean,
                        logBean,
                        "20190610_330",
                        new AliParBean().setE_key("search_goods_okbtn").setEmtag(tempStr).setEtag(tempStr).setE_index(1),
                        null,
                        null);
            }
        }
        // Example: after start(), isResultOpen is false, so the keyword opens
        // ProductListNewActivity and this screen is not finished. After startWithTransition, the
        // keyword is posted under code 50 and wrapped in a SearchBackResultBean under the
        // "SearchBackResultBean" extra with RESULT_OK, and the screen closes.
        if (!isResultOpen) {
            ProductListNewActivity.startByKeyword(this, tempStr, secondLogBean);
        } else {
            RxBus.getInstance().post(50,tempStr);
            Intent intent = new Intent();
            SearchBackResultBean backResultBean = new SearchBackResultBean();
            backResultBean.setKeyWord(tempStr);
            intent.putExtra("SearchBackResultBean",backResultBean);
            this.setResult(Activity.RESULT_OK,intent);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
    }

    /**
     * 品牌跳转
     */
    private void applyBrandResult(String type, String etSearchHit, Integer brandId, int hotCompositionId) {
        // Follows the same two paths as jumpToResult but carries the brand fields: the middle text
        // type, the hint text, the brand id and the hot composition id.
        if (!isResultOpen) {
            ProductListNewActivity.startByMiddleText(this, type, etSearchHit, brandId, hotCompositionId,secondLogBean);
        } else {
            // Posts the hint text under RxBus code 50, as jumpToResult does for keywords, before
            // returning the result.
            RxBus.getInstance().post(50,etSearchHit);
            Intent intent = new Intent();
            SearchBackResultBean backResultBean = new SearchBackResultBean();
            backResultBean.setBrandId(brandId);
            backResultBean.setEtSearchHit(etSearchHit);
            backResultBean.setMiddleText(type);
            backResultBean.setHotCompositionId(hotCompositionId);
            backResultBean.setBrandId(brandId);
            intent.putExtra("SearchBackResultBean",backResultBean);
            this.setResult(Activity.RESULT_OK,intent);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
    }

    /**
     * 请求标题
     */
    private void requestTitles(final String keyword) {
        // Each call starts a new load, and every response is drawn as it arrives. A null list
        // leaves the previous suggestions on screen.
        if (searchTitlePresenter == null) {
            searchTitlePresenter = new TitleLoader();
        }
        searchTitlePresenter.load(keyword, new TitleLoader.TitleCallback() {
            @Override
            public void onSuccess(List<TitleAdapterBean> beanList) {
                if (beanList != null) {
                    AliyunLogger.logPage(secondLogBean, logBean);
                    showTitleResults(beanList,keyword);
                }
            }

            @Override
            public void onFailure(Subscription subscription) {
                // Failures show nothing; the Subscription passed back is registered with
                // addSubscription.
                addSubscription(subscription);
            }
        });
    }

    private void showTitleResults(List<TitleAdapterBean> beanList,String searchKey) {
        // A fresh adapter is built for every response and replaces whatever xrvSearch showed
        // before.
        SearchTitleAdapter searchTitleAdapter = new SearchTitleAdapter();

        searchTitleAdapter.setLogBean(secondLogBean);
        //发送log事件点击事件
        searchTitleAdapter.setApplyItemClickListener(new ApplyItemClickListener() {
            @Override
            public void onApply(String type, AliParBean eventParam, String dataType, AliParBean exParam) {
                // Forwards the adapter's log events with this screen's two log beans.
                AliyunLogger.logEvent(secondLogBean, logBean, type, eventParam, dataType, exParam);
            }
        });

        //跳转回调
        searchTitleAdapter.setItemClickListener(new SearchTitleAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String type, String etSearchHit, Integer brandId, int hotCompositionId, AliyunLogBean logBean) {
                // Brand rows go through applyBrandResult, while tag rows go through jumpToResult
                // with isSearch false.
                applyBrandResult(type,etSearchHit,brandId,hotCompositionId);
            }

            @Override
            public void onTagClick(String etSearchHit, AliyunLogBean logBean) {
                jumpToResult(etSearchHit,false);
            }
        });
        // Pull-to-refresh is turned off, and refreshComplete at the end closes any refresh state
        // still showing.
        contentBinding.xrvSearch.setPullRefreshEnabled(false);
        contentBinding.xrvSearch.setLayoutManager(new LinearLayoutManager(this));
        contentBinding.xrvSearch.setAdapter(searchTitleAdapter);
        // The keyword is handed to the adapter together with the new list.
        searchTitleAdapter.setKeyWord(searchKey);
        searchTitleAdapter.clear();
        searchTitleAdapter.setData(beanList);
        searchTitleAdapter.notifyDataSetChanged();
        contentBinding.xrvSearch.refreshComplete();
    }

    private void showEmptyState() {
        // Shows the default panel and hides the result list; it is called when the trimmed text
        // becomes empty.
        contentBinding.llSearchDefault.setVisibility(View.VISIBLE);
        contentBinding.xrvSearch.setVisibility(View.GONE);
    }

    /**
     * 搜索请求
     */
    private void requestSearch( final String keyword,final boolean isSearch) {
        //默认搜索产品获取搜索内容
        if (contentBinding.viewPager.getCurrentItem() == 0) {
            // The confirm-button event is logged on every call, including the automatic search
            // from initIntentData. On page 0 it also carries a search_list extra with the keyword.
            AliyunLogger.logEvent(secondLogBean,
                    logBean,
                    "20190610_330",
                    new AliParBean().setE_key("search_goods_okbtn").setEmtag(keyWord).setEtag(keyWord).setE_index(0),
                    "search_list",
                    new AliParBean().setTag(keyword));
        } else {
            AliyunLogger.logEvent(secondLogBean,
                    logBean,
                    "20190610_330",
                    new AliParBean().setE_key("search_goods_okbtn").setEmtag(keyWord).setEtag(keyWord).setE_index(1),
                    null,
                    null);
        }
        // Turns the API response into a list of lists through SearchResultUtils.fillResultList. A
        // null response or null result gives an empty list instead of an error.
        Func1<SearchBean, Observable<List<List<?>>>> transResultFunc = new Func1<SearchBean, Observable<List<List<?>>>>() {
            @Override
            public Observable<List<List<?>>> call(SearchBean result) {
                List<List<?>> searchResultList = new ArrayList<>();
                if ((result != null) && (result.getResult() != null)) {
                    SearchResultUtils.fillResultList(searchResultList,result.getResult());
                }
                return Observable.just(searchResultList);
            }
        };
        // The request runs on the io scheduler and delivers on the main thread; its Subscription
        // is registered with addSubscription so it can be released with the screen.
        addSubscription(HttpClient.ApiClient.getApiService().search(keyword)
                .flatMap(transResultFunc)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<List<?>>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(List<List<?>> result) {
                        AliyunLogger.logPage(secondLogBean, logBean);
                        if (result != null) {
                            // A non-empty result stores the keyword under "keywords" in SpUtils,
                            // replacing the previous value. An empty result shows a toast only for
                            // user submits, and in both cases the list is redrawn, so old rows are
                            // cleared.
                            if (result.size() > 0) {
                                //保存搜索关键词
                                SpUtils.putString("keywords", keyword);
                            } else {
                                if(isSearch) {
                                    ToastUtils.showShortToast("没有更多数据~");
                                }
                            }
                            showResultList(result);
                        }
                    }

                }));
    }
    
    private void subscribeRxBus() {
        // Any RxBusBaseMessage on code 4 finishes this Activity; the subscription is held through
        // addSubscription.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        SearchAllActivity.this.finish();
                    }
                }));
    }

    private void showResultList(List<List<?>> result) {

        // Like showTitleResults, this installs a new adapter on each call; tag clicks go to
        // jumpToResult with isSearch false.
        SearchResultAdapter searchTitleAdapter = new SearchResultAdapter();
        searchTitleAdapter.setItemClickListener(new SearchResultAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(String etSearchHit, AliyunLogBean logBean) {
                jumpToResult(etSearchHit,false);

            }
        });

        searchTitleAdapter.setLogBean(secondLogBean);
        searchTitleAdapter.setData(result);

        contentBinding.xrvSearch.setPullRefreshEnabled(false);
        contentBinding.xrvSearch.setLayoutManager(new LinearLayoutManager(this));
        contentBinding.xrvSearch.setAdapter(searchTitleAdapter);
        searchTitleAdapter.notifyDataSetChanged();
        contentBinding.xrvSearch.refreshComplete();
    }

    /**
     * Fills the box with a chosen keyword and goes straight to its result. A null or empty value
     * does nothing.
     */
    public void setSearchText(String result,AliyunLogBean bean) {
        if(!TextUtils.isEmpty(result)) {
            // Set before setText so that filling the box does not start a suggestion request; it
            // stays set until the next onResume.
            ignoreTextChange = true;
            contentBinding.etSearch.setText(result);
            contentBinding.etSearch.setSelection(result.length());
            contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
            jumpToResult(result, false);
        }
    }

    @Override
    protected void onRetry() {
        // Shows the content view again after the base class retry.
        super.onRetry();
        showContent();
    }

    /**
     * If the pager is on another page, this runs onPageSelected, which sets the product hint and
     * shows the keyboard.
     */
    public void selectProductTab() {
        contentBinding.viewPager.setCurrentItem(0);
    }

    @Override
    protected void setupBackButton(LinearLayout ibBack) {
        // Hides the base layout's back button; this screen uses its own ib_base_back_search.
        ibBack.setVisibility(View.GONE);
    }

    /**
     * 启动搜索
     * @param context
     * @param isProduct
     */
    public static void start(Context context,boolean isProduct,AliyunLogBean bean) {
        // Launches without a keyword and without isResultOpen, so submits open
        // ProductListNewActivity rather than returning a result.
        Intent starter = new Intent(context, SearchAllActivity.class);
        starter.putExtra("isProduct",isProduct);
        starter.putExtra("AliyunLogBean", bean);
        context.startActivity(starter);
    }

    /**
     * 启动搜索
     *
     * @param context
     * @param isProduct 是否打开产品搜索页
     * @param currentKeyword
     */
    public static void startWithTransition(Activity context, boolean isProduct, String currentKeyword, AliyunLogBean bean, RelativeLayout searchRelative) {
        Intent intent = new Intent(context, SearchAllActivity.class);
        intent.putExtra("isProduct",isProduct);
        intent.putExtra("keywordIntent",currentKeyword);
        intent.putExtra("AliyunLogBean", bean);
        // isResultOpen true makes submits return a SearchBackResultBean through setResult instead
        // of opening a new screen.
        intent.putExtra("isResultOpen",true);
        // Animates searchRelative as a shared element under the transition name from resources;
        // the result comes back with REQUEST_CODE_TRANSITION.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, searchRelative,
                ResourceUtils.getString(R.string.transition_search_relativeLayout));
        ActivityCompat.startActivityForResult(context,intent,REQUEST_CODE_TRANSITION,options.toBundle());
    }

    @Override public void onResume() {
        super.onResume();
        // Page tracking starts in both analytics services, and each start is matched in onPause.
        MobclickAgent.onPageStart("搜索页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "搜索页");
        // Turns the text watcher back on after setSearchText.
        ignoreTextChange = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page tracking started in onResume.
        MobclickAgent.onPageEnd("搜索页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "搜索页");
    }

    /**
     * Called by TabPagerAdapter for each page. Position 0 gets SearchProductFragment with
     * isProduct, and any other position gets SearchAllFragment with that position; both forward
     * their stat events to AliyunLogger with this screen's log beans.
     */
    @Override
    public Fragment getFragment(int position) {
        if (position == 0) {
            SearchProductFragment productFragment = SearchProductFragment.newInstance(isProduct);
            productFragment.setStatLogger(((type, eventParam, dataType, data) -> {
                AliyunLogger.logEvent(secondLogBean, logBean, type, eventParam, dataType, data);
            }));
            return productFragment;
        } else {
            SearchAllFragment allFragment = SearchAllFragment.newInstance(position);
            allFragment.setStatLogger(((type, eventParam, dataType, data) -> {
                AliyunLogger.logEvent(secondLogBean, logBean, type, eventParam, dataType, data);
            }));
            return allFragment;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter's data and drops the adapter and loader references after the base
        // class cleanup.
        if (searchTitleAdapter != null) {
            searchTitleAdapter.clear();
            searchTitleAdapter = null;
        }
        if (searchTitlePresenter != null) {
            searchTitlePresenter = null;
        }
    }
}
