/*
 * Drives the home screen: each request runs on the io scheduler, delivers its result on the main
 * thread to HomeView, and hands its Subscription to view.onSubscribe. Several fields carry state
 * between calls. initState records whether init data was obtained, so a pull-to-refresh can ask
 * for it again. waterfallPage and hasMore track paging of the recommendation list. The list ids
 * from requestExtraData are copied into banner jump data. The first home page is cached under a
 * fixed key and init info is saved through UserUtils, so loadOfflineData can redraw the screen
 * without a network. The remaining methods only shape data for views: version comparison, picking
 * skin goods, grouping grid modules and setting up the banner.
 */
package cn.zaldemex.p.presenter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.zaldemex.app.utils.CarrierUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.SkinGoods;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.XxsBanners;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.HomeInfoBean;
import cn.zaldemex.p.bean.newbean.HomeSkinLoveHandleBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.p.bean.newbean.MattsDataBean;
import cn.zaldemex.p.bean.newbean.MattsDataItemBean;
import cn.zaldemex.p.bean.newbean.MattsDataTempItemBean;
import cn.zaldemex.p.bean.newbean.OpenAdBannerBean;
import cn.zaldemex.p.bean.newbean.OpenAppBean;
import cn.zaldemex.p.bean.newbean.OpenAppResultBean;
import cn.zaldemex.p.bean.newbean.PkSupportBean;
import cn.zaldemex.p.bean.newbean.RecommendBean;
import cn.zaldemex.p.callback.home.HomeView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.p.network.AppVersionUtils;
import cn.zaldemex.p.request.AdBannerLoader;
import cn.zaldemex.p.request.HomeInitRequest;
import cn.zaldemex.p.view.BannerView;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页：开屏信息、初始化数据、首页头部与推荐列表、PK 支持数、肤质商品，结果交给 HomeView
 */
public class HomePresenter {

    /**
     * Page size for both the home request and the waterfall request, and also the threshold for
     * hasMore: a page with fewer than 10 items means there is nothing further.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Cache key written by requestHomeInfo for page 1 only and read back by loadOfflineData.
     */
    private static final String CACHE_HOME_INFO = "home_info";

    /**
     * Used as the Context for the cache, the carrier refresh and the screen width in initBanner.
     */
    private MainActivity activity;
    private HomeView view;

    /**
     * 初始化数据的状态：0 未请求，1 需要重新请求（开屏失败或请求失败），2 已取得
     */
    private int initState = 0;
    /**
     * Last recommendation page asked for; it is moved forward before each load-more request and
     * stepped back when that request fails.
     */
    private int waterfallPage = 1;
    /**
     * Starts true and is recomputed from the size of every home or waterfall response that is
     * accepted.
     */
    private boolean hasMore = true;

    /**
     * These three values are filled only by a successful requestExtraData and stay null until
     * then; the two list ids are read again each time a banner is clicked.
     */
    private String skinTopListId;
    private String classifyTopListId;
    private String topListParams;
    /**
     * Skin argument of the last requestSkinGoods call that returned a non-null result.
     */
    private String skinParams;

    public HomePresenter(MainActivity activity, HomeView view) {
        this.activity = activity;
        this.view = view;
    }

    //网络变化后重新记下运营商、网络类型
    public void updateNetworkInfo() {
        CarrierUtils.refresh(activity);
    }

    //无网络时用缓存的初始化数据和首页数据
    public void loadOfflineData() {
        // Init info and home info are handled separately: cached init info is shown if there is
        // any, but success or error is decided only by the cached home info.
        InitInfo initInfo = UserUtils.getInitInfo();
        if (initInfo != null) {
            view.showInitInfo(initInfo);
        }
        Object cached = CacheManager.get(activity).get(CACHE_HOME_INFO);
        // The instanceof test also covers a missing entry (null) and anything stored under the key
        // that is not a HomeInfoBean; both end in onLoadError.
        if (cached instanceof HomeInfoBean) {
            view.showHomeInfo((HomeInfoBean) cached);
            view.onLoadSuccess();
        } else {
            view.onLoadError();
        }
    }

    //启动时刷新登录用户的信息
    public void requestStartupInfo() {
        // The explicit single-type import makes this cn.zaldemex.p.request.HomeInitRequest rather
        // than the same-package subclass; its subscription is forwarded to the view like every
        // other request here.
        HomeInitRequest request = new HomeInitRequest();
        request.setCallback(subscription -> view.onSubscribe(subscription));
        request.loadUserData();
    }

    //开屏配置：服务器时间、注册弹窗开关和 key
    public void requestConfig() {
        // Failures are ignored, so nothing is stored and earlier stored values stay as they were.
        new AdBannerLoader().load(new AdBannerLoader.AdBannerCallback() {
            @Override
            public void onSubscribe(Subscription subscription) {
                view.onSubscribe(subscription);
            }

            @Override
            public void onSuccess(OpenAdBannerBean bean) {
                if (bean != null && bean.getResult() != null) {
                    OpenAdBannerBean.ResultBean result = bean.getResult();
                    // Server time is stored only when positive, together with the device time in
                    // whole seconds taken at the same moment, so later code can relate the two
                    // clocks.
                    if (result.getCurrentTime() > 0) {
                        SpUtils.putString("e_open_time", String.valueOf(result.getCurrentTime()));
                        SpUtils.putString("e_open_time_sys", String.valueOf(System.currentTimeMillis() / 1000));
                    }
                    // The popup state and the three keys are stored exactly as the server returned
                    // them, with no validation.
                    SpUtils.putInt("show_app_user_agreement", result.getRegisterPopState());
                    AppVersionUtils.setKeys(result.getKey1(), result.getKey2(), result.getKey3());
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * @param update  交给 onOpenApp，记下这次开屏结果已处理（网络恢复后的重试传 true）
     * @param refresh 下拉刷新时只用其中的用户信息
     */
    public void requestOpenApp(final boolean update, final boolean refresh) {
        // With refresh true the response only updates user info and errors are silent; with
        // refresh false the whole bean goes to onOpenApp, and a failure is reported as
        // onOpenApp(null, false).
        view.onSubscribe(ApiClient.getApiService().openApp("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OpenAppBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!refresh) {
                            view.onOpenApp(null, false);
                        }
                    }

                    @Override
                    public void onNext(OpenAppBean bean) {
                        if (refresh) {
                            // A null bean and a null result both reach the view as null user info.
                            view.showUserInfo(bean == null ? null : bean.getResult());
                        } else {
                            view.onOpenApp(bean, update);
                        }
                    }
                }));
    }

    //开屏没有结果时记下状态，下拉刷新时据此重新请求初始化数据
    public void onOpenAppFailed(int state) {
        // The caller's value overwrites whatever requestInitInfo or loadCachedInitInfo set last.
        initState = state;
    }

    public int getInitState() {
        return initState;
    }

    public void requestInitInfo() {
        // On success sets initState to 2, saves the result and shows it; on any failure sets
        // initState to 1 and shows the saved copy if one exists.
        view.onSubscribe(ApiClient.getApiService().getInitInfo("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<InitInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        initState = 1;
                        // A failure with no saved copy shows nothing, so the screen keeps whatever
                        // it already displays.
                        InitInfo cached = UserUtils.getInitInfo();
                        if (cached != null) {
                            view.showInitInfo(cached);
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<InitInfo> bean) {
                        // A response counts only when ret is 0 and the result is non-null;
                        // anything else is sent through onError(null) so it gets the same fallback
                        // as a network error.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            initState = 2;
                            UserUtils.saveInitInfo(bean.getResult());
                            view.showInitInfo(bean.getResult());
                        } else {
                            onError(null);
                        }
                    }
                }));
    }

    //初始化数据没有变化时用缓存，没有缓存再去请求
    public void loadCachedInitInfo() {
        // A cache hit makes no network call and counts as obtained (state 2).
        InitInfo cached = UserUtils.getInitInfo();
        if (cached == null) {
            requestInitInfo();
        } else {
            initState = 2;
            view.showInitInfo(cached);
        }
    }

    //首页头部和第一页推荐，第一页存入缓存供无网络时使用
    public void requestHomeInfo(final int page) {
        // page is captured by the subscriber, so the cache write and the offline fallback apply
        // only to the request that was made for page 1.
        view.onSubscribe(ApiClient.getApiService().getHomeInfo(page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<HomeInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFailed is called for every page; for page 1 the offline
                        // fallback then also calls onLoadSuccess or onLoadError, depending on the
                        // cache.
                        view.onRequestFailed();
                        if (page == 1) {
                            loadOfflineData();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<HomeInfoBean> bean) {
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            onError(null);
                            return;
                        }
                        HomeInfoBean homeInfo = bean.getResult();
                        // Only page 1 resets the waterfall counter and overwrites the offline
                        // cache; other pages leave both as they are.
                        if (page == 1) {
                            waterfallPage = 1;
                            CacheManager.get(activity).put(CACHE_HOME_INFO, homeInfo);
                        }
                        // For example, 10 waterfall items set hasMore true, while 7 items or a
                        // null list set it false.
                        hasMore = homeInfo.getWaterfall() != null && homeInfo.getWaterfall().size() >= PAGE_SIZE;
                        view.showHomeInfo(homeInfo);
                        // dismissLoading is reached only on this success path; failures rely on
                        // onRequestFailed instead.
                        view.dismissLoading();
                    }
                }));
    }

    //加载更多：推荐的第二页
    public void requestWaterfall() {
        // The home response already carries the first page, so load-more starts at 2; this also
        // discards any earlier paging.
        waterfallPage = 2;
        loadWaterfall();
    }

    public void requestMoreWaterfall() {
        waterfallPage++;
        loadWaterfall();
    }

    private void loadWaterfall() {
        // waterfallPage is read when the call is built, so it must be set before this runs.
        view.onSubscribe(ApiClient.getApiService().getHomeWaterfall(waterfallPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<RecommendBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        //失败的一页下次重新请求
                        if (waterfallPage > 1) {
                            // For example, a failed page 3 drops back to 2, so the next
                            // requestMoreWaterfall asks for 3 again; the counter never goes below
                            // 1.
                            waterfallPage--;
                        }
                        view.onRequestFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<List<RecommendBean>> bean) {
                        // A non-zero ret is treated as a failure; a null result with ret 0 is
                        // still passed to the view and sets hasMore false.
                        if (bean == null || bean.getRet() != 0) {
                            onError(null);
                            return;
                        }
                        List<RecommendBean> list = bean.getResult();
                        hasMore = list != null && list.size() >= PAGE_SIZE;
                        view.showRecommendList(list);
                    }
                }));
    }

    public boolean hasMore() {
        return hasMore;
    }

    //首页跳转榜单时带的参数
    public void requestExtraData() {
        // The request is keyed by the user's skin category. Failures and bad responses are
        // ignored, so the previous values stay.
        view.onSubscribe(ApiClient.getApiService().getHomeExtra(UserUtils.getSkinCategory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<HashMap<String, String>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<HashMap<String, String>> bean) {
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            skinTopListId = bean.getResult().get("skinTopListId");
                            classifyTopListId = bean.getResult().get("classifyTopListId");
                            topListParams = bean.getResult().get("topListParams");
                        }
                    }
                }));
    }

    public String getTopListParams() {
        return topListParams;
    }

    public String getSkinTopListId() {
        return skinTopListId;
    }

    public String getClassifyTopListId() {
        return classifyTopListId;
    }

    /**
     * Only a ret-0 response with a non-null result reaches the view; every other outcome is
     * silent.
     */
    public void requestPkSupport(int activityId) {
        view.onSubscribe(ApiClient.getApiService().getPkSupport(activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<PkSupportBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<PkSupportBean> bean) {
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.showPkSupport(bean.getResult());
                        }
                    }
                }));
    }

    //服务器版本比当前版本新时提示更新
    public void checkVersion(OpenAppResultBean.CheckVersionBean checkVersion) {
        // The update prompt appears only when the server version is strictly newer; if either
        // version is empty they compare as equal, so no prompt is shown.
        if (checkVersion != null && compareVersion(checkVersion.getVersion(), AppVersionUtils.getVersion()) > 0) {
            view.showUpdate(checkVersion);
        }
    }

    /**
     * 按点分的数字逐段比较，如 "2.10.0" 比 "2.9.1" 新
     */
    private int compareVersion(String v1, String v2) {
        // Returns 1, -1 or 0. Missing trailing parts count as 0, so "1.2" and "1.2.0" are equal; a
        // part that is not numeric, such as "a" in "2.a", also counts as 0.
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
            return 0;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private int parseInt(String s) {
        try {
            // Surrounding whitespace is trimmed first; any text that fails to parse gives 0
            // instead of throwing.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //缓存的肤质商品，没有缓存时按空肤质去请求
    public void loadCachedSkinGoods() {
        // Makes no request. The cached value may be null and is passed on unchanged; true marks
        // this cached path, while both network outcomes pass false.
        view.showSkinManager(UserUtils.getCachedSkinManager(), true);
    }

    public void requestSkinGoods(final String skin) {
        // The view is always given the manager, or null on failure, with the flag false; the cache
        // and skinParams change only when a non-null result arrives.
        view.onSubscribe(ApiClient.getApiService().getSkinManager(skin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<SkinManagerBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showSkinManager(null, false);
                    }

                    @Override
                    public void onNext(BaseResultBean<SkinManagerBean> bean) {
                        SkinManagerBean manager = bean == null ? null : bean.getResult();
                        if (manager != null) {
                            skinParams = skin;
                            UserUtils.saveSkinManager(manager);
                        }
                        view.showSkinManager(manager, false);
                    }
                }));
    }

    public Object getSkinParams() {
        return skinParams;
    }

    /**
     * 从肤质商品里取前两个商品，放进四宫格“我的肤质推荐”
     */
    public void handleSkinGoods(List<SkinGoods> goods, String category) {
        // Takes the first two goods in category order and skips categories that are null or have
        // no goods; both slots can come from one category. For example, if category 0 has no goods
        // and category 1 has three, both slots get category 1 and typePosition 1.
        if (TextUtils.isEmpty(category) || goods == null) {
            return;
        }
        HomeSkinLoveHandleBean bean = new HomeSkinLoveHandleBean();
        int found = 0;
        for (int i = 0; i < goods.size() && found < 2; i++) {
            SkinGoods skinGoods = goods.get(i);
            if (skinGoods == null || skinGoods.getGood() == null) {
                continue;
            }
            for (GoodsBean g : skinGoods.getGood()) {
                if (found == 0) {
                    bean.setId1(g.getId());
                    bean.setMid1(g.getMid());
                    bean.setGoodsImg1(g.getImageSrc());
                    bean.setGoodsTitle1(g.getTitle());
                    bean.setTypePosition1(i);
                    bean.setSkinTypeId1(skinGoods.getId());
                } else {
                    bean.setId2(g.getId());
                    bean.setMid2(g.getMid());
                    bean.setGoodsImg2(g.getImageSrc());
                    bean.setGoodsTitle2(g.getTitle());
                    bean.setTypePosition2(i);
                    bean.setSkinTypeId2(skinGoods.getId());
                }
                found++;
                // The inner break and the outer found < 2 condition together stop the scan after
                // exactly two goods.
                if (found == 2) {
                    break;
                }
            }
        }
        // If no goods were found the view is not called, so any earlier skin-love display stays.
        if (found > 0) {
            view.showSkinLoveGoods(bean);
        }
    }

    /**
     * 四宫格两列：左格上 index1、下 index3，右格上 index2、下 index4
     */
    public ArrayList<MattsDataTempItemBean> convertMattsData(MattsDataBean bean) {
        // Produces at most two column items, left then right; a column whose two lists are both
        // null or empty is left out. For example, an empty index1, a null index3 and a non-empty
        // index2 give a single item.
        ArrayList<MattsDataTempItemBean> datas = new ArrayList<>();
        if (bean == null) {
            return datas;
        }
        addMattsItem(datas, bean.getIndex1(), bean.getIndex3());
        addMattsItem(datas, bean.getIndex2(), bean.getIndex4());
        return datas;
    }

    private void addMattsItem(List<MattsDataTempItemBean> datas, List<MattsDataItemBean> one, List<MattsDataItemBean> two) {
        boolean hasOne = one != null && one.size() > 0;
        boolean hasTwo = two != null && two.size() > 0;
        // A column is kept if either of its lists has items; the empty or null list is still
        // stored as it is.
        if (hasOne || hasTwo) {
            MattsDataTempItemBean item = new MattsDataTempItemBean();
            item.setOneModule(one);
            item.setTwoModule(two);
            datas.add(item);
        }
    }

    /**
     * 轮播图：高度为宽度除以 ratio，点击和翻页交给 HomeView
     */
    public void initBanner(BannerView bannerView, final List<XxsBanners> banners, float ratio, final String page) {
        // An empty or null list hides the banner and leaves its adapter and listeners untouched.
        if (banners == null || banners.size() == 0) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        if (params != null) {
            // Height follows the screen width. For example, a width of 1080 and a ratio of 2.0
            // give a height of 540 pixels.
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (width / ratio);
            bannerView.setLayoutParams(params);
        }
        bannerView.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // An identity comparison is enough because instantiateItem returns the ImageView
                // itself as the page key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final XxsBanners banner = banners.get(position);
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(R.color.colorWhite);
                imageView.setContentDescription(banner.getTitle());
                ImageLoader.displayImage(imageView, banner.getImage());
                // The jump data is built when the banner is clicked, so list ids that arrive from
                // requestExtraData after setup are still included.
                imageView.setOnClickListener(v -> view.onBannerClick(toJumpBean(banner, page), position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clearing first stops repeated initBanner calls on the same view from stacking up
        // selection callbacks.
        bannerView.clearOnPageChangeListeners();
        bannerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                view.onBannerSelected(banners, position);
            }
        });
        bannerView.startAutoPlay();
    }

    private JumpAppBean toJumpBean(XxsBanners banner, String page) {
        JumpAppBean bean = new JumpAppBean();
        XxsBanners.ParamBeanX param = banner.getParam();
        // A non-empty type in param wins; otherwise the banner's own type is used.
        bean.setType(param != null && !TextUtils.isEmpty(param.getType()) ? param.getType() : banner.getType());
        if (param != null) {
            // A null id is given to parseInt as an empty string; that string does not parse, so
            // the id becomes 0.
            bean.setId(parseInt(param.getId() == null ? "" : param.getId()));
            bean.setMid(param.getMid());
            bean.setMids(param.getMids());
            bean.setUrl(param.getUrl());
            bean.setTitle(param.getTitle());
        }
        // The banner's redirect URL is used when param is missing or carries no URL.
        if (TextUtils.isEmpty(bean.getUrl())) {
            bean.setUrl(banner.getRedirectUrl());
        }
        bean.setAdid(banner.getAdId());
        bean.setJumpFrom(page);
        bean.setSkinTopListId(skinTopListId);
        bean.setClassifyTopListId(classifyTopListId);
        return bean;
    }
}
