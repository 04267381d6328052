/*
 * Defaults forward start to onUploadProgress, success to onUploadSuccess, and failure through
 * onFailed to onUploadError, each ending in an empty method.
 */
package cn.zaldemex.p.callback;

import cn.zaldemex.p.bean.newbean.AuthUpfileBean;

/**
 * 图片上传的结果，在主线程回调；onSuccess 带回服务器保存后的地址。
 * 有的页面给这几步起了别的名字：调用方调第一个名字，默认实现转给别名，页面实现其中一个
 */
public interface UploadCallback2 {
    /**
     * onUploadProgress receives no progress value, so all it can mark is that an upload began.
     */
    default void onStart() {
        onUploadProgress();
    }

    default void onUploadProgress() {
    }

    default void onSuccess(AuthUpfileBean.ResultBean result) {
        onUploadSuccess(result);
    }

    default void onUploadSuccess(AuthUpfileBean.ResultBean result) {
    }

    default void onFailure() {
        onFailed();
    }

    default void onFailed() {
        onUploadError();
    }

    default void onUploadError() {
    }
}
