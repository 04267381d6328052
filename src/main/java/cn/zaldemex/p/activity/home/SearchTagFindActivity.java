/*
 * Hosts an article search screen with a search box, a flow of hot keyword tags and a paged result
 * list. Intent extras are read first, the box and adapter are set up, hot keywords load, and then
 * either the passed keywords are searched at once or the empty page is logged. Each search goes
 * through searchKeyword, which resets paging, bumps a serial number and calls requestArticles;
 * responses whose serial no longer matches are dropped. Fields such as page, searchedKey and
 * keywords are shared by the listeners, the request callbacks and the logging helper.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.SearchTagFindBinding;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.app.adapter.ArticleListAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.HotKeyWords;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.ArticleBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.http.ApiClient;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

public class SearchTagFindActivity extends BaseLoadActivity<SearchTagFindBinding> {
    private ArticleListAdapter adapter;
    /**
     * Page number of the next request, starting at 1; page 1 replaces the list and higher pages
     * append to it.
     */
    private int page = 1;

    /**
     * May become null when the intent lacks the extra; TextUtils.isEmpty treats null as empty, so
     * the checks below still work. The text watcher later keeps it equal to the trimmed box text.
     */
    private String keywords = "";//有值从上一层传入
    private String hitText;
    private boolean fromHotTag = false;//是否点击热词搜索
    private int hotTagIndex = 0;//点击的热词位置
    private String eventCode = "";//搜索日志事件编号
    private AliParBean logParams = new AliParBean();
    private String searchedKey = "";//最近一次提交的搜索词
    /**
     * Each new search increments this. A request captures the current value, so a response that
     * arrives after a newer search finds a different value and is ignored.
     */
    private int searchSerial = 0;//搜索序号，用于丢弃旧请求的结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag_find);

        setImmersionBar();

        // Must run before initView, because initAdapter reads keywords and hitText to fill the
        // search box and its hint.
        readIntentExtras();
        initView();
        initRecyclerView();

        if (!TextUtils.isEmpty(keywords)) {//有值从上一层传入;这种情况下不显示热词
            // Read once by the hot keyword callback, which then skips showing the hot keyword area
            // and clears the flag.
            keywordsFromIntent = true;
            searchKeyword(keywords);
        } else {
            // Passing false logs only a page view with a result count of 0, without the search
            // event.
            logPageView(false, 0);//文章搜索空页面浏览事件
            showContent();
        }
    }


    /**
     * Set in onCreate after initView has started the hot keyword load, so it only affects a
     * callback that arrives after that point.
     */
    private boolean keywordsFromIntent = false;

    /**
     * 读取上一个页面传递的参数
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            keywords = getIntent().getStringExtra("keywords");
            hitText = getIntent().getStringExtra("hitText");
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        // Sets the page id and a page parameter carrying the passed keywords, which may be null
        // here.
        secondLogBean.setPage_id("article_search").setPage_par(new AliParBean().setTag(keywords));
    }

    /**
     * 初始化视图界面
     */
    private void initView() {
        initAdapter();
        loadHotKeywords();

        //控件设置
        contentBinding.clearButton.setOnClickListener(clickListener);
        contentBinding.cancelButton.setOnClickListener(clickListener);

        // When the box loses focus, the soft keyboard is hidden.
        contentBinding.searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {//失去焦点时隐藏软键盘
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtils.hideSoftInput(SearchTagFindActivity.this);
                }
            }
        });
        //点击搜索
        contentBinding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(SearchTagFindActivity.this);//隐藏键盘
                    String text = contentBinding.searchEdit.getText().toString().trim();//文字搜索
                    if (!TextUtils.isEmpty(text)) {
                        // Text of the form "articlemid#abc" opens the detail page for mid "abc"
                        // and does not search. Any other non-empty text is searched.
                        if (text.startsWith("articlemid#")) {//以 articlemid# 为前缀的搜索词，直接跳转到该mid对应文章的详情页
                            String mid = text.substring("articlemid#".length());
                            ArticleDetailNewActivity.start(SearchTagFindActivity.this, mid, secondLogBean);
                        } else {
                            searchKeyword(text);
                        }
                    }
                }
                // Returning false lets the default editor action handling go on after this one.
                return false;
            }
        });
        //输入搜索词
        contentBinding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for typed text and also for setText calls. The hot tag click and the clear
                // button both depend on this update.
                keywords = contentBinding.searchEdit.getText().toString().trim();
                if (keywords.length() > 0) {
                    contentBinding.clearButton.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the box switches back from the result list to the hot keyword area.
                    contentBinding.clearButton.setVisibility(View.GONE);
                    contentBinding.hotKeywordsLayout.setVisibility(View.VISIBLE);
                    contentBinding.recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void searchKeyword(String key) {
        // The event code and log parameters chosen here are sent later by logPageView when the
        // first page arrives. The tag is taken from keywords, which the text watcher has already
        // updated, not from key.
        if (fromHotTag) {
            eventCode = "20190610|47";
            logParams.setE_key("search_article_keywords_hot").setEmtag(keywords).setE_index(hotTagIndex);
        } else {
            eventCode = "20190610|45";
            logParams.setE_key("search_article").setEmtag(keywords);
        }
        // Clears the hot tag flag so that a later typed search is logged as a normal search.
        fromHotTag = false;
        page = 1;
        searchedKey = key;
        // Results still in flight for an older term become stale from this point on.
        searchSerial++;
        // Resets the list view's loading state for the new search before showing it in place of
        // the hot keywords.
        contentBinding.recyclerView.reset();
        contentBinding.hotKeywordsLayout.setVisibility(View.GONE);
        contentBinding.recyclerView.setVisibility(View.VISIBLE);
        requestArticles(key);
    }

    //文章搜索空页面浏览事件（搜索前）
    //搜索结果页面浏览事件
    private void logPageView(boolean fromResponse, int resultCount) {
        // An empty or null keyword is logged as an empty tag. The result count is attached in both
        // cases.
        if (TextUtils.isEmpty(keywords)) {
            secondLogBean.setPage_par(new AliParBean().setTag("").setSearch_num(resultCount));
        } else {
            secondLogBean.setPage_par(new AliParBean().setTag(keywords).setSearch_num(resultCount));
        }
        //重新给接下来的浏览事件和点击事件设置父页面信息
        adapter.setLogBean(secondLogBean);
        // Only a real response logs the search event; the empty-page call in onCreate logs just a
        // page view.
        if (fromResponse) {
            AnalyticsUtils.AliyunLogger.addEventData(secondLogBean, logBean, eventCode, logParams);
        }
        AnalyticsUtils.AliyunLogger.addPageViewData(secondLogBean, logBean);
    }


    /**
     * 加载热门搜索关键字
     */
    private void loadHotKeywords() {
        InitInfoLoader2 initInfoModel = new InitInfoLoader2();
        initInfoModel.load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo bean) {
                // Content is shown on both success and failure, so the screen leaves its loading
                // state even without hot keywords.
                showContent();
                if (bean != null) {
                    final List<HotKeyWords> hotKeywords = bean.getXxsHotSearchKeyWordLists();
                    if (hotKeywords != null && hotKeywords.size() > 0) {
                        // When keywords were passed in, the area stays hidden, but the tags are
                        // still bound so they appear once the box is cleared.
                        if (!keywordsFromIntent) {//有值从上一层传入时不显示热词
                            contentBinding.hotKeywordsLayout.setVisibility(View.VISIBLE);
                        }
                        keywordsFromIntent = false;
                        bindHotTags(contentBinding.hotTagFlowLayout, hotKeywords);
                    } else {
                        contentBinding.hotKeywordsLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure() {
                showContent();
                contentBinding.hotKeywordsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                // Registers the request through addSubscription along with the other requests on
                // this screen.
                addSubscription(subscription);
            }
        });
    }

    /**
     * 绑定热点搜索Tag
     */
    private void bindHotTags(TagFlowLayout tagFlowLayout, final List<HotKeyWords> hotKeywords) {
        tagFlowLayout.setAdapter(new TagAdapter<HotKeyWords>(hotKeywords) {
            @Override
            public View getView(FlowLayout parent, int position, HotKeyWords hotKeyWordsBean) {
                TextView tv = createHotTagView();
                tv.setText(hotKeyWordsBean.getName());
                return tv;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The name is read from the list captured when the adapter was bound, using the
                // clicked position.
                String text = hotKeywords.get(position).getName();
                if (!TextUtils.isEmpty(text)) {
                    fromHotTag = true;
                    hotTagIndex = position;
                    // setText fires the text watcher, which sets keywords to this text before
                    // searchKeyword logs it.
                    contentBinding.searchEdit.setText(text);
                    contentBinding.searchEdit.setSelection(text.length());
                    contentBinding.clearButton.setVisibility(View.VISIBLE);
                    searchKeyword(text);
                }
                // Returning true tells the tag layout the click was handled here.
                return true;
            }
        });
    }

    /**
     * 创建热点标签视图
     */
    private TextView createHotTagView() {
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        tv.setLayoutParams(layoutParams);
        tv.setTextSize(13);
        tv.setMaxLines(1);
        // Converts 5dp to pixels for the margin on all four sides of each tag.
        int dp5 = ScreenUtils.dip2px(this, 5f);
        tv.setTextColor(ResourceUtils.getColor(R.color.color_search_pra));
        tv.setBackgroundResource(R.drawable.shape_search_pra_tag);
        tv.setGravity(Gravity.CENTER);
        // Margins are set after setLayoutParams on the same params object, so they still apply to
        // this view.
        layoutParams.setMargins(dp5, dp5, dp5, dp5);

        return tv;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        contentBinding.searchIcon.setImageResource(R.drawable.search_more_origin_gray);
        adapter = new ArticleListAdapter();
        adapter.setLogBean(secondLogBean);
        // Logs a click event with the item position, article id and mid, plus a target page of
        // article detail with the same ids. The click itself is handled in the adapter.
        adapter.setOnItemClickListener(new cn.zaldemex.app.utils.OnItemClickListener<ArticleBean.DataBean>() {
            @Override
            public void onItemClick(ArticleBean.DataBean bean, int position) {
                //20190610|48 帖子列表点击跟进
                //e_key:search_list_article
                AnalyticsUtils.AliyunLogger.addArticlePageClickData(
                        secondLogBean, logBean, "20190610|48",
                        new AliParBean().setE_key("search_list_article").setE_index(position).setArticleid(bean.getId()).setArticlemid(bean.getMid()),
                        "article_detail", new AliParBean().setArticleid(bean.getId()).setArticlemid(bean.getMid()));
            }
        });
        // The hint comes only from startWithHitText, and keywords only from startWithKeywords.
        if (!TextUtils.isEmpty(hitText)) {
            contentBinding.searchEdit.setHint(hitText);
        }
        if (!TextUtils.isEmpty(keywords)) {
            contentBinding.searchEdit.setText(keywords);
            // Puts the cursor at the end of the text that was passed in.
            contentBinding.searchEdit.setSelection(keywords.length());
            contentBinding.clearButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both paging callbacks reuse searchedKey, the term of the last submitted search,
                // not the current box text.
                page = 1;
                // Paging reuses the term last submitted, not whatever text is in the box now.
                requestArticles(searchedKey);
            }

            @Override
            public void onLoadMore() {
                // Page is incremented before the request; onError steps it back so the next
                // load-more asks for the same page again.
                page++;
                requestArticles(searchedKey);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setAdapter(adapter);
        // Pull-to-refresh is turned off on the list, so the pull-down gesture does not call
        // onRefresh.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
    }

    /**
     * 从后台请求文章列表
     */
    private void requestArticles(String tag) {
        // Captures the serial of the search that started this request, for the staleness checks in
        // onNext and onError.
        final int serial = searchSerial;
        // Asks for article results for the tag, 20 per page. The work runs on the io scheduler and
        // the results arrive on the main thread.
        addSubscription(ApiClient.getApiService()
                .search("article", tag, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArticleBean>() {
                    @Override
                    public void onCompleted() {
                        // Unlike onNext and onError, this runs without the serial check, so
                        // loading is hidden even for stale requests.
                        hideLoading();
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if (serial != searchSerial) {
                            return;
                        }
                        contentBinding.recyclerView.refreshComplete();
                        // Undoes the page++ from onLoadMore, for example page 3 failing goes back
                        // to 2, so a retry asks for page 3 again. Page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(ArticleBean articleBean) {
                        if (serial != searchSerial) {
                            return;
                        }
                        // The first page logs the result page view with the server's total count.
                        // Later pages that are empty or missing stop further loading and skip the
                        // list update.
                        if (page == 1) {
                            logPageView(true, articleBean.getTotal());//文章搜索结果页浏览事件（搜索后）
                        } else {
                            if (articleBean == null || articleBean.getData() == null || articleBean.getData().size() == 0) {
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            }
                        }
                        showArticles(articleBean.getData());
                    }
                }));
    }

    /**
     * 显示文章数据列表
     */
    private void showArticles(List<ArticleBean.DataBean> articles) {
        // Any exception while updating the adapter is only logged, so a bad page does not end the
        // screen.
        try {
            if (page == 1) {
                adapter.setNewData(articles);
            } else {
                adapter.addData(articles);
            }
            contentBinding.recyclerView.refreshComplete();
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }

    /**
     * 设置返回按钮
     */
    @Override
    protected void setupBackButton(LinearLayout backBtn) {
        // The base activity's back button is hidden; the cancel button closes the screen instead.
        backBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onRetry() {
        super.onRetry();

        // After the base retry, the content view is shown again.
        showContent();
    }

    /**
     * 带搜索关键词的跳转
     */
    public static void startWithKeywords(Context context, String keywords, AliyunLogBean logBean) {
        Intent intent = new Intent(context, SearchTagFindActivity.class);
        intent.putExtra("keywords", keywords);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * 带hit的跳转
     */
    public static void startWithHitText(Context context, String hitText, AliyunLogBean logBean) {
        Intent intent = new Intent(context, SearchTagFindActivity.class);
        intent.putExtra("hitText", hitText);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    //事件监听
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_button://返回
                    // The cancel tap is logged before the screen is closed.
                    AnalyticsUtils.AliyunLogger.addClickData(secondLogBean, logBean, "20190610|46", new AliParBean().setE_key("search_article_cancel"));
                    finishSelf();
                    break;
                case R.id.clear_button://清空搜索框
                    // Setting empty text fires the text watcher, which hides the clear button and
                    // the list and shows the hot keywords.
                    contentBinding.searchEdit.setText("");
                    contentBinding.searchEdit.setFocusable(true);
                    contentBinding.searchEdit.setFocusableInTouchMode(true);
                    contentBinding.searchEdit.requestFocus();
                    KeyboardUtils.showSoftInput(SearchTagFindActivity.this, contentBinding.searchEdit);//打开软键盘
                    break;
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume calls go to two analytics libraries under the same page name;
        // onPause ends both.
        MobclickAgent.onPageStart("文章列表页--搜索");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "文章列表页--搜索");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文章列表页--搜索");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "文章列表页--搜索");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears and drops the adapter; the null check keeps this from failing if initialisation
        // never created it.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }
}
