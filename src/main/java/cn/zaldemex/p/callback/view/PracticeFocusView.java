/*
 * Seven abstract methods: article and user lists arrive separately, page state switches between
 * error, content and empty, and each Subscription goes to addSubscription.
 */
package cn.zaldemex.p.callback.view;

import cn.zaldemex.p.bean.newbean.FocusFindListBean;
import cn.zaldemex.p.bean.newbean.TagArticleDataBean;
import java.util.List;

public interface PracticeFocusView {
    void onLoadFailed();

    void showArticleList(List<FocusFindListBean> datas);

    void showKolList(final List<TagArticleDataBean.ResultBean.UserListBean> datas);

    void showErrorPage();

    void showContentPage();

    void showEmptyView();

    void addSubscription(rx.Subscription subscription);
}
