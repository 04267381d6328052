/*
 * Callbacks for the review-for-a-box page: the goods to review, opening a review for one item, the
 * project info, empty, loading and content states, a task starting or being reset, and the steps
 * that can follow: a refresh event, closing the page or opening the buy page.
 */
package cn.zaldemex.p.contract.view;

import java.util.List;

import cn.zaldemex.p.bean.RegisterProjectBean;
import cn.zaldemex.p.bean.search.GoodsBean;

import rx.Subscription;

/**
 * 点评领BOX：点评盒子里的几个产品即可购买
 */
public interface CommentBoxView {

    void onEmptyShow();

    void onEmptyHide();

    void showGoods(List<GoodsBean.ItemsBean> goodsList);

    /**
     * @param isEdit 已经点评过这个产品，打开的是更新点评
     * @param type   点评页显示的产品规格（盒子里的产品没有规格时为空）
     */
    void onItemComment(boolean isEdit, String type, GoodsBean.ItemsBean itemsBean, int position);

    void onLoadingHide();

    void showProjectInfo(RegisterProjectBean result);

    /**
     * 超时的任务已重新开始
     */
    void resetTask();

    void onTaskStarted(long id, long userProjectId);

    void sendRefreshEvent();

    void closePage();

    void openBuyPage();

    void onContentShow();

    void bindSubscription(Subscription subscription);
}
