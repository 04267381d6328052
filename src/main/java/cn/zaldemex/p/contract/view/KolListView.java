/*
 * Callbacks for the Kol user list page: the Kol users, tag names with their keyword beans, the
 * load error, failure, empty and content states, and the subscriptions to keep.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.newbean.HotTagKeyWords;
import cn.zaldemex.p.bean.newbean.KolRecommendBean;
import java.util.List;
import rx.Subscription;

/**
 * FollowKoLActivity 的界面回调
 */
public interface KolListView {
    void onLoadFailed();

    void showKolList(List<KolRecommendBean.KolUserBean> kolList);

    void showTags(String[] tagNames, List<HotTagKeyWords> list);

    void showLoadError();

    void showLoadedContent();

    void showEmptyView();

    void addSubscription(Subscription subscription);
}
