/*
 * Builds the tabs of the same-skin favourites page as a chain. loadTabs reads the skin label from
 * SkinCacheUtils, fetches the skin-care list for it and saves it via UserUtils. checkBox then asks
 * whether that skin has a box, and showTabs sets up one tab per product type, with an optional box
 * tab first. The label is kept in tagName, which checkBox and loadData read later, so loadTabs
 * must run before loadData. A failed list request still continues the chain with empty lists.
 */
package cn.zaldemex.p.presenter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.SkinGoods;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.callback.view.SkinLoveProjectView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.UserUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 同肤质最爱：按肤质取护肤清单（各类产品一个 tab，存到本地供各页读取），
 * 该肤质有盒子时最前面加一个盒子页
 */
public class SkinLoveProjectPresenter {

    private final SkinLoveProjectView view;
    private String tagName;

    public SkinLoveProjectPresenter(SkinLoveProjectView view) {
        this.view = view;
    }

    public void loadTabs() {
        SkinManagerInterResultBean result = SkinCacheUtils.getSkinManagerInterResult();
        // A missing cache or skin becomes an empty label. The list request is still sent with it,
        // but checkBox then skips the box lookup.
        tagName = result == null || result.getSkin() == null ? "" : result.getSkin();
        view.setTagName(tagName);
        view.addSubscription(ApiClient.getApiService().getSkinManager(tagName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<SkinManagerBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the chain keeps going with no product tabs, so a box page on
                        // its own can still appear.
                        checkBox(new ArrayList<>(), new ArrayList<>());
                    }

                    @Override
                    public void onNext(BaseResultBean<SkinManagerBean> bean) {
                        List<String> tabs = new ArrayList<>();
                        List<Integer> typeIds = new ArrayList<>();
                        if (bean != null && bean.getResult() != null) {
                            UserUtils.saveSkinManager(bean.getResult());
                            List<SkinGoods> goods = bean.getResult().getGood();
                            if (goods != null) {
                                for (SkinGoods g : goods) {
                                    tabs.add(g.getName());
                                    // tabs and typeIds stay index-aligned; a null id is stored as
                                    // 0.
                                    typeIds.add(g.getId() == null ? 0 : g.getId());
                                }
                            }
                        }
                        checkBox(tabs, typeIds);
                    }
                }));
    }

    /**
     * 有适合该肤质的盒子时，第一页为盒子页
     */
    private void checkBox(final List<String> tabs, final List<Integer> typeIds) {
        // Without a label there is nothing to look up, so the page is shown without a box.
        if (TextUtils.isEmpty(tagName)) {
            showTabs(tabs, typeIds, false);
            return;
        }
        view.addSubscription(ApiClient.getApiService().getBoxInfo(tagName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<BoxInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showTabs(tabs, typeIds, false);
                    }

                    @Override
                    public void onNext(BaseResultBean<BoxInfoBean> bean) {
                        // A box counts only when ret is 0 and a result is present. A failed lookup
                        // also means no box.
                        showTabs(tabs, typeIds, bean != null && bean.getRet() == 0 && bean.getResult() != null);
                    }
                }));
    }

    private void showTabs(List<String> tabs, List<Integer> typeIds, boolean hasBox) {
        if (hasBox) {
            // The box tab goes in at index 0 of both lists with type id -1, which keeps them
            // aligned. Example: tabs [A, B] with ids [3, 5] become [专属盒子, A, B] and [-1, 3, 5].
            tabs.add(0, "专属盒子");
            typeIds.add(0, -1);
        }
        // With no tabs at all, loading is turned off and no tabs are set up.
        if (tabs.isEmpty()) {
            view.setLoadingState(false);
            return;
        }
        view.setupTabs(tabs, typeIds);
        // The loading flag passed is hasBox, so it stays true only when the box page leads.
        view.setLoadingState(hasBox);
    }

    /**
     * 第一页是盒子页时，用户参与该肤质的盒子评测
     */
    public void loadData(boolean hasBox) {
        // Only a leading box page with a known label sends the join request. Its result and its
        // errors are both ignored.
        if (!hasBox || TextUtils.isEmpty(tagName)) {
            return;
        }
        view.addSubscription(ApiClient.getApiService().joinBoxTag(tagName, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {
                    }
                }));
    }
}
