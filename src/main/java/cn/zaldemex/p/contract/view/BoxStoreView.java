/*
 * Callbacks for the box store page: the store data, one category's box list, content, error and
 * loading states, the request subscription to hold, and a URL to open.
 */
package cn.zaldemex.p.contract.view;

import java.util.List;

import cn.zaldemex.p.bean.BoxListBean;
import cn.zaldemex.p.bean.BoxStoreBean;
import rx.Subscription;

/**
 * 盒子列表页：轮播、肤质分类和一个分类下的盒子
 */
public interface BoxStoreView {

    void showBoxStore(BoxStoreBean bean);

    void showBoxList(List<BoxListBean> boxList);

    void showContent();

    void showErrorView();

    void hideLoading();

    void bindSubscription(Subscription subscription);

    void openUrl(String url);
}
