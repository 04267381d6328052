/*
 * Backs the pre-test screen for skin needs and usual brands. loadTags reads the default tag and
 * brand lists from the startup config, requested with platform "android". submitSkinTest sends the
 * chosen values, saves the returned user and moves on to the skin test. Both requests hand their
 * subscription to the view. onDestroy nulls the view, and each callback that touches it checks
 * first. A missing config result is shown as an error, just like a network failure.
 */
package cn.zaldemex.p.presenter;

import java.util.ArrayList;

import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.contract.view.SkinBrandView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 肤测前选择皮肤需求和常用品牌：默认标签取自启动配置，选好后提交
 */
public class SkinBrandPresenter {

    private SkinBrandView view;

    public SkinBrandPresenter(SkinBrandView view) {
        this.view = view;
    }

    public void loadTags() {
        view.onSubscribe(ApiClient.getApiService().getInitInfo("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<InitInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<InitInfo> bean) {
                        // A response that arrives after onDestroy shows nothing.
                        if (view == null) {
                            return;
                        }
                        InitInfo initInfo = bean == null ? null : bean.getResult();
                        if (initInfo == null) {
                            view.showError();
                            return;
                        }
                        // 两个列表都会在末尾加上“+”，所以交出可修改的副本
                        view.onSkinTagsLoaded(
                                initInfo.getSkinTestTag() == null ? new ArrayList<>() : new ArrayList<>(initInfo.getSkinTestTag()),
                                initInfo.getSkinTestBrand() == null ? new ArrayList<>() : new ArrayList<>(initInfo.getSkinTestBrand()));
                    }
                }));
    }

    /**
     * @param needs  皮肤需求，如 "[补水, 控油]"
     * @param brands 品牌，逗号分隔
     */
    public void submitSkinTest(String needs, String brands) {
        // needs and brands go to the server exactly as given; no formatting happens here.
        view.onSubscribe(ApiClient.getApiService().submitSkinNeeds(needs, brands)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppRegisterBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            ToastUtils.showShortToast("网络错误");
                            view.onRequestFailed();
                        }
                    }

                    @Override
                    public void onNext(AppRegisterBean bean) {
                        if (view == null) {
                            return;
                        }
                        // ret 0 is success. The local user is replaced only when a result is
                        // present, and navigation happens either way.
                        if (bean != null && bean.getRet() == 0) {
                            if (bean.getResult() != null) {
                                UserUtils.saveUserInfo(bean.getResult());
                            }
                            view.navigateToSkinTest();
                        } else {
                            // A rejected submit shows the server msg and a null body shows fixed
                            // text; in both cases the view gets onRequestFailed.
                            ToastUtils.showShortToast(bean == null ? "提交失败" : bean.getMsg());
                            view.onRequestFailed();
                        }
                    }
                }));
    }

    public void onDestroy() {
        view = null;
    }
}
