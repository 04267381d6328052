/*
 * Submits birthday and sex before the skin test. On success it replaces the locally saved user
 * with the returned one and tells the view; failures show a toast and call onRequestFailed.
 * onDestroy clears the view, and both callbacks return early once it is null, so a late response
 * neither toasts nor saves.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.contract.view.SkinAgeSexView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 肤测前提交性别和出生日期，成功后更新本地的用户信息
 */
public class SkinAgeSexPresenter {

    private SkinAgeSexView view;

    public SkinAgeSexPresenter(SkinAgeSexView view) {
        this.view = view;
    }

    /**
     * @param birthday 例如 1990-01-01
     * @param sex      1 男 2 女
     */
    public void submitAgeSex(String birthday, int sex) {
        view.attachSubscription(ApiClient.getApiService().submitAgeSex(birthday, sex)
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
                        // ret 0 is success. The saved user is only replaced when the response
                        // carries one, but onSubmitSuccess fires either way.
                        if (bean != null && bean.getRet() == 0) {
                            if (bean.getResult() != null) {
                                UserUtils.saveUserInfo(bean.getResult());
                            }
                            view.onSubmitSuccess();
                        } else {
                            // A null body shows a fixed failure text; otherwise the server's msg
                            // is shown.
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
