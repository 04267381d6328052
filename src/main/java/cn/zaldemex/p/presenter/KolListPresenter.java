/*
 * Loads the expert tag bar, then pages of experts for a chosen tag, and sends each result to
 * KolListView. Requests run on the io scheduler and their callbacks run on the main thread. The
 * tag strip always starts with the ALL_TAG entry, which loadKolList turns back into an empty
 * query. The caller owns paging: it sets page before each loadKolList, and the error path rolls
 * page back by one so a failed load-more can be retried.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.HotTagKeyWords;
import cn.zaldemex.p.bean.newbean.KolRecommendBean;
import cn.zaldemex.p.contract.view.KolListView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 达人列表：先取标签（第一个是“全部”），再按标签分页取达人，每页 10 个。
 */
public class KolListPresenter {
    /**
     * Shown as the first tag and mapped to an empty query string, so selecting it asks for experts
     * of every tag.
     */
    public static final String ALL_TAG = "全部";
    private static final int PAGE_SIZE = 10;
    private KolListView view;
    /**
     * 1-based page number sent with each list request; the caller changes it through setPage.
     */
    private int page = 1;

    public KolListPresenter(KolListView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadTags() {
        view.addSubscription(ApiClient.getApiService().getKolTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<HotTagKeyWords>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<List<HotTagKeyWords>> bean) {
                        // A missing body or result counts as zero tags, so the view still gets the
                        // single ALL_TAG entry, with tags passed as null.
                        List<HotTagKeyWords> tags = bean == null ? null : bean.getResult();
                        int n = tags == null ? 0 : tags.size();
                        // names is one longer than tags and shifted by one: with three tags, names
                        // holds ALL_TAG plus the three names at indexes 1 to 3, so tags.get(i)
                        // matches names[i + 1].
                        String[] names = new String[n + 1];
                        names[0] = ALL_TAG;
                        for (int i = 0; i < n; i++) {
                            names[i + 1] = tags.get(i).getName();
                        }
                        view.showLoadedContent();
                        view.showTags(names, tags);
                    }
                }));
    }

    public void loadKolList(String tag) {
        // Null and ALL_TAG both become ""; any other tag is sent unchanged.
        String query = tag == null || ALL_TAG.equals(tag) ? "" : tag;
        view.addSubscription(ApiClient.getApiService().getKolList(query, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<KolRecommendBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                        // Undoes the caller's increment for load-more, so a failed page 3 leaves
                        // page at 2; page 1 is left as it is.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<KolRecommendBean> bean) {
                        List<KolRecommendBean.KolUserBean> list = bean == null || bean.getResult() == null
                                ? null : bean.getResult().getList();
                        if (list == null || list.isEmpty()) {
                            // An empty first page means there are no experts at all. An empty
                            // later page is reported through onLoadFailed, and page is not rolled
                            // back on this path.
                            if (page == 1) {
                                view.showEmptyView();
                            } else {
                                view.onLoadFailed();
                            }
                            return;
                        }
                        view.showKolList(list);
                    }
                }));
    }
}
