/*
 * Callbacks for the skin needs and brands step: the tags and brand names to choose from, moving on
 * to the test once they are saved, failure and error states, and the subscription.
 */
package cn.zaldemex.p.contract.view;

import java.util.List;

import cn.zaldemex.p.bean.newbean.SkinBrandWordsBean;

import rx.Subscription;

/**
 * 肤测：选择皮肤需求和最近使用的品牌
 */
public interface SkinBrandView {

    void onSkinTagsLoaded(List<SkinBrandWordsBean> tags, List<String> brands);

    void onSubscribe(Subscription subscription);

    /**
     * 需求与品牌已保存，进入肤质测试
     */
    void navigateToSkinTest();

    void onRequestFailed();

    void showError();
}
