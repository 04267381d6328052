/*
 * Callbacks for the CPS category screen: tag tabs or hiding them, the category list, content and
 * empty states, a loading dialog, the end of a refresh, page-parameter reporting and Rx
 * subscriptions.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.newbean.CpsArticleTagBean;
import cn.zaldemex.p.bean.newbean.CpsCategoryListBean;
import java.util.List;

/**
 * CpsCategoryActivity 的界面回调
 */
public interface CpsCategoryView {
    void stopRefreshing();

    void showTags(List<CpsArticleTagBean> template);

    void hideTabs();

    void showList(List<CpsCategoryListBean> data);

    void reportPageParams();

    void showLoadingDialog();

    void showContentList();

    void showEmpty();

    void addRxSubscription(rx.Subscription subscription);
}
