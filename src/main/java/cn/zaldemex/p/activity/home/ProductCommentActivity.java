/*
 * Drives a screen where the user finds a product to review. On creation it loads a search hint,
 * the filter rules and a recommended product list, and shows five recommendations at a time;
 * "change batch" rotates through the rest. Typing a keyword switches the filter button to a search
 * button, and searches run through the presenter starting at page 1, with load-more advancing the
 * page. Tapping an item asks the presenter whether the user already commented, and
 * onCommentChecked then opens either an update flow (after a confirm dialog) or a new comment with
 * draft. keyWord, ruleId, category, goodsItems and the presenter's page are shared by all these
 * paths.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.DialogInterface;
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
import cn.zaldemex.p.databinding.ActivityProductCommentBinding;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.app.adapter.CommentAdapter;
import cn.zaldemex.p.mvp.view.ProductCommentView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.bean.search.ProductListBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.presenter.CommentSearchPresenter;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.p.popu.CategoryPopup2;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.DialogUtils;

import com.example.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Subscription;

public class ProductCommentActivity extends BaseLoadActivity<ActivityProductCommentBinding> implements View.OnClickListener, ProductCommentView {

    private CommentAdapter adapter;
    /**
     * Filter rules from the presenter. Entries line up by index with filterNames, so a popup
     * position picks both the label and the rule.
     */
    private List<RuleOutGoods> ruleOutGoods;
    private String[] filterNames;

    private CategoryPopup2 filterPopup;
    private CommentSearchPresenter presenter;
    /**
     * Trimmed text of the search box, refreshed on every edit. It is set to null when the box is
     * cleared and is passed unchanged into every search.
     */
    private String keyWord = null;

    /**
     * At most one of ruleId and category is set by a filter choice; both go into every search
     * call.
     */
    private String ruleId;
    private String category;
    /**
     * -1 means no filter is selected; picking the selected index again clears the filter.
     */
    private int selectedFilterIndex = -1;

    /**
     * Stays true until the first search; onRetry uses it to choose between reloading
     * recommendations and repeating the search.
     */
    private boolean firstLoad = true;
    private List<GoodsBean.ItemsBean> goodsItems;
    /**
     * Index of the last recommendation shown. It starts at 4 because items 0 to 4 are the first
     * batch; with 7 items, one shuffle shows 5, 6, 0, 1, 2 and leaves it at 2.
     */
    private int shuffleOffset = 4;

    /**
     * Puts the log bean under the same extra key that initBean reads back.
     */
    public static void start(Context context, AliyunLogBean b) {
        Intent starter = new Intent(context, ProductCommentActivity.class);
        starter.putExtra("AliyunLogBean", b);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_comment);
        setImmersionBar();

        initBean();
        secondLogBean.setPage_id("edit_comment_search")
                .setPage_par(new AliParBean().setTag(TextUtils.isEmpty(keyWord) ? "" : keyWord));
        // The presenter must exist before loadRules, initRecycler's listeners and refreshData, all
        // of which call it.
        presenter = new CommentSearchPresenter(this);
        // Loads init info asynchronously and replaces the search hint only when a non-empty text
        // comes back; the subscription is registered so the base activity can manage it.
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onInitInfo(InitInfo initInfo) {
                if (initInfo != null && !TextUtils.isEmpty(initInfo.getSearComment())) {
                    contentBinding.searchEdit.setHint(initInfo.getSearComment());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }
        });
        // Listeners and the adapter are set up before refreshData, because showRecommendGoods
        // writes into the adapter.
        bindListeners();
        loadRules();
        initRecycler();
        refreshData();
    }

    private void initBean() {
        // getSerializableExtra returns null when the extra is absent, so logBean stays null if the
        // screen was opened without start().
        if (getIntent() != null) {
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
    }

    private void bindListeners() {
        contentBinding.backButton.setOnClickListener(this);
        contentBinding.filterButton.setOnClickListener(this);
        contentBinding.searchButton.setOnClickListener(this);
        contentBinding.clearButton.setOnClickListener(this);
        contentBinding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty keyword only hides the clear button; the filter and search buttons are
                // switched back by clearText, not here.
                keyWord = contentBinding.searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    contentBinding.clearButton.setVisibility(View.GONE);
                } else {
                    contentBinding.clearButton.setVisibility(View.VISIBLE);
                    contentBinding.filterButton.setVisibility(View.GONE);
                    contentBinding.searchButton.setVisibility(View.VISIBLE);
                }
            }
        });

        contentBinding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For the keyboard search action, an empty keyword resets to the recommendations
                // and logs a page view with an empty etag; otherwise the keyboard is hidden and
                // results restart at page 1. Returning false lets the editor's default handling
                // continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(keyWord)) {
                        ToastUtils.showShortToast("搜索关键字不能为空！");
                        keyWord = null;
                        clearText();
                        secondLogBean.setPage_par(new AliParBean().setEtag(""));
                        AliyunLogger.logPageView(secondLogBean, logBean);
                    } else {
                        KeyboardUtils.hideSoftInput(ProductCommentActivity.this);
                        presenter.setPage(1);
                        search();
                    }
                }
                return false;
            }
        });

        contentBinding.changeBatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shuffleRecommend();
            }
        });
    }

    private void loadRules() {
        presenter.loadRuleOutGoods();
    }

    private void initRecycler() {
        adapter = new CommentAdapter();
        // This listener only logs item views with their list position; opening a comment is
        // handled by the listener set further down.
        adapter.setOnLogItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                logGoodsView((GoodsBean.ItemsBean) item, position);
            }

            public void logGoodsView(GoodsBean.ItemsBean itemsBean, int position) {
                AliyunLogger.logClick(secondLogBean, logBean, "20190610|305", new AliParBean().setE_key("edit_comment_search_view").setGoodsid(itemsBean.getId()).setGoodsmid(itemsBean.getMid()).setE_index(position),
                        "goods_detail", new AliParBean().setGoodsid(itemsBean.getId()).setGoodsmid(itemsBean.getMid()));
            }
        });
        adapter.setLogBean(secondLogBean);
        contentBinding.goodsList.setLayoutManager(new LinearLayoutManager(this));
        contentBinding.goodsList.setAdapter(adapter);
        // Pull refresh is disabled and onRefresh does nothing. Load-more stays off until search
        // enables it for page 1, and each load-more bumps the presenter page by one before
        // searching.
        contentBinding.goodsList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                int tmp = presenter.getPage();
                tmp += 1;
                presenter.setPage(tmp);
                search();
            }
        });
        contentBinding.goodsList.setPullRefreshEnabled(false);
        contentBinding.goodsList.setLoadingMoreEnabled(false);
        // Shows loading while the presenter checks for an existing comment. An empty type name
        // falls back to "goods", and the answer arrives in onCommentChecked.
        adapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GoodsBean.ItemsBean item, int position) {
                showLoading();
                presenter.checkComment(ProductCommentActivity.this,
                        TextUtils.isEmpty(item.getTname()) ? "goods" : item.getTname(), item, position);
            }
        });
    }

    private void refreshData() {
        // Marks the screen as being in recommendation mode so a retry reloads recommendations;
        // results come back through showRecommendGoods.
        firstLoad = true;
        presenter.loadRecommendGoods();
    }

    private void shuffleRecommend() {
        // Replaces the list with the next five items, wrapping past the end of goodsItems back to
        // index 0.
        adapter.clear();
        for (int i = 0; i < 5; i++) {
            shuffleOffset++;
            if (shuffleOffset >= goodsItems.size())
                shuffleOffset -= goodsItems.size();
            adapter.add(goodsItems.get(shuffleOffset));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_button) {
            finish();

        } else if (id == R.id.filter_button) {//筛选
            showFilterPopup();

        } else if (id == R.id.search_button) {//搜索
            // Reads the box directly; the text is trimmed the same way as keyWord.
            String keyWords = contentBinding.searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(keyWords)) {
                ToastUtils.showShortToast("搜索关键字不能为空！");
            } else {
                contentBinding.filterButton.setVisibility(View.GONE);
                contentBinding.searchButton.setVisibility(View.VISIBLE);
                presenter.setPage(1);
                search();
            }

        } else if (id == R.id.clear_button) {
            // setText("") fires afterTextChanged, which sets keyWord to an empty string; it is
            // then set to null explicitly before the recommendations come back.
            contentBinding.searchEdit.setText("");// 清空搜索关键字
            keyWord = null;
            clearText();
            contentBinding.searchEdit.setFocusable(true);
            contentBinding.searchEdit.setFocusableInTouchMode(true);
            contentBinding.searchEdit.requestFocus();
            KeyboardUtils.showSoftInput(ProductCommentActivity.this, contentBinding.searchEdit);
        }
    }

    /**
     * Restores recommendation mode: filter button shown, load-more off. With no recommendations it
     * shows the default empty prompt; otherwise it shows the first batch again and resets
     * shuffleOffset to 4 so the next shuffle continues from item 5.
     */
    private void clearText() {
        contentBinding.filterButton.setVisibility(View.VISIBLE);
        contentBinding.searchButton.setVisibility(View.GONE);
        contentBinding.goodsList.setLoadingMoreEnabled(false);
        if (goodsItems == null || goodsItems.size() == 0) {
            showEmpty(false);
        } else {
            adapter.clear();
            shuffleOffset = 4;

            // More than five items shows the batch button and the first five; five or fewer shows
            // all of them and hides the button.
            if (goodsItems.size() > 5) {
                contentBinding.changeBatchButton.setVisibility(View.VISIBLE);
                adapter.addAll(goodsItems.subList(0, 5));
            } else {
                contentBinding.changeBatchButton.setVisibility(View.GONE);
                adapter.addAll(goodsItems);
            }
            adapter.notifyDataSetChanged();
            contentBinding.emptyLayout.setVisibility(View.GONE);
            contentBinding.goodsList.setVisibility(View.VISIBLE);
            contentBinding.recommendHeader.setVisibility(View.VISIBLE);
        }
    }

    private void search() {
        // From here a retry repeats the search instead of reloading recommendations.
        firstLoad = false;
        try {
            // Load-more is enabled only when a new search starts at page 1, so it stays off while
            // recommendations are showing.
            if (presenter.getPage() == 1) {
                contentBinding.goodsList.setLoadingMoreEnabled(true);
            }

            presenter.search("index5", keyWord,  "", category, ruleId, "keywords");
        } catch (Exception e) {
            // Any exception from the search call is logged and not rethrown.
            LogUtils.d("yzh", e.getMessage());
        }
    }

    @Override
    public void showErrorState() {
        showErrorView();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (firstLoad) {
            refreshData();
        } else {
            search();
        }
    }

    @Override
    public void showContentState() {
        showContent();
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        // Hides the recommendation header before showing the empty layout.
        contentBinding.recommendHeader.setVisibility(View.GONE);
        showEmptyState(isEmpty);
    }

    @Override
    public void showRecommendGoods(List<GoodsBean.ItemsBean> goodsItems) {
        // Keeps the full list for shuffleRecommend and clearText. The adapter is appended to here,
        // not cleared, and only the first five items are shown when there are more.
        this.goodsItems = goodsItems;
        if (this.goodsItems.size() > 5) {
            contentBinding.changeBatchButton.setVisibility(View.VISIBLE);
            adapter.addAll(goodsItems.subList(0, 5));
        } else {
            contentBinding.changeBatchButton.setVisibility(View.GONE);
            adapter.addAll(goodsItems);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchResult(ProductListBean t) {
        // Page 1 clears the list and shows the no-result text when nothing comes back. Later pages
        // leave the list as it is and call noMoreLoading on an empty page; for example, an empty
        // page 3 stops load-more and keeps the earlier results.
        contentBinding.recommendHeader.setVisibility(View.GONE);
        if (presenter.getPage() == 1) {
            adapter.clear();

            if (t == null || t.getData() == null || t.getData().getItems() == null || t.getData().getItems().size() <= 0) {
                showEmptyState(true);
                return;
            } else {
                contentBinding.goodsList.setVisibility(View.VISIBLE);
                contentBinding.emptyLayout.setVisibility(View.GONE);
            }
        } else {
            if (t == null || t.getData() == null || t.getData().getItems() == null || t.getData().getItems().size() == 0) {
                contentBinding.goodsList.noMoreLoading();
                return;
            }
        }
        adapter.addAll(t.getData().getItems());
        adapter.notifyDataSetChanged();
        contentBinding.goodsList.refreshComplete();
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void onCommentChecked(boolean isMine, String title, GoodsBean.ItemsBean item, int position) {
        if (isMine) {
            DialogUtils.showConfirmDialog(contentBinding.searchEdit,
                    "你已经评论过了哦～确定要更新评论吗？", "确认", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AliyunLogger.logClick(secondLogBean, logBean, "20190610|304", new AliParBean().setE_key("edit_comment_search_edit").setGoodsid(item.getId()).setGoodsmid(item.getMid()).setE_index(position),
                                    "edit_goods_comment", new AliParBean().setGoodsid(item.getId()).setGoodsmid(item.getMid()));
                            AllCommentActivity.startUpdateActivity(ProductCommentActivity.this,
                                    item.getId(), item.getImageSrc(), item.getTitle(),
                                    item.getAlias(), title, TextUtils.isEmpty(item.getTname()) ? "goods" : item.getTname(), secondLogBean);
                        }
                    });
        } else {
            AliyunLogger.logClick(secondLogBean, logBean, "20190610|304", new AliParBean().setE_key("edit_comment_search_edit").setGoodsid(item.getId()).setGoodsmid(item.getMid()).setE_index(position),
                    "edit_goods_comment", new AliParBean().setGoodsid(item.getId()).setGoodsmid(item.getMid()));
            AllCommentActivity.startCommentActivityWithDraft(this, Integer.valueOf(item.getId()), TextUtils.isEmpty(item.getTname()) ? "goods" : item.getTname(),
                    item.getImageSrc(), item.getTitle(), null, 0, true, item.getMid(), item.getAlias(), title, secondLogBean);
        }
    }

    @Override
    public void showRuleOutGoods(List<RuleOutGoods> data, String[] names) {
        // The filter popup stays unavailable until both the rules and the names are set here.
        ruleOutGoods = data;
        filterNames = names;
    }

    @Override
    public void logSearchTag(String searchStr) {
        // Stores the searched tag in the page parameters and passes the bean to the adapter, so
        // item logs carry the current tag before the page view is logged.
        secondLogBean.setPage_par(new AliParBean().setTag(TextUtils.isEmpty(searchStr) ? "" : searchStr));
        adapter.setLogBean(secondLogBean);
        AliyunLogger.logPageView(secondLogBean,logBean);
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onDestroy() {
        // Releases the adapter, popup and filter data, resets the presenter page to 1, and removes
        // the cached "tags_product_json" entry.
        super.onDestroy();
        adapter = null;
        if (presenter != null) {
            presenter.setPage(1);
        }
        filterPopup = null;
        if(ruleOutGoods != null){
            ruleOutGoods = null;
        }
        CacheManager.get(this).remove("tags_product_json");
        if(filterNames != null){
            filterNames = null;
        }
    }

    private void showEmptyState(boolean isSearchNotResult) {
        contentBinding.goodsList.setVisibility(View.GONE);
        contentBinding.emptyLayout.setVisibility(View.VISIBLE);
        // true shows the no-result text after a search; false shows the prompt used before any
        // search.
        if (isSearchNotResult) {
            contentBinding.emptyText.setText("对不起，没有搜索到你要的结果");
        } else {
            contentBinding.emptyText.setText("试试搜索你用过的产品，告诉修宝\n们你的使用感受呀");
        }
    }

    private void showFilterPopup() {
        // Returns silently until filter rules and names have loaded.
        if (filterNames == null || filterNames.length == 0 || ruleOutGoods == null || ruleOutGoods.size() == 0)
            return;


        if (filterPopup == null) {
            // The popup is built once, with the names available at that moment, and is reused
            // afterwards.
            filterPopup = new CategoryPopup2(this, new CategoryPopup2.CategorySelectListener() {
                @Override
                public void onCategorySelected(int position) {
                    LogUtils.d("yzh", position + "---" + selectedFilterIndex);
                    filterPopup.dismiss();
                    // Choosing the selected position again clears the filter and resets the label.
                    if (selectedFilterIndex == position) {//相同点击，清空
                        filterPopup.setText("分类");
                        selectedFilterIndex = -1;
                        ruleId = null;
                        category = null;
                    } else {
                        selectedFilterIndex = position;
                        filterPopup.setText(filterNames[position]);
                        // Type "1" selects a rule and type "2" a category. Any other type changes
                        // the index and label but leaves ruleId and category as they were.
                        if ("1".equals(ruleOutGoods.get(position).getType())) {
                            ruleId = ruleOutGoods.get(position).getId();
                            category = null;
                        } else if ("2".equals(ruleOutGoods.get(position).getType())) {
                            category = ruleOutGoods.get(position).getId();
                            ruleId = null;
                        }
                    }

                    // Every selection, including clearing, restarts the search at page 1 with the
                    // current keyword, which may be null.
                    presenter.setPage(1);
                    search();
                }
            }, filterNames);
        }

        // Avoids showing the popup a second time while it is already open.
        if (!filterPopup.isShowing()) {
            filterPopup.showAsDropDown(contentBinding.filterAnchor);
        }
    }

    @Override
    protected void setupBackButton(LinearLayout backLayout) {
        // Hides the base class's back layout; this layout has its own back button, wired in
        // bindListeners.
        backLayout.setVisibility(View.GONE);
    }

}
