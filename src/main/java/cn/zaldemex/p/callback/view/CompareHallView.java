/*
 * Eight abstract methods: list and tab data arrive as lists, loading moves through show, complete,
 * failed or empty, and the Subscription comes through onSubscribe.
 */
package cn.zaldemex.p.callback.view;

import cn.zaldemex.p.bean.newbean.CompareListBean;
import cn.zaldemex.p.bean.newbean.HotTagKeyWords;
import java.util.List;
import rx.Subscription;

/**
 * CompareHallActivity 的界面回调
 */
public interface CompareHallView {
    void onCompareListLoaded(List<CompareListBean.ResultBean.ListBean> compareList);

    void onTabsLoaded(List<HotTagKeyWords> tags);

    void onLoadComplete();

    void onShowLoading();

    void onLoadFailed();

    void onLoadEmpty();

    void onSubscribe(Subscription subscription);

    void refreshTracking();
}
