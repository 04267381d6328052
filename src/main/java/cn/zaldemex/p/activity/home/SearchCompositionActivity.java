/*
 * Runs an ingredient search screen that reads the search origin and keyword from the launching
 * intent, fills the input box and wires its listeners, and, when a keyword is present, requests
 * the first page of results on an IO thread with delivery on the main thread. Results go into a
 * vertical list whose load-more and item-click handlers receive this activity, so the public
 * fields below are state they share. The origin string picks which named page the two analytics
 * services open on resume and close on pause, and the Aliyun logger records the page with the
 * keyword and a result count.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.SearchAllBean;
import cn.zaldemex.p.view.MlxxLoadMoreView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import app.common.core.activity.home.SearchClickListener;
import app.common.core.activity.home.SearchEditorActionListener;
import app.common.core.activity.home.SearchFocusChangeListener;
import app.common.core.activity.home.SearchItemClickListener;
import app.common.core.activity.home.SearchLoadMoreListener;
import app.common.core.activity.home.SearchResultSubscriber;
import app.common.core.activity.home.SearchSuggestCallback;
import app.common.core.activity.home.SearchTextWatcher;
import app.common.core.adapter.SearchCompositionAdapter;
import app.common.core.databinding.ActivitySearchCompositionBinding;
import app.common.core.http.api.CommentApi;
import app.common.core.helper.SearchCompositionHolder;
import app.common.core.helper.SearchSuggestRequest;
import app.common.core.util.DetailListener;
import app.common.core.util.log.AliyunLogger;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The shared state is kept in public fields so the listener and subscriber objects constructed
 * with this activity can read and update it.
 */
public class SearchCompositionActivity extends BaseLoadActivity<ActivitySearchCompositionBinding> {

    public SearchCompositionAdapter adapter;
    public SearchCompositionHolder holder;

    /**
     * One-based page number for requests; a value of 1 makes results replace the list rather than
     * append to it.
     */
    public int page = 1;

    public String types;
    /**
     * Starts as an empty string but is replaced by the intent extra, which can be null, so checks
     * use TextUtils.isEmpty.
     */
    public String keywords = "";

    /**
     * One listener instance serves both the clear and cancel buttons.
     */
    public DetailListener listener = new SearchClickListener(this);

    /**
     * The three extra keys must match the ones read back in getIntentData.
     */
    public static void start(Context context, String types, String keywords, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, SearchCompositionActivity.class);
        intent.putExtra("types", types);
        intent.putExtra("keywords", keywords);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_compostion);
        showWhiteImmersionBar();
        // Intent data must be read first because initView fills the input from keywords and the
        // log bean is tagged with it.
        getIntentData();
        initView();
        // The list and adapter exist before any request starts, so a delivered result has
        // somewhere to go.
        initRecyclerView();
        if (!TextUtils.isEmpty(keywords)) {
            loadData(keywords);
        } else {
            // With no keyword the page is still logged, with a count of 0 and no search event, and
            // the content view is shown straight away without a request.
            logSearchPage(false, 0);
            showContentView();
        }
    }

    private void initHeader() {
        bindingView.searchIcon.setImageResource(R.drawable.search_more_composition_gray);
        // Suggestions are requested every time the header is set up, whether or not a keyword was
        // passed.
        new SearchSuggestRequest().load(new SearchSuggestCallback(this));

        if (!TextUtils.isEmpty(keywords)) {
            bindingView.searchInput.setText(keywords);
            bindingView.clearButton.setVisibility(View.VISIBLE);
        }
    }


    private void getIntentData() {
        if (getIntent() != null) {
            types = getIntent().getStringExtra("types");
            keywords = getIntent().getStringExtra("keywords");
            logBeforeBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");

        }
        // The page is tagged with the keyword as read from the intent, which may be null at this
        // point.
        logThisBean.setPage_id("ingredient_search").setPage_par(new AliParBean().setTag(keywords));
    }

    private void initView() {
        initHeader();
        bindingView.clearButton.setOnClickListener(listener);
        bindingView.cancelButton.setOnClickListener(listener);
        bindingView.searchInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        bindingView.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        bindingView.searchInput.addTextChangedListener(new SearchTextWatcher(this));

    }


    private void loadData(String key) {
        // Requests the current page with a fixed size of 20 and registers the subscription through
        // addSubscription.
        addSubscription(CommentApi.getInstance().searchComposition(key, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchResultSubscriber(this))
        );
    }


    private void initRecyclerView() {
        adapter = new SearchCompositionAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        bindingView.resultList.setLoadingMoreView(new MlxxLoadMoreView(this));
        bindingView.resultList.setLayoutManager(layoutManager);
        bindingView.resultList.setAdapter(adapter);
        bindingView.resultList.setOnLoadMoreListener(new SearchLoadMoreListener(this));
        bindingView.resultList.setOnItemClickListener(new SearchItemClickListener(this));
    }


    private void showSearchResult(List<SearchAllBean> list) {
        // For example, page 1 replaces the list with the first 20 rows; page 2 appends the next
        // rows and ends the load-more footer, which is only needed on appended pages.
        if (page == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
            bindingView.resultList.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        showContentView();
    }

    @Override
    public void setTitleBar(LinearLayout titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the holder reference and clears the adapter so neither outlives the activity.
        if (holder != null) holder = null;
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Map the search origin to its analytics page name
        int type = -1;
        // The switch reads types directly; any value not listed leaves type at -1, so no named
        // page is started and only MobclickAgent.onResume runs.
        switch (types) {
            case "composition":
                type = 0;
                break;
            case "lists":
                type = 1;
                break;
            case "find":
                type = 2;
                break;
            case "userpart":
                type = 3;
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                MobclickAgent.onPageStart("成分列表页--搜索");
                StatService.onPageStart(this, "成分列表页--搜索");
                break;
            case 1:
                MobclickAgent.onPageStart("话题列表页--搜索");
                StatService.onPageStart(this, "话题列表页--搜索");
                break;
            case 2:
                MobclickAgent.onPageStart("文章列表页--搜索");
                StatService.onPageStart(this, "文章列表页--搜索");
                break;
            case 3:
                MobclickAgent.onPageStart("心得列表页--搜索");
                StatService.onPageStart(this, "心得列表页--搜索");
                break;
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        int type = -1;
        // Uses the same mapping and page names as onResume, so each page started there is ended
        // here under the identical name.
        switch (types) {
            case "composition":
                type = 0;
                break;
            case "lists":
                type = 1;
                break;
            case "find":
                type = 2;
                break;
            case "userpart":
                type = 3;
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                MobclickAgent.onPageEnd("成分列表页--搜索");
                StatService.onPageEnd(this, "成分列表页--搜索");
                break;
            case 1:
                MobclickAgent.onPageEnd("话题列表页--搜索");
                StatService.onPageEnd(this, "话题列表页--搜索");
                break;
            case 2:
                MobclickAgent.onPageEnd("文章列表页--搜索");
                StatService.onPageEnd(this, "文章列表页--搜索");
                break;
            case 3:
                MobclickAgent.onPageEnd("心得列表页--搜索");
                StatService.onPageEnd(this, "心得列表页--搜索");
                break;
        }
        MobclickAgent.onPause(this);
    }


    private void logSearchPage(boolean isResult, int nums) {
        // A null or empty keyword is logged as an empty tag, so the page parameters always carry a
        // string tag together with the result count.
        if (TextUtils.isEmpty(keywords)) {
            logThisBean.setPage_par(new AliParBean().setTag("").setSearch_num(nums));
        } else {
            logThisBean.setPage_par(new AliParBean().setTag(keywords).setSearch_num(nums));
        }
        if (isResult) {
            // The search event, with a fixed event code and key, is sent only for result pages,
            // while the page log below is sent in both cases.
            AliyunLogger.logEvent(logThisBean, logBeforeBean, "20190610|42", new AliParBean().setE_key("search_ingredient"));
        }
        AliyunLogger.logPage(logThisBean, logBeforeBean);
    }



}
