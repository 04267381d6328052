package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.newbean.CategoryDataListBean;
import java.util.List;
import rx.Subscription;

/**
 * TopListActivity 的界面回调
 */
public interface TopListView {
    void showCategoryData(CategoryDataListBean result);

    void showTypeList(List<CategoryDataListBean.ResultBean.ListBean> result);

    void onLoadFailed();

    void showContentList();

    void showEmpty();

    void onRefreshDone();

    void onSubscribed(Subscription subscribe);

    void dismissLoading();

    void onProgress(int percentage, int state);

    void onIdle();

    /** The rankings' configuration has arrived (the tabs' type lists are filled). */
    void onTopListLoaded();
}
