/*
 * Runs a four-section skin-type test screen. Each section can be answered through a picker dialog
 * or a full test screen, the answers are stored, and once all four are done the screen fetches and
 * shows a skin summary with recommended goods and related articles. Section data comes from cached
 * init info or from a loader. A pick made in SkinTypeDialog arrives as a message to the shared
 * handler, which calls requestSetSkin; its result then passes through applySkinResult and
 * saveSkinResult into the views, local storage and score bars. The four done flags and the
 * four-letter code in skin are the shared state that gates the summary request. Bus events for
 * login, logout, reload and finished full tests re-enter these same paths, and refreshSkinState
 * rebuilds the screen from stored results at start.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivitySkinBinding;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.practice.FindDetailActivity;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.SkinGoods;
import cn.zaldemex.p.bean.SkinGuideBean;
import cn.zaldemex.p.bean.SkinLists;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.bean.newbean.RxSkinTestBean;
import cn.zaldemex.p.bean.newbean.SetSkinBean;
import cn.zaldemex.p.bean.newbean.SkinFindListBean;
import cn.zaldemex.p.bean.newbean.SkinTestBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SkinTestDialog;
import cn.zaldemex.p.popu.SkinTypeDialog;
import cn.zaldemex.p.popu.FlowTagDialog;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

/**
 * Screen class that is also the click listener for every bound section, goods and test view, all
 * handled by one switch in onClick.
 */
@Deprecated
public class SkinActivity extends BaseLoadActivity<ActivitySkinBinding> implements View.OnClickListener {
    /**
     * Prompt shown by each confirm dialog that offers the full test from a section's arrow icon.
     */
    private final static String message = "详细的分值会让肤质测试结果更加精准哦～\n是否进行完整肤质测试？";
    /**
     * Time in milliseconds of the last back press that was swallowed; a second press within 1000
     * ms of it lets the activity handle back normally.
     */
    private long lastBackTime;
    /**
     * Lets loadSkinInfo start the network loader at most once, because it is cleared before the
     * load starts and never set back.
     */
    private boolean needLoad = true;
    /**
     * Set only when section data came from cached init info; while it is false, a channel 5 bus
     * event with a value other than 1 retries loadSkinInfo.
     */
    private boolean dataLoaded = false;
    /**
     * Lets initSkinTags show its first-run dialog chain at most once per activity instance.
     */
    private boolean tagDialogPending = true;
    /**
     * Receives the picks made in SkinTypeDialog; set to null in onDestroy.
     */
    private Handler mHandler;

    /**
     * Completion flags for the four sections, named after the bus ids 1, 3, 4 and 5 that report
     * each one; all four must be true before the summary can be requested from lookskin.
     */
    boolean oneDone = false;
    boolean threeDone = false;
    boolean fourDone = false;
    boolean fiveDone = false;
    /**
     * Picker dialog opened most recently; btn_skin_test dismisses it before starting the full
     * test.
     */
    private SkinTypeDialog typeDialog;
    /**
     * Summary part of the last loaded skin summary, handed unchanged to the interpretation screen.
     */
    private SkinGuideBean skinGuide;
    /**
     * Recommended goods from the last summary; only the first group and its first four goods are
     * ever read.
     */
    private List<SkinGoods> goodsList;
    /**
     * Disk cache that holds the last article list under "skin_findlist", read instead of the
     * network when offline.
     */
    private CacheManager dataCache;
    /**
     * Four-letter skin code, one letter per section, sent to getSkinManager when the summary is
     * requested.
     */
    private String skin;
    /**
     * Index 0–3 of the section whose picker was opened last; the handler reads it to know which
     * section a pick belongs to.
     */
    private int selectedIndex;
    /**
     * Always this activity, used as the Context and login-check target inside listeners.
     */
    private SkinActivity hostActivity;
    /**
     * The same list instance for the activity's whole life; loads clear and refill it in place
     * rather than replacing it.
     */
    private List<SkinLists> skinLists = new ArrayList<>();
    /**
     * Mask layer toggled together with the result layout in setContentVisible.
     */
    private FrameLayout maskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        hostActivity = this;
        mHandler = getMyHandler(this);
        dataCache = CacheManager.get(this);
        loadSkinInfo();
        refreshSkinState();
        registerRxBus();
    }

    /**
     * Section data is usable only with at least four entries. With cached init info holding four
     * or more, it binds at once and sets dataLoaded. Otherwise it starts InitInfoLoader2 once and
     * binds only if the loaded info has four or more sections, so a null or short result leaves
     * the screen unbound.
     */
    private void loadSkinInfo() {
        InitInfo initInfo = UserUtils.getInitInfo();
        if (initInfo == null || initInfo.getSkinlists() == null || initInfo.getSkinlists().size() < 4) {
            if (!needLoad) {
                return;
            }
            // Cleared before the request so that later calls, such as bus retries, do not start a
            // second load while this one runs or after it has failed.
            needLoad = false;
            InitInfoLoader2 initInfoLoader = new InitInfoLoader2();
            initInfoLoader.load(new InitInfoLoader2.InitInfoCallback() {
                @Override
                public void onSuccess(InitInfo initInfo) {
                    if (initInfo == null) {
                        return;
                    }
                    List<SkinLists> lists = initInfo.getSkinlists();
                    if (lists == null || lists.size() < 4) {
                        return;
                    }
                    skinLists.clear();
                    skinLists.addAll(lists);
                    // Titles first, then click listeners, then the content view: clicks are bound
                    // only once data exists, so section taps never index an empty list.
                    showSkinLists();
                    bindClicks();
                    showContent();
                }

                @Override
                public void onError(Subscription subscription) {
                    // The loader hands back its subscription here so it joins the activity's other
                    // subscriptions.
                    addSubscription(subscription);
                }

                @Override
                public void onCompleted() {

                }
            });

        } else {
            dataLoaded = true;
            skinLists.clear();
            skinLists.addAll(initInfo.getSkinlists());
            showSkinLists();
            bindClicks();
            showContent();
        }
    }

    /**
     * Binds every tappable view to onClick, except the "more" text. That text opens the tag
     * picker, and the chosen tags are both uploaded and used at once to load the article list.
     */
    private void bindClicks() {
        contentBinding.tab03SkinLookskin.setOnClickListener(this);
        contentBinding.tab03SkinFirst.setOnClickListener(this);
        contentBinding.tab03SkinThree.setOnClickListener(this);
        contentBinding.tab03SkinTwo.setOnClickListener(this);
        contentBinding.tab03SkinFour.setOnClickListener(this);
        contentBinding.skinManagerInterpreLayout.setOnClickListener(this);
        contentBinding.skinManagerGuideLayout.setOnClickListener(this);
        contentBinding.skinManagerGoodsLayout1.setOnClickListener(this);
        contentBinding.skinManagerGoodsLayout2.setOnClickListener(this);
        contentBinding.skinManagerGoodsLayout3.setOnClickListener(this);
        contentBinding.skinManagerGoodsLayout4.setOnClickListener(this);
        contentBinding.skinManagerTestLayout.setOnClickListener(this);
        contentBinding.btnSkinTest.setOnClickListener(this);
        contentBinding.ivGoTestOne.setOnClickListener(this);
        contentBinding.ivGoTestTwo.setOnClickListener(this);
        contentBinding.ivGoTestThree.setOnClickListener(this);
        contentBinding.ivGoTestFour.setOnClickListener(this);
        contentBinding.tvSkinTestMore.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                FlowTagDialog flowTagDialog = new FlowTagDialog(SkinActivity.this);
                flowTagDialog.setOnTagsSelectedListener(new FlowTagDialog.OnTagsSelectedListener() {
                    @Override
                    public void onTagsSelected(ArrayList<String> selectedList) {
                        uploadFlowTags(selectedList);
                        loadFindList(selectedList);
                    }
                });
                flowTagDialog.show();
            }
        });

    }

    /**
     * Fills up to four section titles and images in list order, then resets the descriptions. An
     * empty list changes nothing, and with only one to three entries the descriptions stay as they
     * are, because showDescriptions needs four.
     */
    public void showSkinLists() {
        if (skinLists != null && skinLists.size() > 0) {
            if (skinLists.size() > 0) {
                contentBinding.tvSkinFirstTitle.setText(skinLists.get(0).getTitle());
                ImageUtils.ImageLoader.loadImageWithType(contentBinding.ivSkinFirst, skinLists.get(0).getImage(), 3);
            }
            if (skinLists.size() > 1) {
                contentBinding.tvSkinTwoTitle.setText(skinLists.get(1).getTitle());
                ImageUtils.ImageLoader.loadImageWithType(contentBinding.ivSkinTwo, skinLists.get(1).getImage(), 3);
            }
            if (skinLists.size() > 2) {
                contentBinding.tvSkinThreeTitle.setText(skinLists.get(2).getTitle());
                ImageUtils.ImageLoader.loadImageWithType(contentBinding.ivSkinThree, skinLists.get(2).getImage(), 3);
            }
            if (skinLists.size() > 3) {
                contentBinding.tvSkinFourTitle.setText(skinLists.get(3).getTitle());
                ImageUtils.ImageLoader.loadImageWithType(contentBinding.ivSkinFour, skinLists.get(3).getImage(), 3);
            }
            showDescriptions(0);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab03_skin_lookskin:
                if (UserUtils.checkLogin(hostActivity)) {
                    // The summary is requested only when all four sections report done and a skin
                    // code exists; for example, with three sections done the toast is shown
                    // instead.
                    if (oneDone && threeDone && fourDone && fiveDone && !TextUtils.isEmpty(skin)) {
                        showLoading();
                        loadSkinManager(skin);
                    } else {
                        ToastUtils.showToastWithDuration(v.getContext(), "请先进行肤质测试哦！", 2000, 0);
                    }
                }
                break;
            case R.id.tab03_skin_first:
                if (UserUtils.checkLogin(hostActivity)) {
                    if (skinLists != null) {
                        selectedIndex = 0;
                        // The dialog gets the shared handler; its picks reach getMyHandler with
                        // the option index in msg.what.
                        typeDialog = new SkinTypeDialog(hostActivity, this, skinLists, 0, mHandler);
                        typeDialog.show();
                    }
                }
                break;
            case R.id.tab03_skin_two:
                if (UserUtils.checkLogin(hostActivity)) {
                    if (skinLists != null) {
                        selectedIndex = 1;
                        typeDialog = new SkinTypeDialog(hostActivity, this, skinLists, 1, mHandler);
                        typeDialog.show();
                    }
                }
                break;
            case R.id.tab03_skin_three:
                if (UserUtils.checkLogin(hostActivity)) {
                    if (skinLists != null) {
                        selectedIndex = 2;
                        typeDialog = new SkinTypeDialog(hostActivity, this, skinLists, 2, mHandler);
                        typeDialog.show();
                    }
                }
                break;
            case R.id.tab03_skin_four:
                if (UserUtils.checkLogin(hostActivity)) {
                    if (skinLists != null) {
                        selectedIndex = 3;
                        typeDialog = new SkinTypeDialog(hostActivity, this, skinLists, 3, mHandler);
                        typeDialog.show();
                    }
                }
                break;
            case R.id.skin_manager_interpre_layout: {
                // skinGuide may still be null if no summary has loaded; it is passed as it is.
                Intent intent = new Intent(hostActivity, SkinInterpretActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("skinGuide", skinGuide);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            case R.id.skin_manager_guide_layout:
                SkinGuideActivity.start(v.getContext());
                break;
            case R.id.skin_manager_goods_layout1:
                // Slot n opens goods n of the first group; the check covers only an empty outer
                // list, so the group is expected to hold at least four goods.
                if (goodsList != null && goodsList.size() > 0) {
                    ProductDetailActivity.start(hostActivity, goodsList.get(0).getGood().get(0).getMid(),
                            String.valueOf(goodsList.get(0).getGood().get(0).getEntityId()), secondLogBean);
                }
                break;
            case R.id.skin_manager_goods_layout2:
                if (goodsList != null && goodsList.size() > 0) {
                    ProductDetailActivity.start(hostActivity, goodsList.get(0).getGood().get(1).getMid(),
                            String.valueOf(goodsList.get(0).getGood().get(1).getEntityId()), secondLogBean);
                }
                break;
            case R.id.skin_manager_goods_layout3:
                if (goodsList != null && goodsList.size() > 0) {
                    ProductDetailActivity.start(hostActivity, goodsList.get(0).getGood().get(2).getMid(),
                            String.valueOf(goodsList.get(0).getGood().get(2).getEntityId()), secondLogBean);
                }
                break;
            case R.id.skin_manager_goods_layout4:
                if (goodsList != null && goodsList.size() > 0) {
                    ProductDetailActivity.start(hostActivity, goodsList.get(0).getGood().get(3).getMid(),
                            String.valueOf(goodsList.get(0).getGood().get(3).getEntityId()), secondLogBean);
                }
                break;
            case R.id.skin_manager_test_layout:
                //查看结果回复每份都完整的测试状态
                oneDone = true;
                threeDone = true;
                fourDone = true;
                fiveDone = true;
                setContentVisible(false);
                break;
            case R.id.btn_skin_test: {
                if (typeDialog != null) {
                    typeDialog.dismiss();
                }
                // Starts the full test for the section picked last; selectedIndex starts at 0, so
                // the first section is used if no section has been tapped yet.
                SkinManagerTestActivity.start(this, skinLists.get(selectedIndex).getId(), true, secondLogBean);
            }
            break;
            case R.id.iv_go_test_one:
                // Only the positive action has a handler; it starts the full test for the first
                // section.
                DialogUtils.showConfirmDialog(contentBinding.ivGoTestOne, message,
                        "去测试", "算了吧", (dialog, which) -> {
                            SkinManagerTestActivity.start(this, skinLists.get(0).getId(), true, secondLogBean);
                        });
                break;
            case R.id.iv_go_test_two:
                DialogUtils.showConfirmDialog(contentBinding.ivGoTestTwo, message,
                        "去测试", "算了吧", (dialog, which) -> {
                            SkinManagerTestActivity.start(this, skinLists.get(1).getId(), true, secondLogBean);

                        });
                break;
            case R.id.iv_go_test_three:
                DialogUtils.showConfirmDialog(contentBinding.ivGoTestThree, message,
                        "去测试", "算了吧", (dialog, which) -> {
                            SkinManagerTestActivity.start(this, skinLists.get(2).getId(), true, secondLogBean);

                        });
                break;
            case R.id.iv_go_test_four:
                DialogUtils.showConfirmDialog(contentBinding.ivGoTestFour, message,
                        "去测试", "算了吧", (dialog, which) -> {
                            SkinManagerTestActivity.start(this, skinLists.get(3).getId(), true, secondLogBean);

                        });
                break;

        }
    }

    /**
     * 查询发现
     */
    private void loadFindList(ArrayList<String> selectedList) {
        // Joins the tags with commas, for example ["a", "b"] gives "a,b"; a null or empty list
        // leaves star null. The request asks for page 1 with six items.
        String star = null;
        if (selectedList != null) {
            for (int i = 0; i < selectedList.size(); i++) {
                if (i == 0) {
                    star = selectedList.get(i);
                } else {
                    star += "," + selectedList.get(i);
                }
            }
        }
        addSubscription(ApiClient.getApiService().getSkinFindList(star, 1, 6).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<SkinFindListBean>() {
                    @Override
                    public void onNext(SkinFindListBean skinFindListBean) {
                        // Replaces the cached copy so that offline loads in initSkinTags show the
                        // newest list.
                        dataCache.remove("skin_findlist");
                        dataCache.put("skin_findlist", skinFindListBean);
                        showFindList(skinFindListBean);
                    }

                    @Override
                    public void onCompleted() {
                        // Loading is hidden on both completion and error, so a failed request
                        // leaves the previous list in place.
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }
                }));
    }

    /**
     * Ignores null or empty responses, keeping the list already on screen, and passes at most six
     * items; for example, ten items become the first six.
     */
    private void showFindList(SkinFindListBean skinFindListBean) {
        if (skinFindListBean == null || skinFindListBean.getData() == null
                || skinFindListBean.getData().getItems() == null
                || skinFindListBean.getData().getItems().size() <= 0) {
            return;
        }
        List<SkinFindListBean.DataBean.ItemsBean> items = skinFindListBean.getData().getItems();
        if (items.size() >= 6) {
            showFindItems(items.subList(0, 6));
        } else {
            showFindItems(items);
        }
    }

    private void showFindItems(final List<SkinFindListBean.DataBean.ItemsBean> list) {
        // The row is rebuilt from scratch on each call, so repeated loads do not stack tiles.
        contentBinding.llFindList.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            LinearLayout itemView = (LinearLayout) View.inflate(this, R.layout.item_product_detail_userpart, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            itemView.setLayoutParams(params);
            // Only the last tile gets the extra margins.
            if (i == list.size() - 1) {
                ScreenUtils.setMargins(itemView, true, 0, 13, 0, 0);
            }
            final TextView textView = itemView.findViewById(R.id.tv_item_detail_xinde);
            final SimpleDraweeView simpleDraweeView = itemView.findViewById(R.id.iv_item_detail_xinde);
            final int position = i;
            // Tiles 0–4 show article entries. A tile at index 5 shows a "more" icon that opens the
            // full list instead, so with six items the sixth article is never shown as an article.
            if (i < 5) {
                textView.setText(list.get(i).getTitle());
                ImageUtils.ImageLoader.loadImageWithType(simpleDraweeView, list.get(i).getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 1);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(list.get(position).getId())) {
                            // The id must be numeric text, because Integer.valueOf throws on
                            // anything else.
                            FindDetailActivity.start(v.getContext(), Integer.valueOf(list.get(position).getId()));
                        }
                    }
                });
            } else {
                textView.setText("");
                simpleDraweeView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_skin_more));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SkinFindListActivity.start(v.getContext());
                    }
                });
            }
            contentBinding.llFindList.addView(itemView);
        }
    }

    /**
     * 上传性别和等级
     */
    private void uploadUserSkin(final int position, final String key) {
        // Needs the stored user profile for the nickname; without it nothing is sent. The key must
        // be numeric text for Integer.valueOf. Position and key go out as the two numeric profile
        // values, and the other fields are null.
        final UserInfo info = UserUtils.getUserInfo();
        if (info == null) {
            return;
        }
        final String name = info.getNickname();
        addSubscription(ApiClient.getApiService().updateUserInfo(null, null, name, position, Integer.valueOf(key), null)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppRegisterBean>() {
                    @Override
                    public void onNext(AppRegisterBean appRegisterBean) {
                        onRegister(appRegisterBean);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    public void onRegister(AppRegisterBean appRegisterBean) {
                        if (appRegisterBean != null) {
                            // A non-zero ret shows the server message as a toast. With ret 0 and a
                            // returned user, the stored profile is replaced and the sex icon is
                            // redrawn from it: sex 1 gets the boy icon, any other value the girl
                            // icon.
                            if (appRegisterBean.getRet() != 0) {
                                ToastUtils.showToastWithDuration(SkinActivity.this, appRegisterBean.getMsg(), 1000, 0);
                            } else {
                                UserInfo info1 = appRegisterBean.getResult();
                                if (info1 != null) {
                                    UserUtils.clearUserInfo();
                                    UserUtils.saveUserInfo(info1);
                                    UserInfo userInfo = UserUtils.getUserInfo();
                                    if (userInfo != null) {
                                        if (userInfo.getSex() == 1) {
                                            ImageUtils.ImageLoader.loadResource(contentBinding.ivSkinSex,R.drawable.icon_skin_boy);
                                        } else {
                                            ImageUtils.ImageLoader.loadResource(contentBinding.ivSkinSex, R.drawable.icon_skin_girl);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Maps the chosen titles back to the tag beans in init info by exact title match, in init-info
     * order. A title with no match is dropped, a title chosen twice adds its bean twice, and
     * missing data leaves the list empty. The list is sent as its toString form even when empty.
     */
    private void uploadFlowTags(ArrayList<String> selectedList) {
        InitInfo initInfo = UserUtils.getInitInfo();
        ArrayList<InitInfo.SkinFlowTagsBean> selectedBeans = new ArrayList<>();
        if (initInfo != null) {
            List<InitInfo.SkinFlowTagsBean> list = initInfo.getSkinFlowTags();
            if (list != null && list.size() > 0 && selectedList != null && selectedList.size() > 0) {
                for (InitInfo.SkinFlowTagsBean item : list) {
                    for (String string : selectedList) {
                        if (string.equals(item.getTitle())) {
                            selectedBeans.add(item);
                        }
                    }
                }
            }
        }
        addSubscription(ApiClient.getApiService().updateSkinTags(selectedBeans.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppRegisterBean>() {
                    @Override
                    public void onNext(AppRegisterBean appRegisterBean) {
                        onRegister(appRegisterBean);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    public void onRegister(AppRegisterBean appRegisterBean) {
                        if (appRegisterBean != null) {
                            if (appRegisterBean.getRet() != 0) {
                                ToastUtils.showToastWithDuration(SkinActivity.this, appRegisterBean.getMsg(), 1000, 0);
                            } else {
                                UserInfo info1 = appRegisterBean.getResult();
                                if (info1 != null) {
                                    // On success the returned profile replaces the stored one, so
                                    // its skin tags are what initSkinTags reads the next time.
                                    UserUtils.clearUserInfo();
                                    UserUtils.saveUserInfo(info1);
                                }
                            }
                        }
                    }
                }));
    }


    /**
     * 肤质概述
     */
    private void loadSkinManager(String skin) {
        // Requests the summary for a skin code and unwraps the result part before it reaches
        // onNext.
        addSubscription(ApiClient.getApiService().getSkinManager(skin).map(bean -> bean.getResult())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SkinManagerBean>() {
                    @Override
                    public void onNext(SkinManagerBean skinGuideBean) {
                        onSkinManager(skinGuideBean);
                    }

                    @Override
                    public void onCompleted() {
                        // When the stream completes, the content is shown and the result layout
                        // replaces the test layout.
                        showContent();
                        hideLoading();
                        setContentVisible(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the error view is shown; onRetry then runs refreshSkinState to
                        // try again.
                        hideLoading();
                        showErrorView();
                    }

                    public void onSkinManager(SkinManagerBean skinManagerBean) {
                        if (skinManagerBean != null) {
                            //缓存肤质概述
                            UserUtils.saveSkinManager(skinManagerBean);
                            showSkinManager(skinManagerBean);
                            // The four short labels, comma-joined, for example "A,B,C,D", are
                            // posted on bus channel 8. They are read from the views, which
                            // applySkinResult and restoreSkinSelections set, not showSkinManager.
                            String schemeTitle = contentBinding.tvSkinOil.getText().toString() + ","
                                    + contentBinding.tvSkinSensitive.getText().toString() + ","
                                    + contentBinding.tvSkinPigment.getText().toString() + ","
                                    + contentBinding.tvSkinWrinkle.getText().toString();
                            RxBus.getInstance().post(8, schemeTitle);
                        } else {
                            setContentVisible(false);
                        }
                    }
                }));
    }

    /**
     * Copies the summary into fields and views. A four-character category is split across the four
     * letter views, for example "ABCD" into A, B, C, D. Tags must be exactly two comma-separated
     * values: "x,y" fills both views, while "x,y,z" or "x" clears both. Any exception stops the
     * remaining steps and is only logged.
     */
    private void showSkinManager(SkinManagerBean skinManagerBean) {
        try {
            goodsList = skinManagerBean.getGood();
            skinGuide = skinManagerBean.getSkin();
            if (skinGuide != null) {
                // Replaces the locally built code with the server's category, which lookskin sends
                // the next time.
                skin = skinGuide.getCategory();
                if (skin.length() == 4) {
                    contentBinding.tvSkinLetter1.setText(skin.substring(0, 1));
                    contentBinding.tvSkinLetter2.setText(skin.substring(1, 2));
                    contentBinding.tvSkinLetter3.setText(skin.substring(2, 3));
                    contentBinding.tvSkinLetter4.setText(skin.substring(3, 4));
                }
                String tags = skinGuide.getTags();
                if (!TextUtils.isEmpty(tags) && tags.contains(",")) {
                    String[] splits = tags.split(",");
                    if (splits.length == 2) {
                        contentBinding.tvSkinTag1.setText(splits[0]);
                        contentBinding.tvSkinTag2.setText(splits[1]);
                    } else {
                        contentBinding.tvSkinTag1.setText("");
                        contentBinding.tvSkinTag2.setText("");
                    }
                } else {
                    contentBinding.tvSkinTag1.setText("");
                    contentBinding.tvSkinTag2.setText("");
                }
            } else {
                // Without a summary part the screen falls back to the test layout, but goods, bars
                // and tags are still drawn below.
                setContentVisible(false);
            }
            // Goods, score bars and tags are drawn in that order; an exception in an earlier step
            // skips the later ones.
            showGoodsInfo();
            updateScoreBars();
            initSkinTags();
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }

    /**
     * true shows the result layout and the mask; false shows the test layout and hides the mask.
     * The two layouts are never visible together.
     */
    private void setContentVisible(boolean visible) {
        if (visible) {
            contentBinding.layoutSkinTest.setVisibility(View.GONE);
            contentBinding.layoutSkinResult.setVisibility(View.VISIBLE);
            if (maskView != null) {
                maskView.setVisibility(View.VISIBLE);
            }
        } else {
            contentBinding.layoutSkinTest.setVisibility(View.VISIBLE);
            contentBinding.layoutSkinResult.setVisibility(View.GONE);
            if (maskView != null) {
                maskView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs init info. If the stored profile already has skin tags, their titles drive the article
     * list, read from cache when offline and requested otherwise. If it has none, a first-run
     * chain runs once: SkinTestDialog to pick sex and level, then FlowTagDialog for tags.
     */
    private void initSkinTags() {
        InitInfo initInfo = UserUtils.getInitInfo();
        if (initInfo == null) {
            return;
        }
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null && userInfo.getSkinTags() != null && userInfo.getSkinTags().size() > 0) {
            ArrayList<String> mFlowTagList = new ArrayList<>();
            List<UserInfo.SkinTagsBean> list = userInfo.getSkinTags();
            for (UserInfo.SkinTagsBean bean : list) {
                mFlowTagList.add(bean.getTitle());
            }
            if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
                showFindList((SkinFindListBean) dataCache.getAsObject("skin_findlist"));
            } else {
                loadFindList(mFlowTagList);
            }

        } else {
            if (tagDialogPending) {
                SkinTestDialog.showDialog(SkinActivity.this, new SkinTestDialog.OnSkinTestListener() {
                    @Override
                    public void onSelected(int position, String key) {
                        // The profile upload and the tag dialog start together; the tag dialog
                        // does not wait for the upload to finish.
                        uploadUserSkin(position, key);
                        FlowTagDialog flowTagDialog = new FlowTagDialog(SkinActivity.this);
                        flowTagDialog.setOnTagsSelectedListener(new FlowTagDialog.OnTagsSelectedListener() {
                            @Override
                            public void onTagsSelected(ArrayList<String> selectedList) {
                                uploadFlowTags(selectedList);
                                loadFindList(selectedList);
                            }
                        });
                        flowTagDialog.show();
                        flowTagDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Consumes back key events with repeat count 0, which keeps the
                                // back key from closing the tag dialog.
                                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                            }
                        });
                    }
                });
                // Cleared as soon as the first dialog is shown, whatever the user then picks, so
                // later summaries do not reopen it.
                tagDialogPending = false;
            }
        }

    }


    /**
     * Reads the first goods group and expects at least four goods in it. Each image address is a
     * fixed base address plus the goods image name and the style suffix.
     */
    public void showGoodsInfo() {
        if (goodsList != null && goodsList.size() > 0) {
            contentBinding.tvGoodsName.setText(goodsList.get(0).getName());
            contentBinding.tvGoodsContent.setText(goodsList.get(0).getContent());

            contentBinding.tvGoodsTitle1.setText(goodsList.get(0).getGood().get(0).getTitle());
            contentBinding.tvGoodsTitle2.setText(goodsList.get(0).getGood().get(1).getTitle());
            contentBinding.tvGoodsTitle3.setText(goodsList.get(0).getGood().get(2).getTitle());
            contentBinding.tvGoodsTitle4.setText(goodsList.get(0).getGood().get(3).getTitle());

            ImageUtils.ImageLoader.loadImageWithType(contentBinding.ivGoods1, "https://img0.shop.example/Goods/source/" + goodsList.get(0).getGood().get(0).getImage() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
            ImageUtils.ImageLoader.loadImageWithType(contentBinding.ivGoods2, "https://img0.shop.example/Goods/source/" + goodsList.get(0).getGood().get(1).getImage() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
            ImageUtils.ImageLoader.loadImageWithType(contentBinding.ivGoods3, "https://img0.shop.example/Goods/source/" + goodsList.get(0).getGood().get(2).getImage() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
            ImageUtils.ImageLoader.loadImageWithType(contentBinding.ivGoods4, "https://img0.shop.example/Goods/source/" + goodsList.get(0).getGood().get(3).getImage() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
        }
    }

    /**
     * 处理测试结果
     */
    private void applySkinResult(SetSkinBean.ResultBean resultBean, int position) {
        // position 1–4 is the section (first to fourth), not the bus id. Each branch marks the
        // section done, shows the server text in the theme colour and reduces it to a short label.
        // Text that matches no earlier case falls to the last label, so an unknown first-section
        // text shows as 重油. Unknown positions and null results change nothing.
        if (resultBean != null) {
            switch (position) {
                case 1: {
                    oneDone = true;
                    // The icon is refreshed after the flag is set, so it turns to checked when
                    // this is the fourth section done.
                    updateCheckIcon();
                    String result = resultBean.getResult_msg();
                    contentBinding.tvSkinFirstDesc.setText(result);
                    contentBinding.tvSkinFirstDesc.setTextColor(ResourceUtils.getColor(R.color.color_theme));
                    String select;
                    if ("重度干性皮肤".equals(result)) {
                        select = "重干";
                    } else if ("轻度干性皮肤".equals(result)) {
                        select = "轻干";
                    } else if ("轻度油性皮肤".equals(result)) {
                        select = "轻油";
                    } else {
                        select = "重油";
                    }
                    contentBinding.tvSkinOil.setText(select);
                    contentBinding.tvSkinOilResult.setText(select);
                    // The letter must be set before saveSkinResult, which builds the code from the
                    // four letter views.
                    contentBinding.tvSkinLetter1.setText(UserUtils.getSkinLetter(select));
                    saveSkinResult(resultBean);
                }
                break;
                case 2: {
                    threeDone = true;
                    updateCheckIcon();
                    String result = resultBean.getResult_msg();
                    contentBinding.tvSkinTwoDesc.setText(resultBean.getResult_msg());
                    contentBinding.tvSkinTwoDesc.setTextColor(ResourceUtils.getColor(R.color.color_theme));
                    String select;
                    if ("重度耐受性皮肤".equals(result)) {
                        select = "重耐";
                    } else if ("轻度耐受性皮肤".equals(result)) {
                        select = "轻耐";
                    } else if ("轻度敏感性皮肤".equals(result)) {
                        select = "轻敏";
                    } else {
                        select = "重敏";
                    }
                    contentBinding.tvSkinSensitive.setText(select);
                    contentBinding.tvSkinSensitiveResult.setText(select);
                    contentBinding.tvSkinLetter2.setText(UserUtils.getSkinLetter(select));
                    saveSkinResult(resultBean);
                }
                break;
                case 3: {
                    fourDone = true;
                    updateCheckIcon();
                    String result = resultBean.getResult_msg();
                    contentBinding.tvSkinThreeDesc.setText(result);
                    contentBinding.tvSkinThreeDesc.setTextColor(ResourceUtils.getColor(R.color.color_theme));
                    String select;
                    if ("非色素沉着性皮肤".equals(result)) {
                        select = "非色素";
                    } else {
                        select = "色素";
                    }
                    contentBinding.tvSkinPigment.setText(select);
                    contentBinding.tvSkinPigmentResult.setText(select);
                    contentBinding.tvSkinLetter3.setText(UserUtils.getSkinLetter(select));
                    saveSkinResult(resultBean);
                }
                break;
                case 4: {
                    fiveDone = true;
                    updateCheckIcon();
                    String result = resultBean.getResult_msg();
                    contentBinding.tvSkinFourDesc.setText(result);
                    contentBinding.tvSkinFourDesc.setTextColor(ResourceUtils.getColor(R.color.color_theme));
                    String select;
                    if ("紧致性皮肤".equals(result)) {
                        select = "紧致";
                    } else {
                        select = "皱纹";
                    }
                    contentBinding.tvSkinWrinkle.setText(select);
                    contentBinding.tvSkinWrinkleResult.setText(select);
                    contentBinding.tvSkinLetter4.setText(UserUtils.getSkinLetter(select));
                    saveSkinResult(resultBean);

                }
                break;
            }
        }
    }

    private void saveSkinResult(SetSkinBean.ResultBean resultBean) {
        // Builds the code from the letter views, for example A, B, C and D give "ABCD". It then
        // prefers the server's result when that is exactly four characters long.
        skin = contentBinding.tvSkinLetter1.getText().toString()
                + contentBinding.tvSkinLetter2.getText().toString()
                + contentBinding.tvSkinLetter3.getText().toString()
                + contentBinding.tvSkinLetter4.getText().toString();
        if (resultBean != null && !TextUtils.isEmpty(resultBean.getResult()) && resultBean.getResult().length() == 4) {
            skin = resultBean.getResult();
        }
        //保存测试结果
        if (resultBean != null) {
            UserUtils.saveSkinResults(resultBean.getSkinResults());
        }
        UserUtils.saveSetSkinResult(resultBean);
        // Bars are redrawn from the stored scores just saved.
        updateScoreBars();
        if (resultBean != null) {
            Integer score = resultBean.getDoyenScore();
            // A non-null, non-zero bonus is added to the stored user score, for example 120 plus 5
            // gives 125, and bus channel 21 is posted; nothing happens without a stored profile.
            if (score != null && score != 0) {
                UserInfo userInfo = UserUtils.getUserInfo();
                if (userInfo != null) {
                    userInfo.setScore(userInfo.getScore() + score);
                    UserUtils.saveUserInfo(userInfo);
                    RxBus.getInstance().post(21, new RxBusBaseMessage());
                }
            }
        }

    }

    /**
     * The checked icon appears only when all four flags are true; any missing section shows the
     * unchecked icon.
     */
    private void updateCheckIcon() {
        if (oneDone && threeDone && fourDone && fiveDone) {
            ImageUtils.ImageLoader.loadResource(contentBinding.ivSkinCheck, R.drawable.check_skin);
        } else {
            ImageUtils.ImageLoader.loadResource(contentBinding.ivSkinCheck, R.drawable.no_check_skin);
        }
    }

    /**
     * Shows loading and sends the option key with the section id as level. A response carrying a
     * result goes to the callback with position unchanged; one without a result shows the server
     * message. A null response or an error just hides loading.
     */
    private void requestSetSkin(final int position, final String key, int level,final ResultCallback callback) {
        showLoading();
        addSubscription(ApiClient.getApiService().setSkin(key, level)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SetSkinBean>() {
                    @Override
                    public void onNext(SetSkinBean setSkinBean) {
                        onSetSkin(setSkinBean);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    public void onSetSkin(SetSkinBean setSkinBean) {
                        if (setSkinBean != null) {
                            if (setSkinBean.getResult() != null) {
                                if (callback != null) {
                                    callback.onResult(setSkinBean.getResult(), position);
                                }
                            } else {
                                ToastUtils.showToastWithDuration(hostActivity, setSkinBean.getMsg(), 1000, 0);
                            }
                        }
                    }
                }));
    }

    /**
     * Code 0 or any unknown code resets all four descriptions; codes 1–4 reset only that section.
     * Nothing happens unless at least four sections exist.
     */
    private void showDescriptions(int code) {
        if (skinLists == null || skinLists.size() <= 3) {
            return;
        }
        switch (code) {
            case 0:
                setDescText(contentBinding.tvSkinFirstDesc, skinLists.get(0).getDesc());
                setDescText(contentBinding.tvSkinTwoDesc, skinLists.get(1).getDesc());
                setDescText(contentBinding.tvSkinThreeDesc, skinLists.get(2).getDesc());
                setDescText(contentBinding.tvSkinFourDesc, skinLists.get(3).getDesc());
                break;
            case 1:
                setDescText(contentBinding.tvSkinFirstDesc, skinLists.get(0).getDesc());
                break;
            case 2:
                setDescText(contentBinding.tvSkinTwoDesc, skinLists.get(1).getDesc());
                break;
            case 3:
                setDescText(contentBinding.tvSkinThreeDesc, skinLists.get(2).getDesc());
                break;
            case 4:
                setDescText(contentBinding.tvSkinFourDesc, skinLists.get(3).getDesc());
                break;
            default:
                setDescText(contentBinding.tvSkinFirstDesc, skinLists.get(0).getDesc());
                setDescText(contentBinding.tvSkinTwoDesc, skinLists.get(1).getDesc());
                setDescText(contentBinding.tvSkinThreeDesc, skinLists.get(2).getDesc());
                setDescText(contentBinding.tvSkinFourDesc, skinLists.get(3).getDesc());
                break;

        }
    }

    /**
     * Default descriptions are grey, while recorded results use the theme colour, so the colour
     * tells finished sections apart.
     */
    private void setDescText(TextView view, String desc) {
        view.setText(desc);
        view.setTextColor(ResourceUtils.getColor(R.color.hole_text_huise));
    }

    /**
     * Each bar's width is proportional to its stored score. For example, on a 1080 px screen at 3x
     * density, maxWidth is 1080 − 30 = 1050 px, and a first score of "22" gives 22 / 44 × 1050 =
     * 525 px. Scores must be integer text; zero or negative scores get the placeholder.
     */
    private void updateScoreBars() {
        if (contentBinding == null) {
            return;
        }
        int maxWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - ScreenUtils.dip2px(this, 10);
        int height = ScreenUtils.dip2px(this, 28);
        ArrayList<String> list = UserUtils.getSkinScores();
        // Fewer than four stored scores gives all four bars the placeholder.
        if (list != null && list.size() >= 4) {
            String one = list.get(0);
            String two = list.get(1);
            String three = list.get(2);
            String four = list.get(3);
            //分数条宽度按各项满分比例计算
            if (Integer.valueOf(one) > 0) {
                contentBinding.ivGoTestOne.setVisibility(View.GONE);
                // The divisors are 44, 72, 72 and 85 for the four sections; a score above its
                // divisor makes the bar wider than maxWidth.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) ((Float.valueOf(one) / 44) * maxWidth), height);
                contentBinding.tvScoreBarOne.setLayoutParams(params);
                contentBinding.tvScoreBarOne.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_skin_one));
            } else {
                setBarLayout(contentBinding.ivGoTestOne, contentBinding.tvScoreBarOne, maxWidth, height);
            }

            if (Integer.valueOf(two) > 0) {
                contentBinding.ivGoTestTwo.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) ((Float.valueOf(two) / 72) * maxWidth), height);
                contentBinding.tvScoreBarTwo.setLayoutParams(params);
                contentBinding.tvScoreBarTwo.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_skin_two));
            } else {
                setBarLayout(contentBinding.ivGoTestTwo, contentBinding.tvScoreBarTwo, maxWidth, height);
            }

            if (Integer.valueOf(three) > 0) {
                contentBinding.ivGoTestThree.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) ((Float.valueOf(three) / 72) * maxWidth), height);
                contentBinding.tvScoreBarThree.setLayoutParams(params);
                contentBinding.tvScoreBarThree.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_skin_three));
            } else {
                setBarLayout(contentBinding.ivGoTestThree, contentBinding.tvScoreBarThree, maxWidth, height);
            }

            if (Integer.valueOf(four) > 0) {
                contentBinding.ivGoTestFour.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) ((Float.valueOf(four) / 85) * maxWidth), height);
                contentBinding.tvScoreBarFour.setLayoutParams(params);
                contentBinding.tvScoreBarFour.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_skin_four));
            } else {
                setBarLayout(contentBinding.ivGoTestFour, contentBinding.tvScoreBarFour, maxWidth, height);
            }
        } else {
            setBarLayout(contentBinding.ivGoTestOne, contentBinding.tvScoreBarOne, maxWidth, height);
            setBarLayout(contentBinding.ivGoTestTwo, contentBinding.tvScoreBarTwo, maxWidth, height);
            setBarLayout(contentBinding.ivGoTestThree, contentBinding.tvScoreBarThree, maxWidth, height);
            setBarLayout(contentBinding.ivGoTestFour, contentBinding.tvScoreBarFour, maxWidth, height);
        }
    }

    /**
     * Placeholder bar: the arrow is shown so the full test can be started, and the bar is half of
     * maxWidth in the neutral drawable, for example 1050 px gives 525 px.
     */
    private void setBarLayout(ImageView arrowIcon, TextView emptyView, int maxWidth, int height) {
        arrowIcon.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (maxWidth * 0.5), height);
        emptyView.setLayoutParams(params1);
        emptyView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_skin_sen));
    }

    private void registerRxBus() {
        addSubscription(RxBus.getInstance().toObservable(0, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        // Channel 0, logged as a successful login, rebuilds the screen from
                        // storage.
                        LogUtils.log("----initRxBus-----登录成功");
                        refreshSkinState();
                    }
                }));
        addSubscription(RxBus.getInstance().toObservable(7, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        // Channel 7, logged as a logout, clears the four flags, the check icon and
                        // the section texts and returns to the test layout.
                        LogUtils.log("----initRxBus-----退出登录");
                        setContentVisible(false);
                        oneDone = false;
                        threeDone = false;
                        fourDone = false;
                        fiveDone = false;
                        updateCheckIcon();
                        showDescriptions(0);
                    }
                }));
        addSubscription(RxBus.getInstance().toObservable(5, Integer.class)
                .subscribe(new rx.functions.Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Channel 5: value 1 shows the error view; any other value reloads section
                        // data unless it already came from cache.
                        if (integer == 1) {
                            showErrorView();
                        } else if (!dataLoaded) {
                            loadSkinInfo();
                        }
                    }
                }));
        addSubscription(RxBus.getInstance().toObservable(6, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        // Channel 6 rebuilds the screen from storage.
                        refreshSkinState();
                    }
                }));
        addSubscription(RxBus.getInstance().toObservable(13, RxSkinTestBean.class)
                .subscribe(new rx.functions.Action1<RxSkinTestBean>() {
                    @Override
                    public void call(RxSkinTestBean rxSkinTestBean) {
                        if (rxSkinTestBean != null) {
                            // Channel 13 carries a finished full test. Its id 1, 3, 4 or 5 maps to
                            // sections 1–4, and other ids are ignored. A missing result reaches
                            // applySkinResult as null, which changes nothing.
                            int position = rxSkinTestBean.getId();
                            SetSkinBean.ResultBean result = null;
                            if (rxSkinTestBean.getSetSkinBean() != null) {
                                result = rxSkinTestBean.getSetSkinBean().getResult();
                            }

                            switch (position) {
                                case 1:
                                    applySkinResult(result, 1);
                                    break;
                                case 3:
                                    applySkinResult(result, 2);
                                    break;
                                case 4:
                                    applySkinResult(result, 3);
                                    break;
                                case 5:
                                    applySkinResult(result, 4);
                                    break;
                            }
                        }
                    }
                }));
    }

    /**
     * Rebuilds the screen from storage. With a four-character category it restores labels, letters
     * and results, shows the checked icon and sex icon, then shows the cached summary or fetches
     * one. Otherwise it shows the test layout and restores only the per-section results. The mask
     * is visible only when both a category and names are stored. Exceptions are swallowed
     * silently, leaving the screen partly restored.
     */
    private void refreshSkinState() {
        /**
         * 肤质状态恢复
         */
        try {
            String result = UserUtils.getSkinCategory();
            if (!TextUtils.isEmpty(result) && result.length() == 4) {
                //肤质测试找回
                restoreSkinSelections();
                restoreTestResults();
                //肤质测试恢复
                ImageUtils.ImageLoader.loadResource(contentBinding.ivSkinCheck, R.drawable.check_skin);
                UserInfo userInfo = UserUtils.getUserInfo();
                if(userInfo != null){
                    if(userInfo.getSex() == 1){
                        ImageUtils.ImageLoader.loadResource(contentBinding.ivSkinSex,R.drawable.icon_skin_boy);
                    }else{
                        ImageUtils.ImageLoader.loadResource(contentBinding.ivSkinSex, R.drawable.icon_skin_girl);
                    }
                }
                // A cached summary is shown without a request; with no cached summary, it is
                // fetched using the stored category as the code.
                SkinManagerBean manager = UserUtils.getCachedSkinManager();
                if (manager != null) {
                    showContent();
                    hideLoading();
                    setContentVisible(true);
                    showSkinManager(manager);
                } else {
                    loadSkinManager(result);
                }

            } else {
                showContent();
                setContentVisible(false);
                restoreTestResults();
            }
            if (TextUtils.isEmpty(UserUtils.getSkinCategory())
                    || TextUtils.isEmpty(UserUtils.getSkinNames())) {
                maskView.setVisibility(View.GONE);
            } else {
                maskView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Stored names are split into a list; only a list of exactly four fills the labels and
     * letters, and anything else leaves them untouched.
     */
    private void restoreSkinSelections() {
        ArrayList<String> list = UserUtils.splitSkinNames(UserUtils.getSkinNames());
        if (list != null && list.size() == 4) {
            contentBinding.tvSkinOil.setText(list.get(0));
            contentBinding.tvSkinSensitive.setText(list.get(1));
            contentBinding.tvSkinPigment.setText(list.get(2));
            contentBinding.tvSkinWrinkle.setText(list.get(3));
            contentBinding.tvSkinOilResult.setText(list.get(0));
            contentBinding.tvSkinLetter1.setText(UserUtils.getSkinLetter(list.get(0)));
            contentBinding.tvSkinSensitiveResult.setText(list.get(1));
            contentBinding.tvSkinLetter2.setText(UserUtils.getSkinLetter(list.get(1)));
            contentBinding.tvSkinPigmentResult.setText(list.get(2));
            contentBinding.tvSkinLetter3.setText(UserUtils.getSkinLetter(list.get(2)));
            contentBinding.tvSkinWrinkleResult.setText(list.get(3));
            contentBinding.tvSkinLetter4.setText(UserUtils.getSkinLetter(list.get(3)));
        }
    }

    private void restoreTestResults() {
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getTest())) {
            return;
        }
        // Every double quote is removed before parsing; Gson's fromJson reads leniently, which
        // accepts unquoted names and strings.
        String test = userInfo.getTest().replaceAll("\"", "");
        SkinTestBean bean = new Gson().fromJson(test, SkinTestBean.class);
        if (bean != null) {
            SkinTestBean.DoneBean doneBean = bean.getDone();
            // done must be present, otherwise this throws and refreshSkinState's catch ends the
            // restore.
            SkinTestBean.DoneBean.Bean one = doneBean.getOne();
            SkinTestBean.DoneBean.Bean three = doneBean.getThree();
            SkinTestBean.DoneBean.Bean four = doneBean.getFour();
            SkinTestBean.DoneBean.Bean five = doneBean.getFive();

            // Keys one, three, four and five map to the first to fourth sections, as on channel
            // 13. A present entry sets the flag and its result text; an absent one clears the flag
            // and resets only that section's default description.
            if (one != null) {
                oneDone = true;
                contentBinding.tvSkinFirstDesc.setText(one.getResult_msg());
                contentBinding.tvSkinFirstDesc.setTextColor(ResourceUtils.getColor(R.color.color_theme));
            } else {
                oneDone = false;
                showDescriptions(1);
            }
            if (three != null) {
                threeDone = true;
                contentBinding.tvSkinTwoDesc.setText(three.getResult_msg());
                contentBinding.tvSkinTwoDesc.setTextColor(ResourceUtils.getColor(R.color.color_theme));
            } else {
                threeDone = false;
                showDescriptions(2);
            }
            if (four != null) {
                fourDone = true;
                contentBinding.tvSkinThreeDesc.setText(four.getResult_msg());
                contentBinding.tvSkinThreeDesc.setTextColor(ResourceUtils.getColor(R.color.color_theme));
            } else {
                fourDone = false;
                showDescriptions(3);
            }
            if (five != null) {
                fiveDone = true;
                contentBinding.tvSkinFourDesc.setText(five.getResult_msg());
                contentBinding.tvSkinFourDesc.setTextColor(ResourceUtils.getColor(R.color.color_theme));
            } else {
                fiveDone = false;
                showDescriptions(4);
            }
        }
    }

    /**
     * Created in onCreate on the main thread, so the no-argument constructor binds the handler to
     * the main looper, and it holds the activity passed in. Each message's what is the option
     * index within the selected section's types and is also passed on as position. Messages are
     * ignored until four sections exist. Section indices 0–3 map to applySkinResult positions 1–4.
     */
    private static Handler getMyHandler(final SkinActivity activity) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (activity.skinLists == null || activity.skinLists.size() < 4) {
                    return;
                }
                switch (activity.selectedIndex) {
                    case 0: {
                        // The option's key is the pick, and the section's id is sent as level.
                        activity.requestSetSkin(msg.what,
                                activity.skinLists.get(0).getSkinType().get(msg.what).getKey(),
                                activity.skinLists.get(0).getId(), new ResultCallback() {
                                    @Override
                                    public void onResult(SetSkinBean.ResultBean resultBean, int position) {
                                        activity.applySkinResult(resultBean, 1);
                                    }
                                });
                    }
                    break;
                    case 1: {
                        activity.requestSetSkin(msg.what,
                                activity.skinLists.get(1).getSkinType().get(msg.what).getKey(),
                                activity.skinLists.get(1).getId(), new ResultCallback() {
                                    @Override
                                    public void onResult(SetSkinBean.ResultBean resultBean, int position) {
                                        activity.applySkinResult(resultBean, 2);
                                    }
                                });
                    }
                    break;
                    case 2: {
                        activity.requestSetSkin(msg.what,
                                activity.skinLists.get(2).getSkinType().get(msg.what).getKey(),
                                activity.skinLists.get(2).getId(), new ResultCallback() {
                                    @Override
                                    public void onResult(SetSkinBean.ResultBean resultBean, int position) {
                                        activity.applySkinResult(resultBean, 3);
                                    }
                                });
                    }
                    break;
                    case 3: {
                        // Only picks for the fourth section are logged with their index.
                        LogUtils.log("----初始：" + msg.what);
                        activity.requestSetSkin(msg.what,
                                activity.skinLists.get(3).getSkinType().get(msg.what).getKey(),
                                activity.skinLists.get(3).getId(), new ResultCallback() {
                                    @Override
                                    public void onResult(SetSkinBean.ResultBean resultBean, int position) {
                                        activity.applySkinResult(resultBean, 4);
                                    }
                                });
                    }
                    break;
                }
            }

        };
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is dropped, and the stored score JSON key is removed from the cache.
        mHandler = null;
        CacheManager.get(hostActivity).remove("UserSkinScoreJson");//清空用户肤质
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and is consumed. For example, presses at t and t +
        // 800 ms close the screen, while a second press at t + 1500 ms only shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastBackTime) < 1000) {
                return super.onKeyDown(keyCode, event);
            } else {
                ToastUtils.showToastWithDuration(this, "再按一次退出美丽修行", 1000, 0);
                lastBackTime = System.currentTimeMillis();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setupBackButton(LinearLayout mBack) {

    }

    @Override
    protected void onRetry() {
        super.onRetry();
        refreshSkinState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one used in onPause so each start pairs with its end.
        MobclickAgent.onPageStart("肤质测试首页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "肤质测试首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("肤质测试首页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "肤质测试首页");
    }


    /**
     * Callback from requestSetSkin; position is the option index that was passed in, not the
     * section.
     */
    interface ResultCallback {
        void onResult(SetSkinBean.ResultBean resultBean, int position);
    }
}
