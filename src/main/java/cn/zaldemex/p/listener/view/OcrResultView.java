/*
 * Callbacks for the photo text-search result page: the goods list with its total count, empty,
 * no-more-data, error and finish states, and the request's subscription.
 */
package cn.zaldemex.p.listener.view;

import cn.zaldemex.p.bean.OCRGoodsBean;

import java.util.List;

import rx.Subscription;

/**
 * 拍照识字的结果页：按识别出的文字搜到的商品
 */
public interface OcrResultView {

    void showNoMoreData();

    void showGoodsList(List<OCRGoodsBean.OCRGoodsItemBean> goodsItemBeanList, int searchTotal);

    void showEmpty();

    void onLoadError();

    void onLoadFinish();

    void onSubscribe(Subscription subscription);
}
