/*
 * Nine abstract methods: load success, failure and empty, the Subscription through onError, total
 * text, refresh done, a batch of compositions to add, scroll-to-top and share info.
 */
package cn.zaldemex.p.callback.view;

import cn.zaldemex.p.bean.newbean.CompositionAnalyseBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import java.util.List;
import rx.Subscription;

/**
 * SkinPlanCompositionAnalysisActivity 的界面回调
 */
public interface SkinPlanCompositionView {
    void onLoadFailed();

    void onLoadSuccess();

    void onEmptyData();

    void onError(Subscription s);

    void showTotalText(String totalText);

    void onRefreshComplete();

    void addCompositions(List<CompositionAnalyseBean.ResultBean.CompositionBean> compositions);

    void scrollToTop();

    void showShareInfo(ShareInfoBean bean);
}
