/*
 * Loads the user's collections of one type in pages of PAGE_SIZE and reports them to
 * MyCollectView. page is a cursor that the caller supplies through setPage: 0 for the first page,
 * and after that the id of the last item already shown. An empty answer shows a placeholder only
 * on the first page.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.MyCollectBean;
import cn.zaldemex.p.contract.view.MyCollectView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的收藏（按类型）：page 为 0 取第一页，之后是上一页最后一条的 id
 */
public class MyCollectPresenter {
    private static final int PAGE_SIZE = 20;
    private final MyCollectView view;
    /**
     * A cursor rather than a page number; the caller replaces it with the last item's id before
     * loading more.
     */
    private int page = 0;

    public MyCollectPresenter(MyCollectView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadCollectList(String type) {
        view.onSubscribe(ApiClient.getApiService().getCollectList(type, 1, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyCollectBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The content state is restored before the failure is shown, whichever
                        // page failed.
                        view.showContent();
                        view.onRefreshComplete();
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(MyCollectBean bean) {
                        view.showContent();
                        if (bean != null && bean.getResult() != null && bean.getResult().size() > 0) {
                            view.onCollectLoaded(bean);
                        } else if (page == 0) {
                            view.showPlaceholder();
                        } else {
                            view.onRefreshComplete();
                        }
                    }
                }));
    }
}
