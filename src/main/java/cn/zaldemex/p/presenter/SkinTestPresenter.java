/*
 * Sends the skin type picked for one test item and reports to a SelectSkinView either the saved
 * result or a failure. The request runs on io with callbacks on the main thread, and onDestroy
 * clears the view so that late replies are dropped.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.SkinManagerResultBean;
import cn.zaldemex.p.contract.view.SelectSkinView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择肤质类型页：把选中的类型存为这个测试项的结果
 */
public class SkinTestPresenter {

    private SelectSkinView view;

    public SkinTestPresenter(SelectSkinView view) {
        this.view = view;
    }

    /**
     * @param skinKey  SkinCacheUtils.buildSkinKey 拼出的键
     * @param skinName 类型名称，回调时原样带回
     */
    public void submitSkinType(int blockId, String skinKey, final String skinName) {
        // skinName is final so the subscriber can hand it back unchanged to onSkinTypeSaved.
        view.attachSubscription(ApiClient.getApiService().setSkinType(blockId, skinKey, skinName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SkinManagerResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast sits inside the null check, so after onDestroy a failure is
                        // silent.
                        if (view != null) {
                            ToastUtils.showShortToast("网络错误");
                            view.onRequestFailed();
                        }
                    }

                    @Override
                    public void onNext(SkinManagerResultBean bean) {
                        if (view == null) {
                            return;
                        }
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.onSkinTypeSaved(bean.getResult(), skinName);
                        } else {
                            // A null reply falls back to a fixed message, otherwise the server msg
                            // is shown; onRequestFailed follows either way.
                            ToastUtils.showShortToast(bean == null ? "保存失败" : bean.getMsg());
                            view.onRequestFailed();
                        }
                    }
                }));
    }

    public void onDestroy() {
        view = null;
    }
}
