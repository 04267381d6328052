package cn.zaldemex.p.callback.view;

import java.util.List;

import rx.Subscription;

/**
 * 同肤质最爱（专属护肤方案）：盒子页和各类产品页的 tab
 */
public interface SkinLoveProjectView {

    /**
     * @param isLoading 第一页是盒子页
     */
    void setLoadingState(boolean isLoading);

    /**
     * @param typeIds 各 tab 的类型 id，-1 为盒子页
     */
    void setupTabs(List<String> tabs, List<Integer> typeIds);

    void setTagName(String tagName);

    void addSubscription(Subscription subscription);
}
