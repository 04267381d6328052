/*
 * Asks the server whether the current user is a promoter and tells the view whether to show the
 * invitation-record entry and which url it uses. A failed request and a missing result both end
 * with the entry hidden and a null url.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.PromoterBean;
import cn.zaldemex.p.contract.SettingView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置页：查询当前用户是否为推广员，决定是否显示邀请记录入口。
 */
public class SettingPresenter {
    private final SettingView view;

    public SettingPresenter(SettingView view) {
        this.view = view;
    }

    public void loadPromoter() {
        view.onSubscribe(ApiClient.getApiService().getPromoter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<PromoterBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setPromoterVisible(false, null);
                    }

                    @Override
                    public void onNext(BaseResultBean<PromoterBean> bean) {
                        PromoterBean promoter = bean == null ? null : bean.getResult();
                        // Only isPromoter == 1 shows the entry. When a result exists but
                        // isPromoter is any other value, its url is still passed along with false.
                        view.setPromoterVisible(promoter != null && promoter.getIsPromoter() == 1, promoter == null ? null : promoter.getUrl());
                    }
                }));
    }
}
