/*
 * Ten abstract methods: the category bean and rank list arrive separately, paging ends with
 * loadNoMore or loadComplete, and share clicks report a category id and a share id.
 */
package cn.zaldemex.p.callback.view;

import cn.zaldemex.p.bean.newbean.CategoryDataListBean;
import java.util.List;
import rx.Subscription;

/**
 * TopListNewActivity 的界面回调
 */
public interface TopListView {
    void setCategoryData(CategoryDataListBean data);

    void setRankList(List<CategoryDataListBean.ResultBean.ListBean> allList);

    void loadFailed();

    void showContentList();

    void showNoData();

    void loadNoMore();

    void onSubscribe(Subscription subscription);

    void loadComplete();

    void onTopListLoaded();

    void onShareClick(int mIdCategory,int shareId);
}
