/*
 * Keeps ranking categories once per process in static fields, then pages product rankings, 20 per
 * page, for either of two view types. Each constructor sets only one of view and oldView, and
 * callbacks branch on view != null to reach the one that is set. Categories fill a shared map of
 * per-ranking sub-lists in place, so lists handed out before the load gain content afterwards. On
 * page 1 the whole reply also goes to the view as header data; an empty page means no data on page
 * 1 and no more data on later pages.
 */
package cn.zaldemex.p.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.CategoryDataListBean;
import cn.zaldemex.p.bean.newbean.DataCategoryBean;
import cn.zaldemex.p.callback.view.TopListView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 榜单：先取各榜单的分类配置（子榜单和头部文字），再按子榜单分页取产品，每页 20 个。
 * 服务 TopListNewActivity（callback.view.TopListView）和旧的 TopListActivity（contract.view.TopListView）。
 */
public class TopListPresenter {
    private static final int PAGE_SIZE = 20;
    /**
     * 分类配置取到一次后留在内存里，再进榜单页时直接用
     */
    private static List<DataCategoryBean> categories;
    /**
     * 各榜单的子榜单。配置还没取到时先交出空列表，取到后就地填上，所以页面先拿到的列表之后也有内容
     */
    private static final Map<Integer, List<DataCategoryBean.EntityRelationBean>> relations = new HashMap<>();

    private Context context;
    /**
     * Set by the constructor taking callback.view.TopListView; null when the other constructor is
     * used.
     */
    private TopListView view;
    /**
     * Set by the constructor taking contract.view.TopListView; used whenever view is null.
     */
    private cn.zaldemex.p.contract.view.TopListView oldView;
    /**
     * Caller-managed page number. The ranking request sends it, and onRankList reads it again when
     * the reply arrives to choose between first-page and later-page handling.
     */
    private int page = 1;
    private int topListId;

    /**
     * Receives the ranking help URL from requestExplainUrl, either at once from the cached init
     * info or later from the network.
     */
    public interface OnGetUrlListener {
        void getUrlBack(String url);
    }

    public TopListPresenter(Context context, TopListView view) {
        this.context = context;
        this.view = view;
        // Each presenter starts the category load, but a request is only sent while the static
        // cache is still empty.
        loadCategories();
    }

    public TopListPresenter(Context context, cn.zaldemex.p.contract.view.TopListView view) {
        this.context = context;
        this.oldView = view;
        loadCategories();
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTopListId(int topListId) {
        this.topListId = topListId;
    }

    private void loadCategories() {
        // Once categories are stored, later presenters skip the request and so never get
        // onTopListLoaded; the data is already available through getCategories.
        if (categories != null) {
            return;
        }
        subscribe(ApiClient.getApiService().getRankCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<DataCategoryBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors leave categories null, so the next presenter that is created requests
                    // again.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<List<DataCategoryBean>> bean) {
                        if (bean != null && bean.getResult() != null) {
                            categories = bean.getResult();
                            for (DataCategoryBean category : categories) {
                                // Fills the existing list for each rid2 instead of replacing it.
                                // For example, a page that asked for rid2 5 before the load got an
                                // empty list, and after the load that same list object holds
                                // category 5's relations. If two categories share a rid2, the
                                // later one's relations replace the earlier one's.
                                List<DataCategoryBean.EntityRelationBean> list = relationsOf(category.getRid2());
                                list.clear();
                                if (category.getEntityRelations() != null) {
                                    list.addAll(category.getEntityRelations());
                                }
                            }
                            // Only this presenter's view is told; the branch relies on one of view
                            // and oldView being set.
                            if (view != null) {
                                view.onTopListLoaded();
                            } else {
                                oldView.onTopListLoaded();
                            }
                        }
                    }
                }));
    }

    /**
     * Linear search by rid2 returning the first match, or null when categories are not loaded or
     * none matches.
     */
    private DataCategoryBean findCategory(int rid2) {
        if (categories != null) {
            for (DataCategoryBean bean : categories) {
                if (bean.getRid2() == rid2) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 分类配置，还没取到时为空列表
     */
    public List<DataCategoryBean> getCategories() {
        // Unlike getEntityRelations, the empty list returned before loading is new on each call
        // and is never filled, so callers have to call again after onTopListLoaded.
        return categories == null ? new ArrayList<>() : categories;
    }

    /**
     * 某个榜单的子榜单；配置还没取到或没有这个榜单时为空列表（取到后就地填上）
     */
    public List<DataCategoryBean.EntityRelationBean> getEntityRelations(int rid2) {
        return relationsOf(rid2);
    }

    /**
     * Creates and stores an empty list for an unknown rid2, so every later call with the same rid2
     * returns the same object, which the category load then fills.
     */
    private static List<DataCategoryBean.EntityRelationBean> relationsOf(int rid2) {
        List<DataCategoryBean.EntityRelationBean> list = relations.get(rid2);
        if (list == null) {
            list = new ArrayList<>();
            relations.put(rid2, list);
        }
        return list;
    }

    /**
     * Same shared list as getEntityRelations.
     */
    public List<DataCategoryBean.EntityRelationBean> getTypes(int rid2) {
        return getEntityRelations(rid2);
    }

    /**
     * Null when categories are not loaded or rid2 is not among them.
     */
    public DataCategoryBean.ParamsBean getParams(int rid2) {
        DataCategoryBean bean = findCategory(rid2);
        return bean == null ? null : bean.getParams();
    }

    /**
     * loadRank and loadTopList both call loadProductRank with publishTime 0 and the current page.
     */
    public void loadRank(int id) {
        loadProductRank(0, id);
    }

    public void loadTopList(int id) {
        loadProductRank(0, id);
    }

    public void loadProductRank(long publishTime, int id) {
        // page is read here when subscribing and again in onRankList when the reply arrives.
        subscribe(ApiClient.getApiService().getRankList(id, publishTime, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CategoryDataListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.loadFailed();
                        } else {
                            oldView.onLoadFailed();
                        }
                    }

                    @Override
                    public void onNext(CategoryDataListBean bean) {
                        onRankList(bean);
                    }
                }));
    }

    /**
     * On page 1 the whole reply, even null, goes to the view as header data before the list is
     * checked. For example, page 1 with an empty list gives setCategoryData then showNoData, and
     * page 3 with an empty list gives only loadNoMore (onRefreshDone on oldView). A non-empty page
     * shows the content, hands over the list and ends loading.
     */
    private void onRankList(CategoryDataListBean bean) {
        List<CategoryDataListBean.ResultBean.ListBean> list = bean == null || bean.getResult() == null
                ? null : bean.getResult().getList();
        if (page == 1) {
            if (view != null) {
                view.setCategoryData(bean);
            } else {
                oldView.showCategoryData(bean);
            }
        }
        if (list == null || list.isEmpty()) {
            if (page == 1) {
                if (view != null) {
                    view.showNoData();
                } else {
                    oldView.showEmpty();
                }
            } else if (view != null) {
                view.loadNoMore();
            } else {
                oldView.onRefreshDone();
            }
            return;
        }
        if (view != null) {
            view.showContentList();
            view.setRankList(list);
            view.loadComplete();
        } else {
            oldView.showContentList();
            oldView.showTypeList(list);
            oldView.dismissLoading();
        }
    }

    /**
     * 榜单说明页的地址取自初始化信息
     */
    public void requestExplainUrl(final OnGetUrlListener listener) {
        // Cached init info is used whenever it exists, even if its help URL is null. Only without
        // a cache is it fetched, stored, and then passed on.
        InitInfo initInfo = UserUtils.getInitInfo();
        if (initInfo != null) {
            listener.getUrlBack(initInfo.getRankingHelp());
            return;
        }
        subscribe(ApiClient.getApiService().getInitInfo("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<InitInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // On an error, or a reply without a result, the listener is never called.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<InitInfo> bean) {
                        if (bean != null && bean.getResult() != null) {
                            UserUtils.saveInitInfo(bean.getResult());
                            listener.getUrlBack(bean.getResult().getRankingHelp());
                        }
                    }
                }));
    }

    /**
     * Routes each subscription to whichever view type this presenter was built with.
     */
    private void subscribe(Subscription subscription) {
        if (view != null) {
            view.onSubscribe(subscription);
        } else {
            oldView.onSubscribed(subscription);
        }
    }

    /**
     * Only clears context. view, oldView and the static category cache stay, so callbacks still in
     * flight can still reach the view.
     */
    public void onDestroy() {
        context = null;
    }
}
