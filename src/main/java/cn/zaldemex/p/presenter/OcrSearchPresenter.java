/*
 * Searches goods by text taken from an image and reports pages of matches to OcrResultView. page
 * is 1-based and set by the caller. Each result carries the total match count, which decides when
 * load-more stops. Errors leave page as it is.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.OCRGoodsBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.listener.view.OcrResultView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用识别出的文字搜索商品，每页 10 个；页码由页面在加载更多时加一
 */
public class OcrSearchPresenter {

    private static final int PAGE_SIZE = 10;

    private OcrResultView view;
    private int page = 1;

    public OcrSearchPresenter(OcrResultView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void searchGoods(String ocrStr) {
        view.onSubscribe(ApiClient.getApiService().searchOcrGoods(ocrStr, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OCRGoodsBean>() {
                    @Override
                    public void onCompleted() {
                        view.onLoadFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(OCRGoodsBean bean) {
                        // A missing body, data or item list counts as no matches. That gives the
                        // empty view on page 1 and the end of the list on later pages.
                        if (bean == null || bean.getData() == null || bean.getData().getItems() == null
                                || bean.getData().getItems().isEmpty()) {
                            if (page == 1) {
                                view.showEmpty();
                            } else {
                                view.showNoMoreData();
                            }
                            return;
                        }
                        view.showGoodsList(bean.getData().getItems(), bean.getData().getTotal());
                        // Items seen so far are page * PAGE_SIZE. On page 3 with a total of 25
                        // that is 30, which is at least 25, so load-more ends; with a total of 31
                        // it stays open.
                        if (page * PAGE_SIZE >= bean.getData().getTotal()) {
                            view.showNoMoreData();
                        }
                    }
                }));
    }
}
