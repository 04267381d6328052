/*
 * Callbacks for the CPS welfare list: the loaded items, load-more empty and failed states, error,
 * content and empty states, page-parameter logging, and an Rx subscription.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.newbean.CpsWelfareBean;
import java.util.List;
import rx.Subscription;

/**
 * CpsWelfareActivity 的界面回调
 */
public interface CpsWelfareView {
    void showLoadMoreEmpty();

    void showLoadMoreFailed();

    void showWelfareList(List<CpsWelfareBean> welfareList);

    void logPageParams();

    void showLoadError();

    void showWelfareContent();

    void showEmpty();

    void onRxError(Subscription error);
}
