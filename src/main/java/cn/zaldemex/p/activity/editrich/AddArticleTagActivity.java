/*
 * Lets the user pick up to five tags for an article carried in a SendArticleBean, then publishes
 * it or saves an edit through ArticleTagPresenter. onCreate reads the intent extras, wires the
 * views, asks the presenter for hot tags and, for type 4, restores tags from the bean. Typing in
 * the search box swaps the hot-tag area for a paged search list driven by the presenter's page
 * counter. Picks from either list go through addTag into the shared selectedTags list, and
 * refreshTagViews redraws the selected flow, the counter and the submit button. The submit button
 * only has a listener while at least one tag is selected.
 */
package cn.zaldemex.p.activity.editrich;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.core.adapter.search.HotTagAdapter;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AddArticleBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SendArticleBean;
import cn.zaldemex.p.callback.OnFollowClickListener;
import cn.zaldemex.p.callback.view.ArticleTagView;
import cn.zaldemex.p.databinding.ArticleTagBinding;
import cn.zaldemex.p.model.CommentSender;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.presenter.ArticleTagPresenter;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ToastUtils;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 发文章选择话题
 */
public class AddArticleTagActivity extends BaseLoadActivity<ArticleTagBinding> implements ArticleTagView {
    /**
     * Created in onCreate after initView; the listeners that use it only fire on later user input.
     * selectedTags below stays null until the first pick or restore, and the selected
     * TagFlowLayout is bound to that same list instance.
     */
    private ArticleTagPresenter presenter; //Presenter类
    //文章发送需要的bean
    private SendArticleBean sendArticleBean;
    //搜索标签的adapter
    private HotTagAdapter tagAdapter;
    //已经选择的标签
    private List<cn.zaldemex.p.bean.newbean.HotTagKeyWords> selectedTags;
    //用户输入的搜索内容
    private String keywords;
    /**
     * Shared by the clear button and the commit button. The commit button only gets it from
     * refreshTagViews while tags are selected, so a click here always starts with at least one
     * tag.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_add_tag_commit) {
                KeyboardUtils.hideSoftInput(AddArticleTagActivity.this);
                submitArticle();
            } else if (viewId == R.id.iv_clearEdt) {
                contentBinding.searchRecyclerView.setVisibility(View.GONE);
                contentBinding.hotTagLayout.setVisibility(View.VISIBLE);
                contentBinding.ivClearEdt.setVisibility(View.GONE);
                // Clearing the text also fires the TextWatcher, whose empty-text branch repeats
                // the visibility changes above.
                contentBinding.etSearch.setText("");
                contentBinding.etSearch.setFocusable(true);
                contentBinding.etSearch.setFocusableInTouchMode(true);
                contentBinding.etSearch.requestFocus();
                KeyboardUtils.showSoftInput(AddArticleTagActivity.this, contentBinding.etSearch);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_article_tag);
        setImmersionBar();
        setTitle("添加标签");
        showContent();
        // Must run before restoreSelectedTags, which needs sendArticleBean.
        readIntentExtras();
        initView();
        presenter = new ArticleTagPresenter(this);
        presenter.loadHotTags();
        // Runs after initView because refreshTagViews writes to the bound tag views.
        restoreSelectedTags();
    }

    private void restoreSelectedTags() {
        try {
            // Only type 4, which submitArticle sends through editArticle, restores tags. They
            // arrive as a JSON array of HotTagKeyWords held in the bean's tagsId field.
            if (sendArticleBean != null && sendArticleBean.getType() == 4) {
                String tagIds = sendArticleBean.getTagsId();
                if (!TextUtils.isEmpty(tagIds)) {
                    Gson gson = new Gson();
                    selectedTags = gson.fromJson(
                            tagIds, new TypeToken<List<cn.zaldemex.p.bean.newbean.HotTagKeyWords>>() {
                            }.getType());
                }
                if (selectedTags != null && selectedTags.size() > 0) {
                    refreshTagViews();
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged; selectedTags stays null and the screen opens with no
            // tags.
            LogUtils.error(e.getMessage());
        }

    }

    @Override
    public void onRequestError(Subscription subscription) {
        // Only drops the failed request's subscription; no message is shown and the loading state
        // is left as it is.
        removeSubscription(subscription);
    }

    @Override
    public void onNoData() {

    }

    @Override
    public void onLoadComplete() {
        contentBinding.searchRecyclerView.noMoreLoading();
    }

    private void readIntentExtras() {
        sendArticleBean = (SendArticleBean) getIntent().getSerializableExtra("SendArticleBean");
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        // The page id is set before init so the logger picks it up; logBean and secondLogBean are
        // inherited fields.
        secondLogBean.setPage_id("edit_article_release");
        AnalyticsUtils.AliyunLogger.init(secondLogBean, logBean);
    }

    /**
     * Types 1 to 3 publish, passing more fields as the number rises: type 2 adds the top list id,
     * and type 3 adds the goods id and the user's answers. Type 4 edits the existing article by
     * mid, and any other type sends nothing.
     */
    private void submitArticle() {
        if (sendArticleBean == null) {
            return;
        }
        String tagIds = getTags();
        // getTags returns "" when nothing is selected, so nothing is sent.
        if (TextUtils.isEmpty(tagIds)) {
            return;
        }
        switch (sendArticleBean.getType()) {
            case 1:
                presenter.publishArticle(null, null, null, null, null, sendArticleBean.getDetails(), sendArticleBean.getTitle(), sendArticleBean.getTitleImageSrc(), tagIds, 1);
                break;
            case 2:
                presenter.publishArticle(sendArticleBean.getTopListId(), null, null, null, null, sendArticleBean.getDetails(), sendArticleBean.getTitle(),
                        sendArticleBean.getTitleImageSrc(), tagIds, 2);
                break;
            case 3:
                presenter.publishArticle(sendArticleBean.getApplyGoodsId(), sendArticleBean.getWork(), sendArticleBean.getSkin(), sendArticleBean.getLikeBrand(),
                        sendArticleBean.getUserAnswer(), sendArticleBean.getDetails(), sendArticleBean.getTitle(), sendArticleBean.getTitleImageSrc(), tagIds, 3);
                break;
            case 4:
                presenter.editArticle(sendArticleBean.getMid(), sendArticleBean.getDetails(), sendArticleBean.getTitle(), sendArticleBean.getTitleImageSrc(), tagIds);
                break;
        }
    }

    @Override
    public void onArticleSaved(AddArticleBean.ResultBean resultBean) {
        // Hides the loading state before the CommentSender callbacks run.
        hideLoading();
        //文章发布成功
        new CommentSender().send(new CommentSender.CommentSendCallback() {
            @Override
            public void onPrepare() {
                // 编辑已有文章时保留草稿缓存
                if (sendArticleBean == null || 4 != sendArticleBean.getType()) {
                    CacheManager.get(App.getAppContext()).remove("RichEditCache");
                }
            }

            @Override
            public void onFinish() {
                // With an empty mid nothing further happens and this screen stays open.
                if (!TextUtils.isEmpty(resultBean.getMid())) {

                    AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610_326", new AliParBean()
                                    .setE_key("edit_article_release_btn").setE_id(resultBean.getMid()),
                            "article_detail", new AliParBean().setArticlemid(resultBean.getMid()));
                    clearDraft();
                    // Posts an empty message under code 42 to RxBus subscribers.
                    RxBus.getInstance().post(42, new RxBusBaseMessage());
                    // The public checkbox is read at this point, so the latest toggle is what gets
                    // passed to the detail screen.
                    boolean isPublic = contentBinding.cbPublic.isChecked();
                    ArticleDetailNewActivity.start(AddArticleTagActivity.this, resultBean.getMid(), isPublic, secondLogBean);
                    // Finishes after starting the detail screen, so Back does not return to the
                    // tag picker.
                    finish();
                }
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                removeSubscription(subscription);
            }
        });

    }

    /**
     * 清除文章草稿：RichEditActivity 把草稿存在 CacheManager 的 "RichEditCache" 下；编辑已有文章时保留
     */
    private void clearDraft() {
        if (sendArticleBean == null || 4 != sendArticleBean.getType()) {
            CacheManager.get(App.getAppContext()).remove("RichEditCache");
        }
    }

    @Override
    public void onRequestDone() {
        hideLoading();
    }

    /**
     * 返回选中的tags
     */
    private String getTags() {
        // Joins the selected ids with commas; for ids 3, 8 and 15 it returns "3,8,15". A single
        // tag takes its own branch, which gives the same result as the loop. A null or empty list
        // returns "".
        if (selectedTags != null && selectedTags.size() > 0) {
            StringBuilder tags = new StringBuilder();
            if (selectedTags.size() == 1) {
                tags = new StringBuilder(String.valueOf(selectedTags.get(0).getId()));
            } else {
                for (int i = 0; i < selectedTags.size(); i++) {
                    // The last id gets no trailing comma.
                    if (i == selectedTags.size() - 1) {
                        tags.append(selectedTags.get(i).getId());
                    } else {
                        tags.append(selectedTags.get(i).getId());
                        tags.append(",");
                    }
                }
            }
            return tags.toString();
        }
        return "";
    }

    @Override
    public void onSearchResult(List<cn.zaldemex.p.bean.newbean.HotTagKeyWords> tags) {
        if (tagAdapter != null) {
            // Page 1 replaces the list and later pages append to it. tagAdapter is set in
            // initView, before any search can run.
            if (presenter.getPage() == 1) {
                tagAdapter.clear();
            }
            tagAdapter.addAll(tags);
            tagAdapter.notifyDataSetChanged();
            contentBinding.searchRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onHotTagsLoaded(List<cn.zaldemex.p.bean.newbean.HotTagKeyWords> change) {
        // A null or empty list hides the hot-tag flow. Type 2 renders plain text tags, and
        // clicking one adds that tag.
        if (change != null && change.size() > 0) {
            contentBinding.hotTagFlow.setVisibility(View.VISIBLE);
            bindTagFlow(contentBinding.hotTagFlow, change, 2);
        } else {
            contentBinding.hotTagFlow.setVisibility(View.GONE);
        }
    }

    private void initView() {
        initTagList();
        contentBinding.ivClearEdt.setOnClickListener(clickListener);
        contentBinding.publicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = contentBinding.cbPublic.isChecked();
                contentBinding.cbPublic.setChecked(!isChecked);
                // The value comes from the state before the toggle: a box that was checked logs 1,
                // one that was unchecked logs 2.
                int selectType = 2;
                if (isChecked) {
                    selectType = 1;
                }
                AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610_327", new AliParBean()
                        .setE_key("edit_article_friend_btn").setSelect_type(selectType));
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
                // The text is trimmed, so input made only of spaces takes the empty branch.
                keywords = contentBinding.etSearch.getText().toString().trim();
                if (keywords.length() > 0) {
                    contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
                    contentBinding.hotTagLayout.setVisibility(View.GONE);
                    contentBinding.searchRecyclerView.setVisibility(View.VISIBLE);
                    // Resetting to page 1 before the search makes onSearchResult clear the old
                    // results instead of appending. Each text change fires a new search.
                    presenter.setPage(1);
                    contentBinding.searchRecyclerView.reset();
                    presenter.searchTags(keywords);
                } else {
                    contentBinding.searchRecyclerView.setVisibility(View.GONE);
                    contentBinding.hotTagLayout.setVisibility(View.VISIBLE);
                    contentBinding.ivClearEdt.setVisibility(View.GONE);
                }

            }
        });

    }

    private void initTagList() {
        tagAdapter = new HotTagAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.searchRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so onRefresh stays empty and only load-more drives paging.
        contentBinding.searchRecyclerView.setPullRefreshEnabled(false);
        contentBinding.searchRecyclerView.setAdapter(tagAdapter);
        contentBinding.searchRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Moves the page on by one before searching the same keywords. For example, page 1
                // becomes 2, and onSearchResult then appends the new results.
                int currentPage = presenter.getPage() + 1;
                presenter.setPage(currentPage);
                presenter.searchTags(keywords);
            }
        });
        tagAdapter.setOnItemClickListener(new OnFollowClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                onTagSelected((cn.zaldemex.p.bean.newbean.HotTagKeyWords) object, position);
            }

            public void onTagSelected(cn.zaldemex.p.bean.newbean.HotTagKeyWords hotTagKeyWords, int position) {
                if (hotTagKeyWords != null) {
                    if (selectedTags == null) {
                        selectedTags = new ArrayList<>();
                    }
                    // Up to four selected tags still allows one more, giving five. At five the
                    // toast shows and nothing is added, but the views below are still reset.
                    if (selectedTags.size() <= 4) {
                        addTag(hotTagKeyWords);
                    } else {
                        ToastUtils.showShortToast("最多只能添加5个哦~");
                    }
                    refreshTagViews();
                    contentBinding.etSearch.setText("");
                    contentBinding.searchRecyclerView.setVisibility(View.GONE);
                    contentBinding.hotTagLayout.setVisibility(View.VISIBLE);
                    contentBinding.ivClearEdt.setVisibility(View.GONE);
                    // Empties the search adapter only if the presenter is still on page 1.
                    refreshSearchList();
                }
            }
        });

    }

    /**
     * Only callers that have already created the list reach the add.
     */
    private void addTag(cn.zaldemex.p.bean.newbean.HotTagKeyWords hotTagKeyWords) {
        if (selectedTags == null) {
            return;
        }
        //后台统计
        AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610_328",
                new AliParBean().setE_key("edit_article_tag_btn").setE_id(hotTagKeyWords.getId()).setSelect_type(1));
        if (selectedTags.size() > 0) {
            boolean isExist = false;
            for (cn.zaldemex.p.bean.newbean.HotTagKeyWords tagKeyWord : selectedTags) {
                String name = tagKeyWord.getName();
                // Duplicates are matched by name, not id. If "A" is already selected, picking
                // another "A" does nothing. Entries with an empty name never match.
                if (!TextUtils.isEmpty(name) && name.equals(hotTagKeyWords.getName())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                selectedTags.add(hotTagKeyWords);
            }
        } else {
            selectedTags.add(hotTagKeyWords);
        }

    }

    private void refreshTagViews() {
        if (selectedTags != null) {
            //设置tag数量
            contentBinding.tvTagCount.setText(MessageFormat.format("{0}/5", selectedTags.size()));
            if (selectedTags.size() == 5) {
                contentBinding.tvTagCount.setTextColor(ResourceUtils.getColor(R.color.color_red_tip_num));
            } else {
                contentBinding.tvTagCount.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
            }
            TagAdapter adapter = contentBinding.selectedTagFlow.getAdapter();
            // The flow is bound once to the current selectedTags instance, so later adds and
            // removes on that same list only need notifyDataChanged.
            if (adapter == null) {
                bindTagFlow(contentBinding.selectedTagFlow, selectedTags, 3);
            } else {
                adapter.notifyDataChanged();
            }
        }
        // With no tags, the submit button is deselected and its listener is removed, so it cannot
        // submit.
        if (selectedTags == null || selectedTags.size() == 0) {
            contentBinding.selectedTagLayout.setVisibility(View.GONE);
            contentBinding.tvAddTagCommit.setSelected(false);
            contentBinding.tvAddTagCommit.setOnClickListener(null);
        } else {
            contentBinding.selectedTagLayout.setVisibility(View.VISIBLE);
            contentBinding.tvAddTagCommit.setSelected(true);
            contentBinding.tvAddTagCommit.setOnClickListener(clickListener);
        }
    }

    /**
     * tagType:2搜索结果 3已选择的
     */
    private void bindTagFlow(TagFlowLayout tagFlow, final List<cn.zaldemex.p.bean.newbean.HotTagKeyWords> tags, final int tagType) {
        // For type 3 the tags list is selectedTags itself, so a click position indexes the
        // selection directly.
        tagFlow.setAdapter(new TagAdapter<cn.zaldemex.p.bean.newbean.HotTagKeyWords>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, cn.zaldemex.p.bean.newbean.HotTagKeyWords tag) {
                if (tagType == 3) {//已选择的tag
                    RelativeLayout tagLayout = (RelativeLayout) View.inflate(AddArticleTagActivity.this, R.layout.item_add_tag_selected, null);
                    TextView tvTag = (TextView) tagLayout.findViewById(R.id.tv_tag_name);
                    tvTag.setText(tag.getName());
                    return tagLayout;
                } else {
                    TextView tvTag = createTagView();
                    tvTag.setText(tag.getName());
                    return tvTag;
                }
            }
        });
        tagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Hot tags are added only while fewer than five are selected. At five the click
                // makes no change and shows no toast.
                if (tagType != 3) {
                    if (selectedTags == null) {
                        selectedTags = new ArrayList<>();
                    }

                    if (selectedTags.size() <= 4) {
                        addTag(tags.get(position));
                    }
                    refreshTagViews();
                } else {//删除已选择的tag
                    if (selectedTags != null) {
                        if (tags != null && position < tags.size()) {
                            cn.zaldemex.p.bean.newbean.HotTagKeyWords tagKeyWords = tags.get(position);
                            AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610_328",
                                    new AliParBean().setE_key("edit_article_tag_btn").setE_id(tagKeyWords.getId()).setSelect_type(2));

                        }
                        // Removes by position from selectedTags, the same list the logged id was
                        // read from.
                        selectedTags.remove(position);
                        refreshTagViews();
                    }
                }
                // Returning true consumes the click.
                return true;
            }
        });
    }

    private TextView createTagView() {
        // Margins are set on the params object after it is attached, and they take effect because
        // it is the same instance. The margin is 5dp converted to pixels, and the text size is in
        // sp.
        TextView tvTag = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTag.setLayoutParams(layoutParams);
        tvTag.setTextSize(13);
        tvTag.setMaxLines(1);
        int padding = ScreenUtils.dip2px(this, 5);
        tvTag.setTextColor(ResourceUtils.getColor(R.color.color_search_pra));
        tvTag.setBackgroundResource(R.drawable.shape_search_pra_tag);
        tvTag.setGravity(Gravity.CENTER);
        layoutParams.setMargins(padding, padding, padding, padding);
        return tvTag;
    }

    @Override
    public void onTagListRefreshed() {
        // Clears on page 1 but adds no items; the body is the same as refreshSearchList.
        if (tagAdapter != null) {
            if (presenter.getPage() == 1) {
                tagAdapter.clear();
            }
            tagAdapter.notifyDataSetChanged();
            contentBinding.searchRecyclerView.refreshComplete();
        }
    }

    @Override
    public void refreshSearchList() {
        if (tagAdapter != null) {
            if (presenter.getPage() == 1) {
                tagAdapter.clear();
            }
            tagAdapter.notifyDataSetChanged();
            contentBinding.searchRecyclerView.refreshComplete();
        }
    }

    /**
     * The extra keys must match the ones read in readIntentExtras.
     */
    public static void start(Context context, SendArticleBean sendArticleBean, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, AddArticleTagActivity.class);
        intent.putExtra("SendArticleBean", sendArticleBean);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(intent);
    }
}
