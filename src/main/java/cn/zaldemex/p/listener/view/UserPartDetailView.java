/*
 * User part detail view callbacks: load-error, loaded-content and placeholder states, the detail
 * and its like info, the item list and its size, and the request subscriptions collected through
 * addSubscription.
 */
package cn.zaldemex.p.listener.view;

import cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.UserPartDetailBean;
import java.util.List;
import rx.Subscription;

/**
 * UserPartDetailNewActivity 的界面回调
 */
public interface UserPartDetailView {
    void showLoadError();

    void showLoadedContent();

    void showError();

    void addSubscription(Subscription subscription);

    void showDetail(final UserPartDetailBean.ResultBean resultBean);

    void showLikeInfo(int resultllid, EntityRelationBean.ResultBean resultBean);

    void showPlaceholder();

    void showList(List<ItemTypeBaseBean> list);

    void setListSize(int listSize, Integer itemCount);
}
