/*
 * Loads the practice home page one page at a time, with the caller setting page, and passes the
 * whole response to PracticeView. onLoadComplete ends the loading state on both success and
 * failure. fetchData and showNetworkError just forward to loadPracticeInfo and
 * onNetworkUnavailable.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.PracticeInfoBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.PracticeView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修行社首页：按页取首页信息（页码从 1 起；第一页带 banner、按钮和热门榜单）
 */
public class PracticePresenter2 {
    private static final int SIZE = 10;

    private final PracticeView view;
    private int page = 1;

    public PracticePresenter2(PracticeView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadPracticeInfo() {
        // Sends the caller-set page with SIZE; page is neither advanced nor rolled back here.
        view.onSubscribed(ApiClient.getApiService().getPracticeInfo(page, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PracticeInfoBean>() {
                    @Override
                    public void onCompleted() {
                        view.onLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadComplete();
                        view.onError();
                    }

                    @Override
                    public void onNext(PracticeInfoBean bean) {
                        // The bean goes to the view without a null or emptiness check.
                        view.onContent();
                        view.showInfo(bean);
                    }
                }));
    }

    public void fetchData() {
        loadPracticeInfo();
    }

    /**
     * 没有网络时直接显示错误页
     */
    public void onNetworkUnavailable() {
        // Shows the same error state as a failed request, without sending a request.
        view.onError();
    }

    public void showNetworkError() {
        onNetworkUnavailable();
    }
}
