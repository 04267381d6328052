/*
 * Lets the user choose skin needs and recently used brands as selectable tags, add entries of
 * their own through an input dialog, and submit the choices. onCreate reads the launch extras and
 * asks SkinBrandPresenter to load tags, and onSkinTagsLoaded then fills two TagFlowLayouts. Each
 * layout ends with a "+" tag that opens an InputDialog, and the click listeners keep selectedNeeds
 * and selectedBrands in step with the checked tags. Typed entries are inserted just before the "+"
 * and marked selected. Submitting sends both selections to the presenter, whose navigateToSkinTest
 * callback closes this screen and opens SkinManagerActivity.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SkinBrandWordsBean;
import cn.zaldemex.p.contract.view.SkinBrandView;
import cn.zaldemex.p.databinding.ActivitySelectSkinBrandBinding;
import cn.zaldemex.p.popu.InputDialog;
import cn.zaldemex.p.presenter.SkinBrandPresenter;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.AliyunLogger;

import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;

public class SelectSkinBrandActivity extends BaseLoadActivity<ActivitySelectSkinBrandBinding> implements SkinBrandView {

    private SkinBrandPresenter skinBrandPresenter;

    private List<SkinBrandWordsBean> skinTestTag;
    private List<String> skinTestBrand;

    /**
     * Set to the flow layout's selected-position set each time "+" is tapped; the dialog callback
     * adds the new entry's position to it and applies it back to the adapter.
     */
    private Set<Integer> selectedNeedPositions = new HashSet<>();
    private Set<Integer> selectedBrandPositions = new HashSet<>();

    /**
     * Beans of the currently checked need tags, in the order they were checked; this list is what
     * gets submitted.
     */
    private List<SkinBrandWordsBean> selectedNeeds = new ArrayList<>();
    private List<String> selectedBrands = new ArrayList<>();

    private boolean isRetest;
    private int skinBlockId;
    private String skinBgUrl;
    /**
     * Counts typed entries, not current selections, so unchecking a typed tag does not lower it;
     * addSkinNeed and addBrand stop opening the dialog at 20.
     */
    private int addedNeedCount = 0;
    private int addedBrandCount = 0;

    private InputDialog skinNeedDialog;
    private InputDialog skinBrandDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_skin_brand);
        setImmersionBar();
        readIntentExtras();
        skinBrandPresenter = new SkinBrandPresenter(this);
        skinBrandPresenter.loadTags();
    }

    private void readIntentExtras() {
        // -1 when launched through startWithBlockId's sibling startWithBgUrl, which puts no block
        // id; skinBgUrl is likewise null after startWithBlockId.
        skinBlockId = getIntent().getIntExtra("blockId", -1);
        isRetest = getIntent().getBooleanExtra("isRetest", false);
        skinBgUrl = getIntent().getStringExtra("skinbgUrl");
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        setTitle("");
        // Page id under which secondLogBean records this screen, paired with the caller's logBean
        // in later log calls.
        secondLogBean.setPage_id("skin_test_tag");
    }

    @Override
    public void onSkinTagsLoaded(List<SkinBrandWordsBean> tags, List<String> brands) {
        showContent();
        this.skinTestTag = tags;
        this.skinTestBrand = brands;
        AliyunLogger.logPageView(secondLogBean, logBean);
        // With null or empty tags the need layout is never built, and the submit button, whose
        // listener is set in initNeedFlowLayout, gets no click handler.
        if (tags != null && tags.size() > 0) {
            initNeedFlowLayout();
        }
        if (brands != null && brands.size() > 0) {
            initBrandFlowLayout();
        } else {
            contentBinding.brandLayout.setVisibility(View.GONE);
        }
    }

    private void initNeedFlowLayout() {

        // trailing "+" tag opens the input dialog
        SkinBrandWordsBean addTag = new SkinBrandWordsBean();
        addTag.setName("+");
        // Appends to the list handed over by the presenter, so "+" is always its last element:
        // real tags sit at 0..size-2 and size-1 identifies "+".
        skinTestTag.add(addTag);

        contentBinding.needFlowLayout.setAdapter(new TagAdapter<SkinBrandWordsBean>(skinTestTag) {

            @Override
            public View getView(FlowLayout parent, int position, SkinBrandWordsBean s) {
                TextView tv = (TextView) View.inflate(parent.getContext(), R.layout.layout_product_comment_tag, null);
                tv.setText(s.getName());
                return tv;
            }
        });

        contentBinding.needFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // TagFlowLayout has already toggled "+" into the selected set, so its position is
                // removed and the set reapplied to keep "+" unchecked before the dialog opens.
                if (position == skinTestTag.size() - 1) {
                    Set<Integer> selectPosSet = contentBinding.needFlowLayout.getSelectedList();
                    selectPosSet.remove(position);
                    contentBinding.needFlowLayout.getAdapter().setSelectedList(selectPosSet);
                    addSkinNeed(contentBinding.needFlowLayout.getSelectedList());
                } else {
                    // The view's checked state already reflects this click, so checked means add
                    // and unchecked means drop; List.remove(Object) drops the first element equal
                    // to the tag.
                    if (view instanceof TagView && position < skinTestTag.size()) {
                        if (((TagView) view).isChecked()) {
                            selectedNeeds.add(skinTestTag.get(position));
                        } else {
                            selectedNeeds.remove(skinTestTag.get(position));
                        }
                    }

                }
                return true;
            }
        });

        contentBinding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSkinNeeds();
            }
        });
    }

    private void submitSkinNeeds() {
        // At least one need is required, while brands may be empty.
        if (selectedNeeds.size() > 0) {
            LogUtils.log(selectedNeeds.toString());
            LogUtils.log(StringUtils.join(selectedBrands));
            // Needs go as List.toString, which brackets the beans' toString values separated by
            // commas; brands go through StringUtils.join.
            skinBrandPresenter.submitSkinTest(selectedNeeds.toString(), StringUtils.join(selectedBrands));
        } else {
            ToastUtils.showShortToast("请选择皮肤需求");
        }
    }

    private void initBrandFlowLayout() {

        // Same trailing "+" sentinel as the need layout, with the same index rules.
        skinTestBrand.add("+");
        contentBinding.brandFlowLayout.setAdapter(new TagAdapter<String>(skinTestBrand) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(parent.getContext(), R.layout.layout_product_comment_tag, null);
                tv.setText(s);
                return tv;
            }
        });

        contentBinding.brandFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Mirrors the need listener: keep "+" unselected, then open the brand dialog with
                // the cleaned selection.
                if (position == skinTestBrand.size() - 1) {
                    Set<Integer> selectPosSet = contentBinding.brandFlowLayout.getSelectedList();
                    selectPosSet.remove(position);
                    contentBinding.brandFlowLayout.getAdapter().setSelectedList(selectPosSet);
                    addBrand(contentBinding.brandFlowLayout.getSelectedList());
                } else {
                    if (view instanceof TagView && position < skinTestBrand.size()) {
                        if (((TagView) view).isChecked()) {
                            selectedBrands.add(skinTestBrand.get(position));
                        } else {
                            selectedBrands.remove(skinTestBrand.get(position));
                        }
                    }

                }
                return true;
            }
        });
    }

    /**
     * Opens a reusable input dialog and, on confirm, inserts the text as a new tag before "+",
     * selects it and records it. Example: tags [A, B, +] have size 3; entering C inserts at index
     * 2, giving [A, B, C, +] of size 4, and position 4 - 2 = 2 is marked selected.
     */
    public void addSkinNeed(Set<Integer> positions) {
        selectedNeedPositions = positions;
        if (addedNeedCount >= 20) {
            ToastUtils.showShortToast("最多输入20个皮肤需求");
            return;
        }
        if (skinNeedDialog == null) {
            skinNeedDialog = new InputDialog();
        }
        // The listener is replaced on every call so a reused dialog always writes into the
        // selection captured by this call.
        skinNeedDialog.setListener(new InputDialog.InputListener() {
            @Override
            public void onInputConfirmed(String input) {
                addedNeedCount++;
                TagAdapter adapter = contentBinding.needFlowLayout.getAdapter();
                SkinBrandWordsBean skinBrandWordsBean = new SkinBrandWordsBean();
                skinBrandWordsBean.setName(input);
                skinTestTag.add(skinTestTag.size() - 1, skinBrandWordsBean);
                adapter.notifyDataChanged();
                selectedNeedPositions.add(skinTestTag.size() - 2);
                selectedNeeds.add(skinBrandWordsBean);
                adapter.setSelectedList(selectedNeedPositions);
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                // Subscriptions from the dialog are registered with the activity's subscription
                // handling.
                addSubscription(subscription);
            }
        });
        skinNeedDialog.show(this, "皮肤需求", "输入你的皮肤需求");
    }


    /**
     * Brand counterpart of addSkinNeed, using the same before-"+" insertion and size - 2 position
     * arithmetic on skinTestBrand.
     */
    public void addBrand(Set<Integer> positions) {
        selectedBrandPositions = positions;
        if (addedBrandCount >= 20) {
            ToastUtils.showShortToast("最多输入20个品牌");
            return;
        }
        if (skinBrandDialog == null) {
            skinBrandDialog = new InputDialog();
        }
        skinBrandDialog.setListener(new InputDialog.InputListener() {
            @Override
            public void onInputConfirmed(String input) {
                addedBrandCount++;
                TagAdapter adapter = contentBinding.brandFlowLayout.getAdapter();
                skinTestBrand.add(skinTestBrand.size() - 1, input);
                adapter.notifyDataChanged();
                selectedBrandPositions.add(skinTestBrand.size() - 2);
                selectedBrands.add(input);
                adapter.setSelectedList(selectedBrandPositions);
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }
        });
        skinBrandDialog.show(this, "最近使用过的品牌", "输入你最近使用过的品牌");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("肤测_皮肤需求品牌选择");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("肤测_皮肤需求品牌选择");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter, empties and drops both selections, and detaches both dialog
        // listeners before the base teardown runs.
        if (skinBrandPresenter != null) {
            skinBrandPresenter.onDestroy();
        }
        if (selectedNeeds != null) {
            selectedNeeds.clear();
            selectedNeeds = null;
        }
        if (selectedBrands != null) {
            selectedBrands.clear();
            selectedBrands = null;
        }
        if (skinNeedDialog != null) {
            skinNeedDialog.setListener(null);
            skinNeedDialog = null;
        }
        if (skinBrandDialog != null) {
            skinBrandDialog.setListener(null);
            skinBrandDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 启动入口
     */
    public static void startWithBlockId(Context from, int blockId, boolean isRetestate, AliyunLogBean logBean) {
        // Puts no skinbgUrl extra, so readIntentExtras leaves skinBgUrl null for this entry.
        Intent starter = new Intent(from, SelectSkinBrandActivity.class);
        starter.putExtra("blockId", blockId);
        starter.putExtra("isRetest", isRetestate);
        starter.putExtra("AliyunLogBean", logBean);
        from.startActivity(starter);
    }

    /**
     * 启动入口
     */
    public static void startWithBgUrl(Context from, String skinbgUrl, boolean isRetestate, AliyunLogBean logBean) {
        // Puts no blockId extra, so readIntentExtras falls back to -1.
        Intent starter = new Intent(from, SelectSkinBrandActivity.class);
        starter.putExtra("isRetest", isRetestate);
        starter.putExtra("skinbgUrl", skinbgUrl);
        starter.putExtra("AliyunLogBean", logBean);
        from.startActivity(starter);
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void navigateToSkinTest() {
        // Passes secondLogBean, this screen's log context, rather than the incoming logBean to the
        // next screen.
        finish();
        SkinManagerActivity.start(this, isRetest, secondLogBean);
    }

    @Override
    public void onRequestFailed() {
        // Only hides the loading indicator; selections and tags are left as they are so the user
        // can resubmit.
        hideLoading();
    }

    @Override
    public void showError() {
        showErrorView();
    }
}
