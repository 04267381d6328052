package cn.zaldemex.p.callback;

import cn.zaldemex.p.bean.newbean.AuthUpfileBean;

/**
 * 图片上传的结果，在主线程回调；onSuccess 带回服务器保存后的地址
 */
public interface UploadCallback2 {
    void onStart();

    void onSuccess(AuthUpfileBean.ResultBean result);

    void onFailure();
}
