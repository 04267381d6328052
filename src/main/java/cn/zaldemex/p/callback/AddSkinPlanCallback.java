/*
 * Three abstract methods with no defaults, so every implementer must supply success, a detail-free
 * failure and the Subscription hand-off.
 */
package cn.zaldemex.p.callback;

import cn.zaldemex.p.bean.newbean.AddSkinPlanBean;
import rx.Subscription;

/**
 * 往护肤方案里添加商品的结果；onError 交出这次请求的 Subscription，由页面统一取消
 */
public interface AddSkinPlanCallback {
    void onSuccess(AddSkinPlanBean bean);

    void onFailure();

    void onError(Subscription subscription);
}
