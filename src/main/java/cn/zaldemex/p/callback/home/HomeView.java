/*
 * Sixteen abstract methods and no defaults, so a page implementing it must provide every one,
 * including the banner click and selection handlers and the Subscription hand-off through
 * onSubscribe.
 */
package cn.zaldemex.p.callback.home;

import java.util.List;

import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.XxsBanners;
import cn.zaldemex.p.bean.newbean.HomeInfoBean;
import cn.zaldemex.p.bean.newbean.HomeSkinLoveHandleBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.p.bean.newbean.OpenAppBean;
import cn.zaldemex.p.bean.newbean.OpenAppResultBean;
import cn.zaldemex.p.bean.newbean.PkSupportBean;
import cn.zaldemex.p.bean.newbean.RecommendBean;
import rx.Subscription;

/**
 * 首页：HomePresenter 把请求结果交给页面
 */
public interface HomeView {
    void showUserInfo(OpenAppResultBean result);

    void onOpenApp(OpenAppBean openAppBean, boolean update);

    void showHomeInfo(HomeInfoBean homeInfoBean);

    void onLoadSuccess();

    void onLoadError();

    void showInitInfo(InitInfo bean);

    void onRequestFailed();

    void dismissLoading();

    void showSkinManager(SkinManagerBean manager, boolean skinDataEmpty);

    void showRecommendList(List<RecommendBean> datas);

    void onBannerClick(JumpAppBean bean, int i);

    /**
     * Passes the whole banner list with the position, so the page indexes into it and position
     * must lie within the list's bounds.
     */
    void onBannerSelected(List<XxsBanners> banners, int position);

    /**
     * Takes only the nested version-check bean, while showUserInfo takes the whole
     * OpenAppResultBean it comes from.
     */
    void showUpdate(OpenAppResultBean.CheckVersionBean checkVersion);

    void showSkinLoveGoods(HomeSkinLoveHandleBean bean);

    void showPkSupport(PkSupportBean bean);

    void onSubscribe(Subscription subscription);
}
