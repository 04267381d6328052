/*
 * Callbacks for one page of boxes under a single skin type: the loaded box list, content and error
 * states, hiding a loading layout, and the request subscription.
 */
package cn.zaldemex.p.contract.view;

import android.widget.LinearLayout;

import java.util.List;

import cn.zaldemex.p.bean.BoxListBean;
import rx.Subscription;

/**
 * 一个肤质分类下的盒子列表（盒子列表旧版的一页）
 */
public interface BoxListNavigator {

    void showBoxList(List<BoxListBean> box);

    void showContent();

    void showErrorView();

    void hideLayout(LinearLayout layout_loading);

    void bindSubscription(Subscription subscription);
}
