/*
 * Lets the user pick a skin type for one test block, or go to the questionnaire instead. The
 * blockId from the intent (1 if absent) selects which SkinLists entry, loaded by InitInfoLoader2,
 * fills a two-column staggered grid. The adapter's onStartLoading shows the loading view, and an
 * item tap submits the type through SkinTestPresenter. onSkinTypeSaved then caches the result,
 * logs the click and swaps this screen for the result screen, while onRequestFailed only hides the
 * loading view. The questionnaire button logs its own click and swaps this screen for
 * SkinManagerTestActivity.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.SkinTypeAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.SkinLists;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.contract.view.SelectSkinView;
import cn.zaldemex.p.databinding.ActivitySelectSkinBinding;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.presenter.SkinTestPresenter;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.AliyunLogger;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscription;

public class SelectSkinActivity extends BaseLoadActivity<ActivitySelectSkinBinding> implements SelectSkinView {

    private SkinTestPresenter skinTestPresenter;
    private int blockId;
    private boolean isRetest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_skin);
        setImmersionBar();
        showContent();
        initIntentData();
        skinTestPresenter = new SkinTestPresenter(this);
        initView();
    }

    private void initIntentData() {
        // Falls back to 1 when the extra is missing; the same id sets the title, tags the log
        // parameters and chooses the skin list.
        blockId = getIntent().getIntExtra("blockId", 1);
        isRetest = getIntent().getBooleanExtra("isRetest", false);
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        setTitle(SkinCacheUtils.getBlockTitle(blockId));
        // The page id and test type are set here, but the page view is logged only after a
        // matching, non-empty skin list has loaded.
        secondLogBean.setPage_id("skin_test_choose_type").setPage_par(new AliParBean().setTesttypeid(SkinCacheUtils.getBlockTitle(blockId)));

    }

    private void initView() {
        ImageLoader.loadResource(contentBinding.headerImage, R.drawable.bg_select_skin_header);
        initSkinList();
        contentBinding.questionnaireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 日志回报 click 进入 skin_test_questionnaire 页面
                AliyunLogger.logClick(secondLogBean, logBean,
                        "20190610|295",
                        new AliParBean().setE_key("skin_test_choose_anw_btn"),
                        "skin_test_questionnaire",
                        new AliParBean().setSkintestid(blockId + "").setTesttypeid(SkinCacheUtils.getBlockTitle(blockId)));

                // Starts the test screen before finishing and passes it secondLogBean, so its logs
                // follow on from this page.
                SkinManagerTestActivity.start(v.getContext(), blockId, isRetest, secondLogBean);
                finish();

            }
        });
    }

    private void initSkinList() {
        // Two vertical columns; auto-measure lets the grid size itself to its content.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);

        contentBinding.skinRecycler.setLayoutManager(layoutManager);
        SkinTypeAdapter adapterSkin = new SkinTypeAdapter();
        contentBinding.skinRecycler.setAdapter(adapterSkin);
        // Loader subscriptions go through addSubscription so the base activity tracks them.
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo initInfo) {
                if (initInfo != null) {
                    List<SkinLists> lists = initInfo.getSkinlists();
                    List<SkinLists.SkinType> skinTypeList = null;
                    // Takes the first entry whose id equals blockId; with no match skinTypeList
                    // stays null and the grid stays empty.
                    for (SkinLists sl : lists) {
                        if (blockId == sl.getId()) {
                            skinTypeList = sl.getSkinType();
                            break;
                        }
                    }
                    if (skinTypeList != null && skinTypeList.size() > 0) {
                        adapterSkin.setData(skinTypeList);
                        adapterSkin.notifyDataSetChanged();
                        //日志 进入 skin_test_choose_type
                        AliyunLogger.logPageView(secondLogBean, logBean);
                    }
                }
            }

            @Override
            public void onSubscribe(Subscription s) {
                addSubscription(s);
            }

            @Override
            public void onFailed() {

            }
        });

        adapterSkin.setOnItemClickListener(new SkinTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SkinLists.SkinType skinType) {
                // The key is built from the type's name and key through
                // SkinCacheUtils.buildSkinKey, and the name is also passed on separately.
                skinTestPresenter.submitSkinType(blockId, SkinCacheUtils.buildSkinKey(skinType.getName(), skinType.getKey()), skinType.getName());
            }

            @Override
            public void add(Subscription s) {
                addSubscription(s);
            }

            // The adapter calls this to show the loading view; hideLoading in onSkinTypeSaved or
            // onRequestFailed ends it.
            @Override
            public void onStartLoading() {
                showLoading();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("肤测_选择肤质页面");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "肤测_选择肤质页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("肤测_选择肤质页面");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "肤测_选择肤质页面");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        skinTestPresenter.onDestroy();
    }


    @Override
    protected void setupBackButton(LinearLayout mBackLayout) {
        // Turns the back control into a close icon that just finishes this screen.
        ImageView backButton = (ImageView) mBackLayout.findViewById(R.id.ib_base_back);
        backButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_base_title_cha));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> finish());
    }

    /**
     * Without the blockId extra, onCreate falls back to block 1.
     */
    public static void start(Context c, int blockId, boolean isRetest, AliyunLogBean logBean) {

        Intent it = new Intent(c, SelectSkinActivity.class);
        it.putExtra("blockId", blockId);
        it.putExtra("isRetest", isRetest);
        it.putExtra("AliyunLogBean", logBean);
        c.startActivity(it);
    }

    @Override
    public void attachSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void onSkinTypeSaved(SkinManagerInterResultBean skinManagerInterResultBean, String skinLabel) {
        hideLoading();
        // Caches the saved result before the result screen opens, so it is already stored when
        // that screen starts.
        SkinCacheUtils.saveSkinResult(skinManagerInterResultBean);
        // 日志回报 click
        AliyunLogger.logClick(secondLogBean, logBean,
                "20190610|294",
                new AliParBean().setE_key("skin_test_choose_btn").setE_id(skinLabel),
                "skin_test_over", null);
        finish();
        // finish takes this screen off the back stack, so going back from the result screen does
        // not return here.
        SkinTestResultActivity.start(this, blockId, secondLogBean);

    }

    @Override
    public void onRequestFailed() {
        hideLoading();
    }
}
