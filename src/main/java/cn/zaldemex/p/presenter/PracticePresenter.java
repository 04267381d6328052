/*
 * Loads the practice tab's tag list from the server and stores each good answer in CacheManager
 * under one key. When the request fails or returns a bad result, it falls back to that cache. The
 * first flag travels from loadTags into loadCachedTags and matters only when the cache has nothing
 * to show. Requests run on the io scheduler and their callbacks on the main thread.
 */
package cn.zaldemex.p.presenter;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.app.App;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.TagListBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.p.interfaces.view.PracticeView2;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发现页（修行社tab）的标签：请求成功后缓存，无网络时读缓存
 */
public class PracticePresenter {

    /**
     * Cache key shared by the write in onNext and the read in loadCachedTags.
     */
    private static final String CACHE_TAGS = "practice_tags";

    private PracticeView2 view;

    public PracticePresenter(PracticeView2 view) {
        this.view = view;
    }

    /**
     * @param first 首次加载：失败时显示错误页，否则只结束加载状态
     */
    public void loadTags(final boolean first) {
        view.bindSubscription(ApiClient.getApiService().getPracticeTags("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<TagListBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadCachedTags(first);
                    }

                    @Override
                    public void onNext(BaseResultBean<List<TagListBean>> bean) {
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            // A null body, a non-zero ret or a missing result takes the same path
                            // as a network failure, so the cached tags are shown instead.
                            onError(null);
                            return;
                        }
                        // Stores a new ArrayList holding the result, a separate list from the one
                        // passed to showTagList below.
                        CacheManager.get(App.getContext()).put(CACHE_TAGS, new ArrayList<>(bean.getResult()));
                        view.onRefresh();
                        view.showTagList(bean.getResult());
                    }
                }));
    }

    @SuppressWarnings("unchecked")
    public void loadCachedTags(boolean first) {
        Object cached = CacheManager.get(App.getContext()).get(CACHE_TAGS);
        // Anything other than a non-empty List counts as no cache. The elements are cast to
        // TagListBean without a check.
        if (cached instanceof List && !((List<TagListBean>) cached).isEmpty()) {
            view.onRefresh();
            view.showTagList((List<TagListBean>) cached);
        } else if (first) {
            view.onLoadFirst();
        } else {
            view.onLoadMore();
        }
    }
}
