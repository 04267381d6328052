/*
 * Sends OCR or edited ingredient text to a correction endpoint, and sends ingredient ids with a
 * product name to a goods endpoint. Each request runs on the io scheduler, reports on the main
 * thread to OcrIngreView, and passes its subscription to view.onSubscribe. Both share one pattern:
 * an error calls onLoadFailed, normal completion calls onDataLoaded, and a missing result is
 * replaced by an empty bean, so the view never receives null.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.OCRCorrBean;
import cn.zaldemex.p.bean.newbean.OCRIngreGoodsBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.listener.view.OcrIngreView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 配料表识别：把识别（或用户编辑）出的文字纠正为成分，再按成分查成分详情和含这些成分的产品
 */
public class IngreAnalyzePresenter {

    private OcrIngreView view;

    public IngreAnalyzePresenter(OcrIngreView view) {
        this.view = view;
    }

    /**
     * @param edited 文字是用户在编辑成分页改过的
     */
    public void loadCorrection(String content, boolean edited) {
        // The edited flag is sent to the server as 1 or 0.
        view.onSubscribe(ApiClient.getApiService().correctOcrIngredients(content, edited ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<OCRCorrBean>>() {
                    @Override
                    public void onCompleted() {
                        // Called only on normal completion; after an error, RxJava does not call
                        // onCompleted, so the view gets only onLoadFailed.
                        view.onDataLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<OCRCorrBean> bean) {
                        // Content is shown before the correction is delivered, even when the
                        // correction is an empty bean.
                        view.onShowContent();
                        view.onCorrectionLoaded(bean == null || bean.getResult() == null ? new OCRCorrBean() : bean.getResult());
                    }
                }));
    }

    public void loadIngredientGoods(String ingredientIds, String goodsName) {
        view.onSubscribe(ApiClient.getApiService().getOcrIngredientGoods(ingredientIds, goodsName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<OCRIngreGoodsBean>>() {
                    @Override
                    public void onCompleted() {
                        view.onDataLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<OCRIngreGoodsBean> bean) {
                        // Unlike loadCorrection, this does not call onShowContent before
                        // delivering the result.
                        view.onIngredientGoodsLoaded(bean == null || bean.getResult() == null ? new OCRIngreGoodsBean() : bean.getResult());
                    }
                }));
    }
}
