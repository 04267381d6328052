/*
 * Reuses SkinTestPresenter's logic for the direct-choice page by wrapping its SkinDirectChoiceView
 * in an anonymous SelectSkinView adapter.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.contract.view.SelectSkinView;
import cn.zaldemex.p.contract.view.SkinDirectChoiceView;

import rx.Subscription;

/**
 * 皮肤直接选择页：逐项选中肤质类型，存为各测试项的结果；同 SkinTestPresenter，回调交给这一页的 SkinDirectChoiceView
 */
public class SkinDirectChoicePresenter extends SkinTestPresenter {

    public SkinDirectChoicePresenter(final SkinDirectChoiceView view) {
        // Each SelectSkinView callback is forwarded to one view method: the subscription goes to
        // onRequestSuccess, and a saved skin type goes to onSubmitSuccess together with its label.
        super(new SelectSkinView() {
            @Override
            public void attachSubscription(Subscription subscription) {
                view.onRequestSuccess(subscription);
            }

            @Override
            public void onSkinTypeSaved(SkinManagerInterResultBean skinManagerInterResultBean, String skinLabel) {
                view.onSubmitSuccess(skinManagerInterResultBean, skinLabel);
            }

            @Override
            public void onRequestFailed() {
                view.onRequestFailed();
            }
        });
    }
}
