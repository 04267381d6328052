/*
 * Discovery-tab view callbacks: the tag list, the first-load, refresh and load-more states, and
 * binding the presenter's Rx subscription.
 */
package cn.zaldemex.p.interfaces.view;

import java.util.List;

import cn.zaldemex.p.bean.newbean.TagListBean;
import rx.Subscription;

/**
 * 发现页（修行社tab）
 */
public interface PracticeView2 {
    //标签列表
    void showTagList(List<TagListBean> tagList);

    //首次加载失败
    void onLoadFirst();

    void onRefresh();

    void onLoadMore();

    void bindSubscription(Subscription subscription);
}
