/*
 * Shows the goods search start page with hot and new keyword tags from the init data, a
 * recent-search history kept in SharedPreferences, and one banner image that opens a skin box page
 * or another in-app target. initData wires all of this up and runs once: straight away when the
 * arguments flag the product tab, otherwise on the first moment the fragment is both created and
 * visible to the user. The history is a comma-joined string under historyPrefKey.
 * saveSearchHistory writes it when a history tag is tapped or a string arrives on the RxBus, and
 * refreshHistoryView redraws it on every onResume. Every tag tap passes the word to the host
 * SearchAllActivity through setSearchText.
 */
package cn.zaldemex.p.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.HotKeyWords;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.SearchBannerBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.model.SkinBoxRequest;
import cn.zaldemex.p.databinding.SearchProductBinding;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.HashUtils;
import cn.zaldemex.app.utils.JumpUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.ImageLoader;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

public class SearchProductFragment extends BaseLoadFragment<SearchProductBinding> {

    /**
     * Optional sink for click statistics set by the host through setStatLogger; each call site
     * checks for null, so leaving it unset only skips these logs.
     */
    private StatLogger statLogger;

    /**
     * 点击统计：事件编号、事件参数、目标页、目标页参数
     */
    public interface StatLogger {
        /**
         * eventId and eventParam describe the clicked element; page and pageParam describe where
         * the click leads.
         */
        void logClick(String eventId, AliParBean eventParam, String page, AliParBean pageParam);
    }

    /**
     * SharedPreferences key for the history string, which keeps the newest entry first and puts a
     * comma after every entry, for example "b,a,c,".
     */
    private String historyPrefKey = "saveHistory_home";

    /**
     * Result of splitting the stored history on commas; refreshHistoryView sets it and
     * fillHistoryList reads it, so refreshHistoryView must run first.
     */
    private String[] historyArray;
    /**
     * Reused list of the history words on screen, capped at 8, which backs the history tag
     * adapter.
     */
    private ArrayList<String> historyList;

    /**
     * Host activity cast in onAttach; it is the Context for tag views and the receiver of picked
     * search words.
     */
    private SearchAllActivity searchActivity;

    //进大图banner
    private SearchBannerBean.ImageBean bannerImage;

    /**
     * Argument key for the boolean that makes onActivityCreated load data at once instead of
     * waiting for visibility.
     */
    public static final String PARAM_IS_PRODUCT = "isProduct";

    public static SearchProductFragment newInstance(boolean isProduct) {
        SearchProductFragment fragment = new SearchProductFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_IS_PRODUCT, isProduct);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_product;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A value stored with putBoolean comes back here as a boxed Boolean, and a missing key
        // gives null, which the check below treats as false.
        Boolean isProduct = (Boolean) getArguments().getSerializable(PARAM_IS_PRODUCT);
        registerRxBus();
        // Must be set before loadDataIfVisible below, which refuses to load until it is true.
        isInitialized = true;
        secondLogBean.setPage_id("search");
        // The product tab loads at once; initData clears needsInitialLoad, so the visibility call
        // below won't load a second time.
        if (isProduct != null && isProduct) {
            initData();
        }
        loadDataIfVisible();

    }

    private boolean isInitialized;

    private boolean mIsVisible;

    /**
     * A ViewPager can call this before onActivityCreated. The isInitialized guard in
     * loadDataIfVisible then defers the load, and onActivityCreated retries it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mIsVisible = true;
            loadDataIfVisible();
        } else {
            mIsVisible = false;
        }
    }

    /**
     * Cleared at the end of initData so that later visibility changes don't request the data again
     * or re-register the listeners.
     */
    private boolean needsInitialLoad = true;

    /**
     * Loads only when all three flags hold, so it may run from either setUserVisibleHint or
     * onActivityCreated, whichever comes last.
     */
    private void loadDataIfVisible() {
        if (mIsVisible && isInitialized && needsInitialLoad) {
            initData();
        }
    }

    /**
     * Starts two independent requests, the init info for keyword tags and the search banner, and
     * binds the clear-history and banner click listeners.
     */
    private void initData() {
        //拉取init接口，填充热词内容
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo initInfo) {
                // Leaves the loading state on both success and error, so the page shows even if no
                // keyword sections appear.
                showContent();
                if (initInfo != null) {
                    List<HotKeyWords> hotKeyWordsList = initInfo.getHotKeyWords();
                    if (hotKeyWordsList != null && hotKeyWordsList.size() > 0) {
                        contentBinding.hotKeywordsLayout.setVisibility(View.VISIBLE);
                        // Type 1 marks the hot keyword flow and type 2 the new-goods flow;
                        // setupHotTags uses it to choose which click events to log.
                        setupHotTags(contentBinding.hotKeywordsFlow, hotKeyWordsList, 1);
                    } else {
                        contentBinding.hotKeywordsLayout.setVisibility(View.GONE);
                    }
                    List<HotKeyWords> newHotKeyWordsList = initInfo.getNewGoodsSearch();
                    if (newHotKeyWordsList != null && newHotKeyWordsList.size() > 0) {
                        contentBinding.newKeywordsLayout.setVisibility(View.VISIBLE);
                        setupHotTags(contentBinding.newKeywordsFlow, newHotKeyWordsList, 2);
                    } else {
                        contentBinding.newKeywordsLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError() {
                showContent();
                contentBinding.hotKeywordsLayout.setVisibility(View.GONE);
                contentBinding.newKeywordsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                // Registered with the base fragment so the request is tied to this fragment's
                // subscriptions.
                addSubscription(subscription);
            }
        });

        //点击删除历史记录按钮
        contentBinding.clearHistoryButton.setOnClickListener(v -> {
            // Logging and clearing happen only when the dialog's confirm button is pressed. The
            // event records the history string before it is wiped.
            DialogUtils.showConfirmDialog(v, "确认删除全部历史记录？", "确定", "取消", (dialog, which) -> {
                if (statLogger != null) {
                    statLogger.logClick("20190610|22",
                            new AliParBean().setE_key("search_key_words_history_clear"), "search", null);
                }
                AnalyticsHelper.logEvent("search",
                        "search_key_words_history_clear",
                        "goods",
                        SpUtils.getString(historyPrefKey, ""),
                        System.currentTimeMillis());
                // Writing an empty string clears the history. refreshHistoryView would also hide
                // the section, but it only runs on the next resume, so the layout is hidden here
                // directly.
                SpUtils.putString(historyPrefKey, "");
                contentBinding.historyLayout.setVisibility(View.GONE);
            });

        });

        //获取初始化进大图数据
        addSubscription(ApiClient.getApiService()
                .getSearchBanner("android")
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request simply hides the banner section, leaving the rest of
                        // the page usable.
                        contentBinding.bannerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(BaseResultBean searchBannerBeanBaseResultBean) {
                        bindBanner(searchBannerBeanBaseResultBean);
                    }

                    // The banner shows only when the result, its value and its image URL are all
                    // present. Otherwise the section stays hidden and bannerImage keeps any
                    // earlier value.
                    private void bindBanner(BaseResultBean<SearchBannerBean> searchBannerBeanBaseResultBean) {
                        if (searchBannerBeanBaseResultBean != null && searchBannerBeanBaseResultBean.getResult() != null && searchBannerBeanBaseResultBean.getResult().getValue() != null
                                && !TextUtils.isEmpty(searchBannerBeanBaseResultBean.getResult().getValue().getImg())) {
                            bannerImage = searchBannerBeanBaseResultBean.getResult().getValue();
                            contentBinding.bannerLayout.setVisibility(View.VISIBLE);
                            // The image fills the screen width minus 15dp on each side, at a
                            // 345:80 aspect. Example: a 1080px screen at density 3 gives 1080 −
                            // 45·2 = 990px wide and 990·80/345 = 229px high after integer
                            // division.
                            ImageLoader.displayResizedImage(contentBinding.bannerImageView,
                                    searchBannerBeanBaseResultBean.getResult().getValue().getImg(),
                                    ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(searchActivity, 15) * 2,
                                    (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(searchActivity, 15) * 2) * 80 / 345, 4);
                            // isAd is a string flag; only "1" shows the ad label.
                            if ("1".equals(searchBannerBeanBaseResultBean.getResult().getValue().getIsAd())) {
                                contentBinding.adLabel.setVisibility(View.VISIBLE);
                            } else {
                                contentBinding.adLabel.setVisibility(View.GONE);
                            }
                        } else {
                            contentBinding.bannerLayout.setVisibility(View.GONE);

                        }
                    }


                }));
        //点击进大图
        contentBinding.bannerLayout.setOnClickListener(v -> {
            // Taps before a banner has been bound do nothing.
            if (bannerImage != null) {
                try {
                    JumpAppBean bean = new JumpAppBean();
                    bean.setType(bannerImage.getType());
                    bean.setMid(bannerImage.getMid());
                    bean.setMids(bannerImage.getMids());
                    bean.setId(bannerImage.getId());
                    bean.setUrl(bannerImage.getRedirectUrl());
                    bean.setJumpFrom("");
                    // Integer.parseInt throws on a null or non-numeric isAd. The catch around this
                    // block then drops the whole tap without jumping or logging.
                    bean.setAdid(Integer.parseInt(bannerImage.getIsAd()));
                    String skinId = "";
                    // Type "25" opens the user's skin box instead of a generic jump. This needs a
                    // logged-in user with a stored skin id of at least two characters.
                    if ("25".equals(bannerImage.getType())) {
                        if (UserUtils.isLogin()) {
                            skinId = SkinBoxRequest.getSkinId();
                        }
                        if (!TextUtils.isEmpty(skinId) && skinId.length() >= 2) {
                            showLoading();
                            String finalSkinId = skinId;
                            new SkinBoxRequest().load(skinId, new DataCallback<BoxInfoBean>() {
                                @Override
                                public void onSuccess(BoxInfoBean boxInfoBean) {
                                    hideLoading();
                                    AliyunLogger.log(secondLogBean, logBean, "20190610_392",
                                            new AliParBean().setE_key("search_banner_btn").setType_id(bannerImage.getType()),
                                            "box_page", new AliParBean().setSkinid(finalSkinId));
                                    // Opens the box page only after the box request succeeds; on
                                    // failure the server message, if any, is shown as a toast.
                                    SkinBoxDetailActivity.startByTagName(searchActivity, finalSkinId, secondLogBean);
                                }

                                @Override
                                public void onFailure(String message) {
                                    hideLoading();
                                    if (!TextUtils.isEmpty(message)) {
                                        ToastUtils.showShortToast(message);
                                    }
                                }

                                @Override
                                public void onSubscribe(Subscription subscription) {
                                    addSubscription(subscription);
                                }
                            });
                        } else {
                            // Without a usable skin id the user is asked to take the skin test
                            // first.
                            ToastUtils.showShortToast("修修酱看不到你的肤质哦，请先完成肤质测试");
                        }
                    } else {
                        // The jump bean is turned into a map from which the target event id and
                        // parameters for the log are taken, before JumpUtils routes to the target.
                        HashMap<String, AliParBean> map = AliLogMapBuilder.buildJumpMap(bean);
                        AliyunLogger.log(secondLogBean, logBean, "20190610_392", new AliParBean().setE_key("search_banner_btn").
                                        setE_id(bean.getMid()).setType_id(bean.getType()),
                                AliyunLogParams.getEventId(map),
                                AliyunLogParams.getEventParams(map));
                        JumpUtils.jump(searchActivity, bean, secondLogBean);
                    }

                } catch (Exception e) {
                }
            }
        });
        // Cleared even though both requests are still in flight, so a failed request is not
        // retried by a later visibility change.
        needsInitialLoad = false;
    }

    /**
     * Redraws the history each time the page returns, picking up searches saved while another
     * screen was shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshHistoryView();
    }

    /**
     * Binds one keyword list to a flow layout and routes each tap to logging and then to the
     * host's search box. A tap on position p reads hotKeyWordsList.get(p), so the list must not
     * change after binding.
     */
    private void setupHotTags(TagFlowLayout tagFlowLayout, final List<HotKeyWords> hotKeyWordsList, final int type) {
        tagFlowLayout.setAdapter(new TagAdapter<HotKeyWords>(hotKeyWordsList) {
            @Override
            public View getView(FlowLayout parent, int position, HotKeyWords o) {
                TextView tv = createTagView(false);
                tv.setText(o.getName());
                return tv;
            }

        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String name = hotKeyWordsList.get(position).getName();
                // Type 1 and type 2 differ only in their event names and tracker ids. Any other
                // type logs nothing but still hands the word to the host.
                if (type == 1) {
                    AnalyticsHelper.logIndexedEvent("search",
                            "search_key_words_hot",
                            "goods",
                            name,
                            HashUtils.hash(name),
                            position,
                            System.currentTimeMillis());
                    EventTracker.onEvent(searchActivity, "search_keyword_hot", position + "_" + name);
                    if (statLogger != null) {
                        statLogger.logClick("20190610|23",
                                new AliParBean().setE_key("search_key_words_hot").setEmtag(name).setE_index(position), "search_list",
                                new AliParBean().setTag(name));
                    }
                } else if (type == 2) {
                    EventTracker.onEvent(searchActivity, "search_keyword_new", position + "_" + name);
                    AnalyticsHelper.logIndexedEvent("search",
                            "search_key_words_new",
                            "goods",
                            name,
                            HashUtils.hash(name),
                            position,
                            System.currentTimeMillis());
                    if (statLogger != null) {
                        statLogger.logClick("20190610|24", new AliParBean().setE_key("search_key_words_new").setEmtag(name).setE_index(position), "search_list",
                                new AliParBean().setTag(name));
                    }
                }
                // Sets the host's search text whatever the type; the word also reaches history
                // only if it comes back through the RxBus.
                if (searchActivity != null) {
                    searchActivity.setSearchText(name, secondLogBean);
                }
                return true;
            }
        });
    }

    /**
     * Builds one single-line, centred 11sp tag with 8dp horizontal and 4dp vertical margins.
     */
    private TextView createTagView(boolean isHistory) {
        TextView tv = new TextView(searchActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams
                        .WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setTextSize(11);
        tv.setMaxLines(1);
        if (isHistory) {
            // History words can be any length a user typed, so they are capped at a third of the
            // screen width and end in an ellipsis; keyword tags are not capped.
            tv.setMaxWidth(ScreenUtils.getScreenWidth() / 3);
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        int padding_horizontal = ScreenUtils.dip2px(searchActivity, 8);
        int padding_vertical = ScreenUtils.dip2px(searchActivity, 4);
        tv.setTextColor(ResourceUtils.getColor(R.color.color_search_pra));
        tv.setBackgroundResource(R.drawable.shape_search_pra_tag_new);
        tv.setGravity(Gravity.CENTER);
        layoutParams.setMargins(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
        return tv;
    }

    /**
     * Moves ret to the front of the stored history, adding it if absent, so each word appears at
     * most once.
     */
    private void saveSearchHistory(String ret) {
        try {
            String historyStr = SpUtils.getString(historyPrefKey, "");
            historyArray = historyStr.split(",");
            // Prefixing a comma lets every entry, including the first, be matched as ",word,".
            // Example: history "a,b," and ret "d" gives "d,a,b,", and an empty history gives "d,".
            if (!("," + historyStr).contains("," + ret + ",")) {
                StringBuilder builder = new StringBuilder(historyStr);
                builder.insert(0, ret + ",");
                SpUtils.putString(historyPrefKey, builder.toString());
            } else {
                // Cuts out the earlier copy and then re-inserts it at the front. Example: "a,b,c,"
                // with ret "b" becomes ",a,c," then "a,c," and finally "b,a,c,".
                historyStr = ("," + historyStr).replace("," + ret + ",", ",").substring(1);
                StringBuilder builder = new StringBuilder(historyStr);
                builder.insert(0, ret + ",");
                SpUtils.putString(historyPrefKey, builder.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty string or a lone comma both mean no history and hide the section. String.split
     * drops the trailing empty piece, so "b,a," splits into two words.
     */
    private void refreshHistoryView() {
        String historyStr = SpUtils.getString(historyPrefKey, "");
        historyArray = historyStr.split(",");
        if (TextUtils.isEmpty(historyStr) || ",".equals(historyStr)) {
            contentBinding.historyLayout.setVisibility(View.GONE);

        } else {
            contentBinding.historyLayout.setVisibility(View.VISIBLE);
            //先填好队列
            fillHistoryList();
        }

    }

    /**
     * Keeps at most the first 8 split entries, which are the 8 most recent, and rebuilds the
     * history adapter from them.
     */
    private void fillHistoryList() {
        if (historyList == null) {
            historyList = new ArrayList<>();
        } else {
            historyList.clear();
        }
        if (historyArray != null) {
            for (int i = 0; i < historyArray.length; i++) {
                if (i < 8) {
                    historyList.add(historyArray[i]);
                }
            }
        }
        setupHistoryTags(contentBinding.historyFlow, historyList);
    }

    /**
     * History taps first move the word to the front of the stored history; the flow redraws in
     * that order on the next onResume.
     */
    private void setupHistoryTags(TagFlowLayout tagFlowLayout, final List<String> hotKeyWordsList) {
        tagFlowLayout.setAdapter(new TagAdapter<String>(hotKeyWordsList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = createTagView(true);
                tv.setText(o);
                return tv;
            }
        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String hot = hotKeyWordsList.get(position);
                // Saved before the host check below, so the history is updated even when the host
                // is gone.
                saveSearchHistory(hot);
                if (searchActivity != null) {
                    if (statLogger != null) {
                        statLogger.logClick("20190610|21",
                                new AliParBean().setE_key("search_key_words_history").setEmtag(hot).setEmtag(hot), "search_list",
                                new AliParBean().setEtag(hot));
                    }
                    searchActivity.setSearchText(hot, secondLogBean);
                    AnalyticsHelper.logIndexedEvent("search",
                            "search_key_words_history",
                            "goods",
                            hot,
                            HashUtils.hash(hot),
                            position,
                            System.currentTimeMillis());
                }
                return true;
            }
        });
    }

    /**
     * Each String posted on the bus with code 17 is saved as a search history entry. The
     * subscription goes through addSubscription with the others.
     */
    private void registerRxBus() {
        addSubscription(RxBus.getInstance().toObservable(17, String.class).subscribe(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object message) {
                handleSearch((String) message);
            }

            private void handleSearch(String message) {
                saveSearchHistory(message);
            }
        }));
    }


    /**
     * Drops the history list and array after the base class has torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (historyList != null) {
            historyList.clear();
            historyList = null;
        }
        if (historyArray != null) {
            historyArray = null;
        }
    }

    /**
     * The host must be a SearchAllActivity, or this cast throws ClassCastException on attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        searchActivity = (SearchAllActivity) activity;
    }

    @Override
    protected void setupTitle(LinearLayout titleBar) {
        titleBar.setVisibility(View.GONE);
    }


    /**
     * May be set at any time; taps made before it is set are not reported to the logger.
     */
    public void setStatLogger(StatLogger statLogger) {
        this.statLogger = statLogger;
    }
}
