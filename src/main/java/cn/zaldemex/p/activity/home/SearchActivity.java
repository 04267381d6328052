/*
 * Drives a search page that shows a default panel of tags and saved history, and switches to a
 * list of network results as the user types or taps. Whether findTag is null picks the hint text,
 * which tag list is drawn and how results are grouped. History is one comma-separated string that
 * saveHistory, deleteHistory and loadHistory rewrite and reread, and HistoryAdapter shows at most
 * 15 of its entries. Each search result replaces the result adapter.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.core.adapter.search.SearchResultAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.HotKeyWords;
import cn.zaldemex.p.bean.newbean.SearchBean;
import cn.zaldemex.p.databinding.ActivitySearchBinding;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.SearchResultUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.view.SearchWrapView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Deprecated
public class SearchActivity extends BaseLoadActivity<ActivitySearchBinding> {
    /**
     * Storage key passed to SpUtils; every history read and write in this class uses it.
     */
    private String historyKey = "saveHistory_home";
    /**
     * Split form of the stored history string, refreshed by loadHistory and saveHistory and read
     * by showHistoryList.
     */
    private String[] searchHistory;
    /**
     * Entries shown in the history list; a holder compares its position with this size to hide the
     * divider on the last row.
     */
    private ArrayList<String> historyList;
    /**
     * Defaults to 0 when the extra is absent and appears only in the hint used when findTag is
     * null.
     */
    private int productCount;
    private List<HotKeyWords> hotKeyWords;
    private String keyWord;
    /**
     * Non-null when the intent carried a find-tag list; that selects find mode for the hint, the
     * tag area and result grouping.
     */
    private List<String> findTag;
    /**
     * Latest search request, kept so a new keyword can cancel the previous request before it
     * delivers.
     */
    private Subscription searchSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        showContent();
        // readIntent must run before initView, which reads findTag, productCount and hotKeyWords.
        readIntent();
        initView();
        registerRxBus();
    }

    private void initView() {
        // Example: productCount 1200 gives the hint "搜索1200种化妆品的安全和功效"; with no extra it reads 0.
        if (findTag == null) {
            contentBinding.etSearch.setHint("搜索" + productCount + "种化妆品的安全和功效");
        } else {
            contentBinding.etSearch.setHint("查询心得、文章、产品、成分");
        }
        contentBinding.tvSearchTitleCancel.setOnClickListener(clickListener);
        contentBinding.tvClearHistorySearch.setOnClickListener(clickListener);
        contentBinding.ivClearEdt.setOnClickListener(clickListener);
        initData();
        setupSearchInput();
    }

    private void setupSearchInput() {
        contentBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change that leaves text, even spaces only, searches at once with the
                // untrimmed text. Because requestSearch cancels the previous request, only the
                // latest text's results arrive.
                if (contentBinding.etSearch.getText().toString().length() > 0) {
                    searchKeyword(contentBinding.etSearch.getText().toString());
                    contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
                } else {
                    // Emptying the box hides the clear icon and returns to the default panel,
                    // rereading history so entries saved or deleted since are shown.
                    contentBinding.ivClearEdt.setVisibility(View.GONE);
                    showHotWords();
                }

            }
        });
        contentBinding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. Empty trimmed input shows a toast
                // and consumes the event. Otherwise the keyword is saved, searched and the
                // keyboard hidden, and false is returned.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = contentBinding.etSearch.getText().toString().trim();
                    // Setting the box to the empty trimmed text removes whitespace-only input and,
                    // through the text watcher, brings back the default panel.
                    if (TextUtils.isEmpty(keyWord)) {
                        contentBinding.etSearch.setText(keyWord);
                        contentBinding.etSearch.setSelection(contentBinding.etSearch.length());
                    }
                    if (TextUtils.isEmpty(keyWord)) {
                        ToastUtils.showToastWithDuration(SearchActivity.this, "搜索关键字不能为空！", 2000, 0);
                        return true;
                    } else {
                        saveHistory(keyWord, historyKey);
                        // The watcher has already searched the untrimmed text; this call searches
                        // the trimmed keyword and cancels that earlier request.
                        searchKeyword(keyWord);
                        KeyboardUtils.hideSoftInput(SearchActivity.this);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Only history is reloaded here; the tag area keeps what initData drew.
     */
    private void showHotWords() {
        contentBinding.llSearchDefault.setVisibility(View.VISIBLE);
        contentBinding.rvSearchResult.setVisibility(View.GONE);
        loadHistory();
    }

    /**
     * Both tag lists draw into the same wrap view, so only one of them is ever shown.
     */
    private void initData() {
        if (this.findTag == null) {
            renderHotWords(contentBinding.wrapHotWords, hotKeyWords);
        } else {
            renderFindTags(contentBinding.wrapHotWords, findTag);
        }
        loadHistory();
    }

    /**
     * A null or empty list hides the area. Otherwise old children are removed first so a redraw
     * does not duplicate tags, then one styled TextView with a 5dp right margin is added per tag.
     */
    private void renderFindTags(SearchWrapView searchWrapView, List<String> tags) {
        if (tags == null || tags.size() == 0) {
            searchWrapView.setVisibility(View.GONE);
        } else {
            searchWrapView.setVisibility(View.VISIBLE);
            searchWrapView.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                TextView tv_tag = new TextView(searchWrapView.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, ScreenUtils.dip2px(searchWrapView.getContext(), 5), 0);
                tv_tag.setLayoutParams(lp);
                tv_tag.setText(tags.get(i));
                tv_tag.setTextSize(13);
                tv_tag.setTextColor(ResourceUtils.getColor(R.color.color_search_pra));
                tv_tag.setBackgroundResource(R.drawable.shape_search_pra_tag);
                tv_tag.setGravity(Gravity.CENTER);
                searchWrapView.addView(tv_tag);
                // A separate local holds this tag's position for the anonymous listener, since the
                // loop variable keeps changing.
                int index = i;
                tv_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String keyword = tags.get(index);
                        // setText already starts a search through the text watcher; the explicit
                        // searchKeyword call below cancels and replaces it.
                        contentBinding.etSearch.setText(keyword);
                        contentBinding.etSearch.setSelection(keyword.length());
                        searchKeyword(keyword);
                        saveHistory(keyword, historyKey);
                    }
                });
            }
        }
    }

    /**
     * With no extras, productCount stays 0 and both lists stay null, so the page runs in product
     * mode with the tag area hidden.
     */
    private void readIntent() {
        if (getIntent() != null) {
            productCount = getIntent().getIntExtra("productCount", 0);
            // These unchecked casts depend on openActivity having stored List values as
            // Serializable extras.
            hotKeyWords = (List<HotKeyWords>) getIntent().getSerializableExtra("hotKeyWords");
            findTag = (List<String>) getIntent().getSerializableExtra("findTag");
        }

    }

    /**
     * The panel switches before the request, so the list keeps the previous results until new ones
     * arrive.
     */
    private void searchKeyword(String keyword) {
        contentBinding.llSearchDefault.setVisibility(View.GONE);
        contentBinding.rvSearchResult.setVisibility(View.VISIBLE);
        requestSearch(keyword);
    }


    /**
     * The API observable is flat-mapped into a list of result groups, subscribed on the io
     * scheduler and observed on the main thread. SearchResultUtils fills the groups in product or
     * find form depending on findTag.
     */
    private void requestSearch(final String keyword) {
        Func1 map = new Func1() {
            @Override
            public Object call(Object o) {
                SearchBean bean = (SearchBean) o;
                return toResultList(bean);
            }

            public Observable<List<List<?>>> toResultList(SearchBean bean) {
                List<List<?>> resultList = new ArrayList<>();
                // A null bean or a null result gives an empty list, which onNext shows as no results.
                if (bean != null && bean.getResult() != null) {
                    SearchBean.ResultBean resultBean = bean.getResult();
                    if (findTag == null) {
                        SearchResultUtils.addProductResults(resultList, resultBean);
                    } else {
                        SearchResultUtils.addFindResults(resultList, resultBean);
                    }
                }
                return Observable.just(resultList);
            }
        };

        // Unsubscribing drops the older request's pending result, so a slow response for an
        // earlier keyword cannot overwrite newer results.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = ApiClient.getApiService().search(keyword).flatMap(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<List<?>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<List<?>> resultList) {
                        // Only a non-empty result stores the keyword under "keywords". An empty
                        // result clears the list.
                        if (resultList != null && resultList.size() > 0) {
                            SpUtils.putString("keywords", keyword);
                            showResults(resultList);
                        } else {
                            showResults(new ArrayList<List<?>>());
                        }
                    }
                });
        // The subscription is also handed to the base activity's addSubscription, besides being
        // kept in searchSubscription.
        addSubscription(searchSubscription);
    }

    /**
     * Each call builds a new adapter and layout manager rather than updating the old ones, so the
     * list starts again from the top with every result.
     */
    private void showResults(List<List<?>> resultList) {
        SearchResultAdapter resultAdapter = new SearchResultAdapter();
        resultAdapter.setLogBean(secondLogBean);
        resultAdapter.setData(resultList);
        contentBinding.rvSearchResult.setPullRefreshEnabled(false);
        contentBinding.rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        contentBinding.rvSearchResult.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();
        contentBinding.rvSearchResult.refreshComplete();
    }

    /**
     * Works like renderFindTags, except that labels and clicked keywords come from each
     * HotKeyWords name.
     */
    private void renderHotWords(SearchWrapView showTag, List<HotKeyWords> hotWords) {
        if (hotWords == null || hotWords.size() == 0) {
            showTag.setVisibility(View.GONE);
        } else {
            showTag.setVisibility(View.VISIBLE);
            showTag.removeAllViews();
            for (int i = 0; i < hotWords.size(); i++) {
                TextView tv_tag = new TextView(showTag.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, ScreenUtils.dip2px(showTag.getContext(), 5), 0);
                tv_tag.setLayoutParams(lp);
                tv_tag.setText(hotWords.get(i).getName());
                tv_tag.setTextSize(13);
                tv_tag.setTextColor(ResourceUtils.getColor(R.color.color_search_pra));
                tv_tag.setBackgroundResource(R.drawable.shape_search_pra_tag);
                tv_tag.setGravity(Gravity.CENTER);
                showTag.addView(tv_tag);
                int index = i;
                tv_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String keyword = hotWords.get(index).getName();
                        contentBinding.etSearch.setText(keyword);
                        contentBinding.etSearch.setSelection(keyword.length());
                        searchKeyword(keyword);
                        saveHistory(keyword, historyKey);
                    }
                });

            }
        }
    }

    @Override
    protected void setupBackButton(LinearLayout contentNavBackBtn) {
        contentNavBackBtn.setVisibility(View.GONE);
    }

    // History is stored as a comma-separated list; the keyword is moved to the front.
    private void saveHistory(String keyword, String ss) {
        String searchHistoryText = SpUtils.getString(ss, "");
        // searchHistory holds the text from before this update until loadHistory runs again.
        searchHistory = searchHistoryText.split(",");
        // The leading comma lets the first entry match the same ",word," pattern as the others.
        // Example: stored "a,b,c," and keyword "b" gives ",a,c," after the replace, then "a,c,",
        // then "b,a,c,". A new keyword "d" gives "d,a,b,c,", and empty history gives "d,".
        if (("," + searchHistoryText).contains("," + keyword + ",")) {
            searchHistoryText = ("," + searchHistoryText).replace("," + keyword + ",", ",").substring(1);
            StringBuilder searchTextBuilder = new StringBuilder(searchHistoryText);
            searchTextBuilder.insert(0, keyword + ",");
            SpUtils.putString(ss, searchTextBuilder.toString());
        } else {
            StringBuilder searchTextBuilder = new StringBuilder(searchHistoryText);
            searchTextBuilder.insert(0, keyword + ",");
            SpUtils.putString(ss, searchTextBuilder.toString());
        }
    }

    private void loadHistory() {
        String searchHistoryText = SpUtils.getString(historyKey, "");
        // split drops trailing empty strings, so "b,a,c," yields three entries.
        searchHistory = searchHistoryText.split(",");
        // A stored value of just "," also counts as empty history.
        if (TextUtils.isEmpty(searchHistoryText) || ",".equals(searchHistoryText)) {
            contentBinding.llSearchHistory.setVisibility(View.GONE);
        } else {
            contentBinding.llSearchHistory.setVisibility(View.VISIBLE);
            showHistoryList();
        }

    }

    /**
     * Copies at most the first 15 entries. The stored string is never shortened, so older entries
     * stay saved but are not shown. A new adapter is set on each call.
     */
    private void showHistoryList() {
        final HistoryAdapter adapter = new HistoryAdapter();
        historyList = new ArrayList<>();
        if (searchHistory != null) {
            for (int i = 0; i < searchHistory.length; i++) {
                if (i < 15) {
                    historyList.add(searchHistory[i]);
                }
            }
        }
        adapter.setData(historyList);
        contentBinding.rvSearchHistory.setAdapter(adapter);
        contentBinding.rvSearchHistory.setFocusable(false);
    }

    /**
     * Inner class, so its holders can reach historyList, the input box and the history methods of
     * the activity.
     */
    public class HistoryAdapter extends BaseRecyclerAdapter<String> {
        @Override
        protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        protected BaseItemHolder<String> createItemHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means layout parameters declared on the row's root are
            // not applied.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v4_item_search_history, null);
            return new HistoryAdapter.Holder(convertView);
        }

        class Holder extends BaseItemHolder {
            @BindView(R.id.txt_history_content)
            TextView txtHistoryContent;
            @BindView(R.id.rl_cancel)
            RelativeLayout rlCancel;
            @BindView(R.id.ll_item_search_history)
            LinearLayout llItemSearchHistory;
            @BindView(R.id.line)
            View line;

            public Holder(View view) {
                super(view);
                // Fills the four @BindView fields from the row view through the matching view
                // binding class.
                ButterKnife.bind(this, view);
            }

            @Override
            public void bind(Object data, int pos) {
                bindKeyword((String) data, pos);
            }

            public void bindKeyword(final String keyword, int position) {
                txtHistoryContent.setText(keyword);
                // Only the last row hides its divider; historyList is the same list that
                // showHistoryList passed to this adapter.
                if (position == historyList.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                llItemSearchHistory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Putting the keyword in the box starts a search through the text watcher;
                        // saveHistory then moves the keyword to the front of the stored string
                        // without redrawing the list.
                        contentBinding.etSearch.setText(keyword);
                        contentBinding.etSearch.setSelection(keyword.length());
                        saveHistory(keyword, historyKey);
                    }
                });
                rlCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // deleteHistory rereads storage and rebuilds the whole list with a new
                        // adapter.
                        deleteHistory(keyword, historyKey);
                    }
                });
            }
        }
    }

    /**
     * Uses the same leading-comma match as saveHistory. Example: "b,a,c," without "a" becomes
     * "b,c,"; removing the only entry "a," leaves "", and loadHistory then hides the section. A
     * keyword that is not stored leaves the string unchanged.
     */
    private void deleteHistory(String keyword, String ss) {
        String searchHistoryText = SpUtils.getString(ss, "");
        String newHistoryText = ("," + searchHistoryText).replace("," + keyword + ",", ",").substring(1);
        SpUtils.putString(ss, newHistoryText);
        LogUtils.log("--deleteHistory--newHistoryText:" + newHistoryText);
        loadHistory();
    }

    /**
     * One listener serves three views and routes by view id.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_clearEdt:
                    // Clearing the text fires the watcher, which hides this icon and shows the
                    // default panel; focus and the keyboard then return to the box.
                    contentBinding.etSearch.setText("");
                    contentBinding.etSearch.setFocusable(true);
                    contentBinding.etSearch.setFocusableInTouchMode(true);
                    contentBinding.etSearch.requestFocus();
                    KeyboardUtils.showSoftInput(SearchActivity.this, contentBinding.etSearch);
                    break;
                case R.id.tv_clear_history_search:
                    // Only the stored string is cleared; historyList and searchHistory keep their
                    // old values until loadHistory runs again.
                    SpUtils.putString(historyKey, "");
                    contentBinding.llSearchHistory.setVisibility(View.GONE);
                    break;
                case R.id.tv_search_title_cancel:
                    finishSelf();
                    break;
            }
        }
    };

    // Closes this page when a bus message with code 4 arrives.
    private void registerRxBus() {
        // The message contents are not read; receiving any message for code 4 is enough.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object rxBusBaseMessage) {
                        onMessage((RxBusBaseMessage) rxBusBaseMessage);
                    }

                    public void onMessage(RxBusBaseMessage message) {
                        SearchActivity.this.finish();
                    }
                }));
    }

    /**
     * The casts need the lists to be Serializable, as ArrayList is, or they throw
     * ClassCastException. A null findTag opens the page in product mode.
     */
    public static void openActivity(Context context, int productCount, List<HotKeyWords> hotKeyWords, List<String> findTag) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("productCount", productCount);
        intent.putExtra("hotKeyWords", (Serializable) hotKeyWords);
        intent.putExtra("findTag", (Serializable) findTag);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("搜索页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "搜索页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "搜索页");
    }
}
