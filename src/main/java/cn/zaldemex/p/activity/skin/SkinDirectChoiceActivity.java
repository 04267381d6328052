/*
 * Shows four two-column grids of skin types, one each for test blocks 1, 3, 4 and 5, and submits a
 * type as soon as the user taps it. onCreate builds the grids, then initData fills each adapter by
 * block id from InitInfoLoader2 and, independently of that callback, marks earlier choices taken
 * from the cached SkinManagerInterResultBean. A tap highlights the type by name and calls
 * SkinDirectChoicePresenter.submitSkinType with the block id, a key from
 * SkinCacheUtils.buildSkinKey and the type name. onSubmitSuccess stores the returned result, logs
 * the choice and posts code 32 on RxBus. A hidden header button can send the user to the question
 * test for the first unfinished block.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.SkinTypeAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.SkinLists;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.bean.newbean.SkinTestBlockCachesBean;
import cn.zaldemex.p.contract.view.SkinDirectChoiceView;
import cn.zaldemex.p.databinding.ActivitySkinDirectChoiceBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.presenter.SkinDirectChoicePresenter;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.AliyunLogger;

import java.util.List;

import rx.Subscription;

/**
 * 皮肤直接选择页面
 */
public class SkinDirectChoiceActivity extends BaseLoadActivity<ActivitySkinDirectChoiceBinding> implements SkinDirectChoiceView {

    /**
     * Filled by the InitInfo callback; findFirstIncompleteBlockId falls back to its first entry's
     * id when no block caches exist.
     */
    private List<SkinLists> skinlists;
    private boolean isRetest;
    /**
     * Adapters are named for the block ids they show, 1, 3, 4 and 5; no grid exists for any other
     * id.
     */
    private SkinTypeAdapter skinAdapterOne;
    private SkinTypeAdapter skinAdapterThree;
    private SkinTypeAdapter skinAdapterFour;
    private SkinTypeAdapter skinAdapterFive;

    private SkinDirectChoicePresenter skinPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_direct_choice);
        setImmersionBar();
        // Content is shown at once; the grids fill in whenever the InitInfo callback arrives.
        showContent();
        setTitle("我的肤质测试");
        skinPresenter = new SkinDirectChoicePresenter(this);
        readIntentExtras();
        initView();
        initData();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            isRetest = getIntent().getBooleanExtra("isRetest", false);
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
    }

    private void initView() {

        // All four grids share the same setup: two columns, fixed size and nested scrolling
        // disabled.
        GridLayoutManager oneGrid = new GridLayoutManager(this, 2);
        skinAdapterOne = new SkinTypeAdapter();
        contentBinding.rvSkinTypeOne.setHasFixedSize(true);
        contentBinding.rvSkinTypeOne.setNestedScrollingEnabled(false);
        contentBinding.rvSkinTypeOne.setLayoutManager(oneGrid);
        contentBinding.rvSkinTypeOne.setAdapter(skinAdapterOne);

        GridLayoutManager threeGrid = new GridLayoutManager(this, 2);
        skinAdapterThree = new SkinTypeAdapter();
        contentBinding.rvSkinTypeThree.setHasFixedSize(true);
        contentBinding.rvSkinTypeThree.setNestedScrollingEnabled(false);
        contentBinding.rvSkinTypeThree.setLayoutManager(threeGrid);
        contentBinding.rvSkinTypeThree.setAdapter(skinAdapterThree);

        GridLayoutManager fourGrid = new GridLayoutManager(this, 2);
        skinAdapterFour = new SkinTypeAdapter();
        contentBinding.rvSkinTypeFour.setHasFixedSize(true);
        contentBinding.rvSkinTypeFour.setNestedScrollingEnabled(false);
        contentBinding.rvSkinTypeFour.setLayoutManager(fourGrid);
        contentBinding.rvSkinTypeFour.setAdapter(skinAdapterFour);

        GridLayoutManager fivGrid = new GridLayoutManager(this, 2);
        skinAdapterFive = new SkinTypeAdapter();
        contentBinding.rvSkinTypeFive.setHasFixedSize(true);
        contentBinding.rvSkinTypeFive.setNestedScrollingEnabled(false);
        contentBinding.rvSkinTypeFive.setLayoutManager(fivGrid);
        contentBinding.rvSkinTypeFive.setAdapter(skinAdapterFive);

        skinAdapterOne.setOnSkinTypeClickListener(new SkinTypeAdapter.OnSkinTypeClickListener() {
            @Override
            public void onSkinTypeClick(SkinLists.SkinType skinType) {
                // The highlight is set by name before the request is sent and is not reverted if
                // it fails.
                skinAdapterOne.setSelectedType(skinType.getName());
                // Block id 1 ties this pick to the first grid; the type name travels along so
                // onSubmitSuccess can log it.
                submitSkinType(1, SkinCacheUtils.buildSkinKey(skinType.getName(),skinType.getKey()),skinType.getName());
            }
        });

        skinAdapterThree.setOnSkinTypeClickListener(new SkinTypeAdapter.OnSkinTypeClickListener() {
            @Override
            public void onSkinTypeClick(SkinLists.SkinType skinType) {
                skinAdapterThree.setSelectedType(skinType.getName());
                submitSkinType(3, SkinCacheUtils.buildSkinKey(skinType.getName(),skinType.getKey()),skinType.getName());
            }
        });

        skinAdapterFour.setOnSkinTypeClickListener(new SkinTypeAdapter.OnSkinTypeClickListener() {
            @Override
            public void onSkinTypeClick(SkinLists.SkinType skinType) {
                skinAdapterFour.setSelectedType(skinType.getName());
                submitSkinType(4, SkinCacheUtils.buildSkinKey(skinType.getName(),skinType.getKey()),skinType.getName());
            }
        });

        skinAdapterFive.setOnSkinTypeClickListener(new SkinTypeAdapter.OnSkinTypeClickListener() {
            @Override
            public void onSkinTypeClick(SkinLists.SkinType skinType) {
                skinAdapterFive.setSelectedType(skinType.getName());
                submitSkinType(5, SkinCacheUtils.buildSkinKey(skinType.getName(),skinType.getKey()),skinType.getName());
            }
        });

        contentBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initData(){
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onInfoLoaded(InitInfo item) {
                // A null InitInfo leaves every grid empty; list ids other than 1, 3, 4 and 5 are
                // skipped.
                if (item != null) {
                    skinlists = item.getSkinlists();
                    for (SkinLists skinList : skinlists) {
                        if (skinList.getId() == 1) {
                            bindSkinTypes(skinAdapterOne, skinList.getSkinType());
                        } else if (skinList.getId() == 3) {
                            bindSkinTypes(skinAdapterThree, skinList.getSkinType());
                        } else if (skinList.getId() == 4) {
                            bindSkinTypes(skinAdapterFour, skinList.getSkinType());
                        } else if (skinList.getId() == 5) {
                            bindSkinTypes(skinAdapterFive, skinList.getSkinType());
                        }
                    }
                }
            }

            @Override
            public void onError(Subscription subscription) {
                // Errors arrive only as a Subscription, which is registered; onFinish does
                // nothing.
                addSubscription(subscription);
            }

            @Override
            public void onFinish() {

            }
        });
        // Preselection uses cached results only: with no cache or no block caches nothing is
        // highlighted.
        SkinManagerInterResultBean cache = SkinCacheUtils.getSkinManagerInterResult();
        List<SkinTestBlockCachesBean> skinTestCaches = null;
        if (cache != null) {
            skinTestCaches = cache.getSkinTestBlockCaches();
        }
        if (skinTestCaches != null && skinTestCaches.size() > 0) {
            for (int i = 0; i < skinTestCaches.size(); i++) {
                int blockId = skinTestCaches.get(i).getId();
                if (blockId == 1) {
                    // Selected names come from the block's cached skin results and are matched to
                    // grids by the same ids as above.
                    skinAdapterOne.setSelectedType(SkinCacheUtils.getSelectedSkinNames(skinTestCaches.get(i).getSkinResults()));
                    skinAdapterOne.notifyDataSetChanged();
                } else if (blockId == 3) {
                    skinAdapterThree.setSelectedType(SkinCacheUtils.getSelectedSkinNames(skinTestCaches.get(i).getSkinResults()));
                    skinAdapterThree.notifyDataSetChanged();
                } else if (blockId == 4) {
                    skinAdapterFour.setSelectedType(SkinCacheUtils.getSelectedSkinNames(skinTestCaches.get(i).getSkinResults()));
                    skinAdapterFour.notifyDataSetChanged();
                } else if (blockId == 5) {
                    skinAdapterFive.setSelectedType(SkinCacheUtils.getSelectedSkinNames(skinTestCaches.get(i).getSkinResults()));
                    skinAdapterFive.notifyDataSetChanged();
                }

            }
        }
    }

    private void bindSkinTypes(SkinTypeAdapter adatper, List<SkinLists.SkinType> skintypes) {
        // Null or empty type lists leave the adapter with whatever types it already had.
        if (skintypes != null && skintypes.size() > 0) {
            adatper.setSkinTypes(skintypes);
            adatper.notifyDataSetChanged();
        }
    }

    @Override
    protected void setupBackButton(LinearLayout layout) {
        super.setupBackButton(layout);
        TextView rightTextView = (TextView) layout.findViewById(R.id.tv_base_right_three);
        rightTextView.setTextColor(ContextCompat.getColor(this, R.color.hole_text));
        rightTextView.setText("答题测试");
        // The button is configured but hidden, so its listener runs only if it is made visible.
        rightTextView.setVisibility(View.GONE);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the question test at the first incomplete block, always with false and
                // secondLogBean, and closes this screen either way; with no such block it just
                // closes.
                List<SkinTestBlockCachesBean> skinTestBlockCaches = SkinCacheUtils.getSkinManagerInterResult().getSkinTestBlockCaches();
                if (findFirstIncompleteBlockId(skinTestBlockCaches) != -1) {
                    SkinManagerTestActivity.start(SkinDirectChoiceActivity.this, findFirstIncompleteBlockId(skinTestBlockCaches), false
                            , secondLogBean);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }


    /**
     * 找到没有完成的block
     */
    private int findFirstIncompleteBlockId(List<SkinTestBlockCachesBean> blockBeans) {
        // Example: caches with states [id 1:1, id 3:0, id 4:0] give 3; no caches give the first id
        // in skinlists, such as 1; no caches and no skinlists, or every state nonzero, give -1.
        if (blockBeans == null || blockBeans.size() == 0) {
            if (skinlists != null && skinlists.size() != 0) {
                return skinlists.get(0).getId();
            }
        } else {
            for (int i = 0; i < blockBeans.size(); i++) {
                if (blockBeans.get(i).getState() == 0) {
                    return blockBeans.get(i).getId();
                }
            }
        }
        return -1;
    }


    private void submitSkinType(final int blockId,String skinKeyValueStr,final String formartName) {
        // blockId and formartName pass straight to the presenter, which hands the name back to
        // onSubmitSuccess as formatName.
        skinPresenter.submitSkinType(blockId,skinKeyValueStr,formartName);
    }

    @Override
    public void onRequestSuccess(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void onSubmitSuccess(SkinManagerInterResultBean skinManagerInterResultBean, String formatName) {
        hideLoading();
        // The returned result replaces the cached one that initData later reads for preselection.
        SkinCacheUtils.saveSkinResult(skinManagerInterResultBean);
        // Logs the chosen type name as the event id under key skin_test_choose_btn, alongside this
        // screen's and the caller's log beans.
        AliyunLogger.logEvent(this.secondLogBean, logBean, "20190610|294", new AliParBean().setE_key("skin_test_choose_btn").setE_id(formatName), "skin_test_over", null);
        // Posts true under code 32 so RxBus subscribers to that code can react to the new result.
        RxBus.getInstance().post(32, true);
    }

    @Override
    public void onRequestFailed() {
        hideLoading();
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first; the four adapters are then cleared and dropped along with
        // skinlists.
        super.onDestroy();
        if (skinAdapterOne != null) {
            skinAdapterOne.clear();
            skinAdapterOne = null;
        }
        if (skinAdapterThree != null) {
            skinAdapterThree.clear();
            skinAdapterThree = null;
        }
        if (skinAdapterFour != null) {
            skinAdapterFour.clear();
            skinAdapterFour = null;
        }
        if (skinAdapterFive != null) {
            skinAdapterFive.clear();
            skinAdapterFive = null;
        }
        skinlists = null;
    }

    /**
     * 启动入口
     */
    public static void start(Context from, boolean isRetestate, AliyunLogBean logBean) {
        // Only the retest flag and log bean are passed; this screen takes no block id.
        Intent starter = new Intent(from, SkinDirectChoiceActivity.class);
        starter.putExtra("isRetest", isRetestate);
        starter.putExtra("AliyunLogBean", logBean);
        from.startActivity(starter);
    }

}
