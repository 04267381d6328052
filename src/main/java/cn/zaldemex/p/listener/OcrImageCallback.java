/*
 * Outcome of image text recognition: success with its data, failure, and completion.
 */
package cn.zaldemex.p.listener;

import cn.zaldemex.p.bean.OCRImageBean;

/**
 * 图片文字识别的结果，在主线程回调
 */
public interface OcrImageCallback {
    void onSuccess(OCRImageBean data);

    void onFailure();

    void onComplete();
}
