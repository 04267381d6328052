/*
 * Runs a topic search screen: the search text, taken first from the launching intent and then from
 * each edit of the input field, drives paged requests of 20 results that fill a vertical list.
 * Each request captures the page and the text it was sent for. Its response is dropped if either
 * has changed by the time it arrives, so only the latest query reaches the adapter. Page 1
 * replaces the list and logs the search and the page view; later pages append, and an empty later
 * page ends loading. Clear and cancel buttons and the focus and editor listeners manage the
 * keyboard and log search, jump and close events.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivitySearchCompositionBinding;
import cn.zaldemex.p.activity.practice.TopicDetailNewActivity;
import cn.zaldemex.app.adapter.TopicListAdapter2;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.ArticleBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.SafeClickListener;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 功能描述：话题搜索
 */
public class SearchTopListActivity extends BaseLoadActivity<ActivitySearchCompositionBinding> {

    /**
     * Adapter for the result list; it is built in setupSearchBar, so that must run before
     * setupRecyclerView attaches it.
     */
    private TopicListAdapter2 topicAdapter;
    /**
     * 1-based page of the current request; reset to 1 for a new search, raised by load-more, and
     * stepped back when a request fails.
     */
    private int page = 1;
    /**
     * Current search text; it can be null after reading an intent without the extra, which the
     * TextUtils checks accept, and afterTextChanged always sets it to trimmed, non-null text.
     */
    private String keywords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_compostion);
        setImmersionBar();
        // Extras must be read before initView, which copies keywords into the search field.
        readIntentExtras();
        initView();

        // setupRecyclerView attaches topicAdapter, which initView creates, so this call must come
        // after initView.
        setupRecyclerView();
        // With initial text a request is sent and its onCompleted shows content; without one
        // nothing is requested, so only the page view is logged here and content is shown
        // directly.
        if (!TextUtils.isEmpty(keywords)) {
            requestTopics(keywords);
        } else {
            trackPageAndLoad(false);
            showContent();
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            keywords = getIntent().getStringExtra("keywords");
            logBean  = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        // The page tag is set to the initial keywords, so events logged before any search carry
        // it.
        secondLogBean.setPage_id("topic_search").setPage_par(new AliParBean().setTag(keywords));
    }

    private void initView() {
        // setupSearchBar sets the initial text before the TextWatcher below is added, so that
        // setText does not fire afterTextChanged and send a second request beside the one in
        // onCreate.
        setupSearchBar();
        contentBinding.ivClearEdt.setOnClickListener(clickListener);
        contentBinding.tvSearchTitleCancel.setOnClickListener(clickListener);
        contentBinding.etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                KeyboardUtils.hideSoftInput(SearchTopListActivity.this);
            }
        });
        // Returning false leaves the search key to default handling; searching itself is driven by
        // text changes, not by this key.
        contentBinding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(SearchTopListActivity.this);
            }
            return false;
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
                // Every edit starts a new search from page 1; e.g. typing 'ab' sends one request
                // for 'a' and one for 'ab', and the check in onNext discards the 'a' response if
                // it arrives after the 'ab' request was sent.
                keywords = contentBinding.etSearch.getText().toString().trim();
                if (keywords.length() > 0) {
                    page = 1;
                    contentBinding.xrvList.reset();
                    requestTopics(contentBinding.etSearch.getText().toString().trim());
                    contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
                    contentBinding.xrvList.setVisibility(View.VISIBLE);
                } else {
                    // Empty text logs the search event with an empty tag and hides the list
                    // instead of sending a request.
                    secondLogBean.setPage_par(new AliParBean().setTag(""));
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|49", new AliParBean().setE_key("search_topic"));
                    contentBinding.ivClearEdt.setVisibility(View.GONE);
                    contentBinding.xrvList.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupSearchBar() {

        contentBinding.ivSearch.setImageResource(R.drawable.search_more_origin_gray);
        contentBinding.etSearch.setHint("搜索话题");
        topicAdapter = new TopicListAdapter2();
        // A click logs a jump to topic detail with the item position and ids, then opens the
        // detail screen for the clicked topic's mid.
        topicAdapter.setOnItemClickListener((bean, position) -> {
            AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610|51", new AliParBean().setE_key("search_list_topic").setE_index(position).setE_id(bean.getId()), "topic_detail", new AliParBean().setTopicmid(bean.getMid()));
            TopicDetailNewActivity.start(this, bean.getMid(), secondLogBean);
        });

        if (!TextUtils.isEmpty(keywords)) {
            contentBinding.etSearch.setText(keywords);
            contentBinding.etSearch.setSelection(keywords.length());
            // 清空editText后再获取焦点，光标就到最前面了，要手动setSelection();
            contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Sets the page tag from the current keywords, or an empty tag when there are none; the search
     * event is logged only when loadData is true, the page view every time.
     */
    private void trackPageAndLoad(boolean loadData) {
        if (TextUtils.isEmpty(keywords)) {
            secondLogBean.setPage_par(new AliParBean().setTag(""));
        } else {
            secondLogBean.setPage_par(new AliParBean().setTag(keywords));
        }
        if (loadData) {
            AliyunLogger.logEvent(secondLogBean, logBean, "20190610|49", new AliParBean().setE_key("search_topic"));
        }
        AliyunLogger.logPageView(secondLogBean,logBean);
    }
    private void setupRecyclerView() {
        contentBinding.xrvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                contentBinding.xrvList.reset();
                requestTopics(keywords);
            }

            @Override
            public void onLoadMore() {
                page += 1;
                requestTopics(keywords);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xrvList.setLayoutManager(linearLayoutManager);
        contentBinding.xrvList.setAdapter(topicAdapter);
        // Pull refresh is off, so after the first load new pages come only from load-more.
        contentBinding.xrvList.setPullRefreshEnabled(false);
    }

    private void requestTopics(String keywords) {
        // Page at send time, compared in onNext with the current page to detect stale responses.
        final int requestPage = page;
        // Requests 20 results per page on an IO thread and handles them on the main thread.
        addSubscription(ApiClient.getApiService().searchArticles("lists2", keywords, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        contentBinding.xrvList.refreshComplete();
                        // Undoes the load-more increment so the next load-more asks for the same
                        // page again; page 1 stays at 1.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onNext(Object data) {
                        // A response for a page or text that is no longer current is dropped.
                        if (requestPage != page || !TextUtils.equals(keywords, SearchTopListActivity.this.keywords)) {
                            return;
                        }
                        applyArticles((ArticleBean)data);
                    }

                    public void applyArticles(ArticleBean bean){
                        // page equals requestPage here because of the check in onNext.
                        if (page == 1) {
                            trackPageAndLoad(true);
                            // An empty first page hides the list, while the search event and page
                            // view are still logged above.
                            if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
                                contentBinding.xrvList.setVisibility(View.GONE);
                                return;
                            } else {
                                contentBinding.xrvList.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty later page ends load-more and leaves the items already
                            // shown.
                            if (bean == null || bean.getData() == null || bean.getData().size() == 0) {
                                contentBinding.xrvList.noMoreLoading();
                                return;
                            }
                        }
                        showTopics(bean.getData());
                    }
                }));
    }

    private void showTopics(List<ArticleBean.DataBean>list) {
        // Page 1 replaces the adapter items and later pages append; an exception here is only
        // logged.
        try {
            if (page == 1)
                topicAdapter.clear();
            topicAdapter.addAll(list);
            topicAdapter.notifyDataSetChanged();
            contentBinding.xrvList.refreshComplete();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }


    // click listener for the clear and cancel buttons
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_clearEdt: // 清空EditText
                    // Setting empty text fires the empty branch of afterTextChanged, which logs
                    // and hides the list; focus and the keyboard are then given back to the field.
                    contentBinding.etSearch.setText("");
                    contentBinding.etSearch.setFocusable(true);
                    contentBinding.etSearch.setFocusableInTouchMode(true);
                    contentBinding.etSearch.requestFocus();
                    KeyboardUtils.showSoftInput(SearchTopListActivity.this, contentBinding.etSearch);
                    break;
                case R.id.tv_search_title_cancel: // 取消
                    // The close event is logged before the screen finishes.
                    AliyunLogger.logCloseEvent(secondLogBean, logBean, "20190610|50", new AliParBean().setE_key("search_topic_cancel"));
                    finishSelf();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Header返回按键隐藏
     *
     * @param layout_back
     */
    @Override
    protected void setupBackButton(LinearLayout layout_back) {
        // With the header back button hidden, the cancel button is this screen's own way out.
        layout_back.setVisibility(View.GONE);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Shows content after the base retry; no new request is sent here.
        showContent();
    }


    /**
     * The extra keys must match those read in readIntentExtras.
     */
    public static void launch(Context context,String keywords, AliyunLogBean bean) {
        Intent intent = new Intent(context, SearchTopListActivity.class);
        intent.putExtra("keywords", keywords);
        intent.putExtra("AliyunLogBean",bean);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed in onPause, so start and end pair up in both analytics
        // services.
        MobclickAgent.onPageStart("话题列表页--搜索");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "话题列表页--搜索");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("话题列表页--搜索");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "话题列表页--搜索");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter's items; topicAdapter is null afterwards.
        if (topicAdapter != null) {
            topicAdapter.clear();
            topicAdapter = null;
        }
    }
}
