/*
 * Loads skin-manager data for the skin stored by SkinCacheUtils. The request runs on io and
 * results return on the main thread, with the subscription registered with the view. The outcome
 * reaches the view through setLoadingState: true after the result is saved via UserUtils, false on
 * an error or an unusable reply.
 */
package cn.zaldemex.p.helper;

import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.SkinReportView;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.UserUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 肤质报告页的数据：按本地测试结果的肤质向服务器取肤质信息并存下
 */
public class SkinReportHelper {

    private final SkinReportView view;

    public SkinReportHelper(SkinReportView view) {
        this.view = view;
    }

    public void loadData() {
        SkinManagerInterResultBean result = SkinCacheUtils.getSkinManagerInterResult();
        // A missing cached result or skin sends an empty string. The skin query value is therefore
        // still present, because Retrofit would leave out a null.
        String skin = result == null || result.getSkin() == null ? "" : result.getSkin();
        view.addSubscription(ApiClient.getApiService().getSkinManager(skin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<SkinManagerBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error reports false, the same as a bad reply.
                        view.setLoadingState(false);
                    }

                    @Override
                    public void onNext(BaseResultBean<SkinManagerBean> bean) {
                        // All three checks must pass. For example, ret 0 with a null result still
                        // takes the false branch.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            // The data is stored before the view hears of success.
                            UserUtils.saveSkinManager(bean.getResult());
                            view.setLoadingState(true);
                        } else {
                            view.setLoadingState(false);
                        }
                    }
                }));
    }
}
