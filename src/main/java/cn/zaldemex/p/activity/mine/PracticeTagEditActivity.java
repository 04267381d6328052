/*
 * Lets the user move tags between a selected list and a candidate list, with at most 8 tags
 * selected. TagEditPresenter loads both lists and passes them to showTags, which binds each
 * non-empty list to its own TagFlowLayout. A tap sends an add or delete request with the tag's
 * position and id. The presenter then calls onTagAdded, onTagRemoved or a failure callback, and a
 * success moves the tag between the lists locally and refreshes both adapters. If any move
 * succeeded, finish posts an RxBus message with code 43.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.PracticeTagEditBinding;
import cn.zaldemex.p.mvp.view.TagEditView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MenuTagsBean;
import cn.zaldemex.p.bean.newbean.TagListBean;
import cn.zaldemex.p.presenter.TagEditPresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ToastUtils;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 绑定修改标签
 */
public class PracticeTagEditActivity extends BaseLoadActivity<PracticeTagEditBinding> implements TagEditView {

    /**
     * Created in onCreate and used again by onRetry and the tag click listener; it reports back
     * through the TagEditView callbacks in this class.
     */
    private TagEditPresenter tagPresenter;
    /**
     * Both lists come from the server result in showTags and stay null until then, or when the
     * server sends null. onTagAdded and onTagRemoved change them in place, and each
     * TagFlowLayout's adapter is built over one of them.
     */
    private List<TagListBean> selectedTags = null;
    private List<TagListBean> candidateTags = null;
    /**
     * This is true when no add or remove request is pending. A tag tap clears it, and it is set
     * again when the request succeeds or fails. So only one runs at a time.
     */
    private boolean canToggleTag = true;
    /**
     * Set once any add or remove succeeds; finish reads it to decide whether to post the RxBus
     * message.
     */
    private boolean tagsChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_tag_edit);
        setImmersionBar();
        setTitle("");
        if (getIntent() != null) {
            // The bean is the one put in by start(); a launch without that extra reads null here.
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }

        secondLogBean.setPage_id("discovery_add");
        tagPresenter = new TagEditPresenter(this);
        // Loading is asynchronous; the result arrives in showTags, or in onLoadFailed or
        // onTagsFetchFailed.
        tagPresenter.loadTags();
    }

    @Override
    public void showTags(MenuTagsBean.ResultBean data) {
        showContent();
        AnalyticsUtils.AliyunLogger.log(secondLogBean,logBean);
        // Null data leaves both flows unbound and the panels as they were.
        if (data != null) {

            selectedTags = data.getSelected();
            candidateTags = data.getSelectList();
            // An empty list is not bound, so its flow has no adapter yet; onTagAdded and
            // onTagRemoved check for this and bind on first use.
            if (selectedTags != null && selectedTags.size() > 0) {
                bindTagLayout(contentBinding.selectedTagFlow, selectedTags, true);
            }

            if (candidateTags != null && candidateTags.size() > 0) {
                bindTagLayout(contentBinding.candidateTagFlow, candidateTags, false);
            }
            updateTagCounts();
        }
    }

    @Override
    public void onTagRemoved(int position) {

        // The server has confirmed the removal, so finish will post the change message.
        if (!tagsChanged) {
            tagsChanged = true;
        }


        // Candidates are null when the server sent none, so a new list is made to receive the
        // removed tag.
        if (candidateTags == null) {
            candidateTags = new ArrayList<>();
        }

        // A position outside the list is ignored. The tag is read before it is removed: with
        // selected [A, B, C] and position 1, B is appended to the end of candidates and selected
        // becomes [A, C].
        if (selectedTags != null && position < selectedTags.size()) {
            candidateTags.add(selectedTags.get(position));
            selectedTags.remove(position);
            TagAdapter candidatesAdapter = contentBinding.candidateTagFlow.getAdapter();
            // The candidate flow has no adapter if it started empty, so it is bound now over the
            // same list instead of being notified.
            if (candidatesAdapter == null) {
                bindTagLayout(contentBinding.candidateTagFlow, candidateTags, false);
            } else {
                candidatesAdapter.notifyDataChanged();
            }
            TagAdapter selectedAdapter = contentBinding.selectedTagFlow.getAdapter();
            if (selectedAdapter != null) {
                selectedAdapter.notifyDataChanged();
            }
            updateTagCounts();
        }
        // The flag is released here even when the position was out of range, so later taps still
        // work.
        canToggleTag = true;
    }

    @Override
    public void onTagAdded(int position) {
        if (!tagsChanged) {
            tagsChanged = true;
        }
        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }

        // Mirrors onTagRemoved: the candidate at position is appended to the selected list and
        // then taken out of the candidates.
        if (candidateTags != null && position < candidateTags.size()) {
            selectedTags.add(candidateTags.get(position));
            candidateTags.remove(position);
            TagAdapter selectedAdapter = contentBinding.selectedTagFlow.getAdapter();
            if (selectedAdapter == null) {
                bindTagLayout(contentBinding.selectedTagFlow, selectedTags, true);
            } else {
                selectedAdapter.notifyDataChanged();
            }
            TagAdapter candidatesAdapter = contentBinding.candidateTagFlow.getAdapter();
            if (candidatesAdapter != null) {
                candidatesAdapter.notifyDataChanged();
            }
            updateTagCounts();
            canToggleTag = true;
        }
    }

    /**
     * A failure leaves both lists as they are; it only releases the flag so the user can tap
     * again.
     */
    @Override
    public void onAddTagFailed() {
        canToggleTag = true;
    }

    @Override
    public void onRemoveTagFailed() {
        canToggleTag = true;
    }

    /**
     * Hides each panel whose list is null or empty and shows the selected count out of 8; for
     * example 3 selected tags give "3/8", and none gives "0/8".
     */
    private void updateTagCounts() {
        if (candidateTags == null || candidateTags.size() == 0) {
            contentBinding.candidateTagPanel.setVisibility(View.GONE);
        } else {
            contentBinding.candidateTagPanel.setVisibility(View.VISIBLE);
        }

        if (selectedTags == null || selectedTags.size() == 0) {
            contentBinding.selectedTagPanel.setVisibility(View.GONE);
            contentBinding.tvTagCount.setText("0/8");
        } else {
            contentBinding.tvTagCount.setText(MessageFormat.format("{0}/8", selectedTags.size()));
            contentBinding.selectedTagPanel.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 绑定标签布局
     */
    private void bindTagLayout(TagFlowLayout flowLayout, List<TagListBean> tagsList, final boolean
            isSelected) {
        // Selected tags use the item_add_tag_selected layout, and candidate tags use a TextView
        // built in code; isSelected stays fixed for the adapter's lifetime.
        flowLayout.setAdapter(new TagAdapter<TagListBean>(tagsList) {
            @Override
            public View getView(FlowLayout parent, int position, TagListBean tagsBean) {
                if (isSelected) {
                    RelativeLayout view = (RelativeLayout) View.inflate(PracticeTagEditActivity.this, R.layout.item_add_tag_selected, null);
                    TextView tagTv = view.findViewById(R.id.tv_tag_name);
                    tagTv.setText(tagsBean.getTagName());
                    return view;
                } else {
                    TextView view = createTagView();
                    view.setText(tagsBean.getTagName());
                    return view;
                }

            }
        });
        // The listener keeps the list passed here, and the position check skips a tap on a
        // position the list no longer has.
        flowLayout.setOnTagClickListener((view, position, parent) -> {
            if (position < tagsList.size()) {
                // Only the position and tag id go to the presenter; the lists change later, when
                // it reports success.
                long tagId = tagsList.get(position).getTagId();
                if (isSelected) {
                    // A remove waits for the pending request too, as positions shift when it ends.
                    if (canToggleTag) {
                        canToggleTag = false;
                        tagPresenter.deleteTag(position, tagId);
                    }
                } else {
                    // Adding is allowed only below 8 selected tags and while no earlier add or
                    // remove is pending. canToggleTag is cleared before the request, so a second
                    // tap is dropped.
                    if ((selectedTags == null || selectedTags.size() < 8) && canToggleTag) {
                        canToggleTag = false;
                        tagPresenter.addTag(position, tagId);
                    }
                }


            }
            // Returning true marks the tap as handled.
            return true;
        });
    }

    /**
     * Builds a one-line, centred 13sp label on the search tag background, with 6dp margins on the
     * left, right and bottom; the margins are set on the params object already attached to the
     * view.
     */
    private TextView createTagView() {
        TextView tagLbView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tagLbView.setLayoutParams(params);
        tagLbView.setTextSize(13);
        tagLbView.setMaxLines(1);
        int dp6 = ScreenUtils.dip2px(this, 6);
        tagLbView.setTextColor(ResourceUtils.getColor(R.color.color_black_title));
        tagLbView.setBackgroundResource(R.drawable.shape_search_pra_tag);
        tagLbView.setGravity(Gravity.CENTER);
        params.setMargins(dp6, 0, dp6, dp6);
        return tagLbView;
    }

    /**
     * Launch helper; the log bean travels as a Serializable extra that onCreate reads back.
     */
    public static void start(Context context, AliyunLogBean logBean) {
        Intent starter = new Intent(context, PracticeTagEditActivity.class);
        starter.putExtra("AliyunLogBean", logBean);
        context.startActivity(starter);
    }


    /**
     * Shows the base class error view; its retry leads to onRetry, which loads again.
     */
    @Override
    public void onLoadFailed() {
        showErrorView();
    }

    @Override
    public void onLoadSuccess() {
        showContent();
    }

    @Override
    public void onTagsFetchFailed() {
        ToastUtils.showShortToast("获取标签失败");
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        tagPresenter.loadTags();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * super.finish runs first. The message is posted only when at least one add or remove
     * succeeded, with code 43 and an empty RxBusBaseMessage.
     */
    @Override
    public void finish() {
        super.finish();
        if (tagsChanged) {
            RxBus.getInstance().post(43, new RxBusBaseMessage());
        }
    }
}
