/*
 * Callbacks shared by the ingredient-recognition pages: content shown, subscription handed over,
 * correction and matching-goods results, and data loaded or load failed.
 */
package cn.zaldemex.p.listener.view;

import cn.zaldemex.p.bean.newbean.OCRCorrBean;
import cn.zaldemex.p.bean.newbean.OCRIngreGoodsBean;

import rx.Subscription;

/**
 * 配料表识别：识别结果、编辑成分、解析结果三个页面共用的回调
 */
public interface OcrIngreView {

    void onShowContent();

    void onSubscribe(Subscription d);

    void onCorrectionLoaded(OCRCorrBean correctionIngre);

    void onIngredientGoodsLoaded(OCRIngreGoodsBean ingreGoodsBean);

    void onDataLoaded();

    void onLoadFailed();
}
