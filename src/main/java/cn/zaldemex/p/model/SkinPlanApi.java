/*
 * Wraps the skin plan endpoints: listing the user's plans, adding a catalogued or custom product
 * to a plan, deleting a product, and fetching share content. Each call subscribes on an IO thread
 * and observes on the main thread. It then hands its Subscription to the caller at once, through
 * onSubscribe for the list and through onError for the other callback types, so the screen can
 * cancel it. The goodsName field is shared state: addGoods sends whatever setGoodsName last
 * stored, so it must be set before adding.
 */
package cn.zaldemex.p.model;

import java.util.List;

import cn.zaldemex.p.bean.newbean.AddSkinPlanBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.MySkinPlanListBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.callback.AddSkinPlanCallback;
import cn.zaldemex.p.callback.DeleteGoodsCallback;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 护肤方案：我的方案列表，方案里商品的添加、删除，方案的分享内容。
 */
public class SkinPlanApi {

    /**
     * onSubscribe receives the subscription as soon as the request starts, before onSuccess or
     * onFailure.
     */
    public interface SkinPlanListener {
        void onSuccess(List<MySkinPlanListBean> list);

        //code 为服务器的 ret，-5 表示登录失效
        void onFailure(int code);

        void onSubscribe(Subscription subscription);
    }

    /**
     * 各页面给这一步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface ShareInfoCallback {
        default void onSuccess(ShareInfoBean shareInfo) {
            onShareInfo(shareInfo);
        }

        default void onShareInfo(ShareInfoBean shareInfo) {
        }

        void onFailure();

        void onError(Subscription subscription);
    }

    /**
     * Stays null until setGoodsName is called, and every later addGoods on this instance reuses
     * it.
     */
    private String goodsName;

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void load(final SkinPlanListener listener) {
        listener.onSubscribe(ApiClient.getApiService().getMySkinPlans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<MySkinPlanListBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors and a missing body both report -1.
                        listener.onFailure(-1);
                    }

                    @Override
                    public void onNext(BaseResultBean<List<MySkinPlanListBean>> bean) {
                        // Only ret 0 with a non-null result counts as success; any other ret, such
                        // as -5, is forwarded so the screen can react to it.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            listener.onSuccess(bean.getResult());
                        } else {
                            listener.onFailure(bean == null ? -1 : bean.getRet());
                        }
                    }
                }));
    }

    public void deleteGoods(int goodsId, String skinPlanMid, int planType, Integer goodsMid, final DeleteGoodsCallback callback) {
        // The subscription goes to callback.onError right away and the outcome comes later through
        // onSuccess or onFailure. A null goodsMid is sent as "", and 37 is sent as "37".
        callback.onError(ApiClient.getApiService().deleteSkinPlanGoods(goodsId, skinPlanMid, planType,
                goodsMid == null ? "" : String.valueOf(goodsMid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(BaseResultBean<Object> bean) {
                        // Only ret is checked; the body of the delete response is ignored.
                        if (bean != null && bean.getRet() == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                }));
    }

    public void addGoods(String goodsId, String goodsMid, String skinPlanId, AddSkinPlanCallback callback) {
        // Sends the name stored by setGoodsName, or null if it was never set.
        add(ApiClient.getApiService().addSkinPlanGoods(goodsId, goodsMid, skinPlanId, goodsName), callback);
    }

    //添加库里没有的商品：名称、图片、分类
    public void addProduct(String skinPlanId, String name, String imageUrl, int categoryId, AddSkinPlanCallback callback) {
        add(ApiClient.getApiService().addSkinPlanProduct(skinPlanId, name, imageUrl, categoryId), callback);
    }

    /**
     * Shared by addGoods and addProduct so both report the same way; the subscription is handed
     * over through callback.onError as soon as the request starts.
     */
    private void add(Observable<AddSkinPlanBean> observable, final AddSkinPlanCallback callback) {
        callback.onError(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddSkinPlanBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(AddSkinPlanBean bean) {
                        // The bean is passed on with no ret or null check, so the callback must
                        // inspect it; only a thrown error becomes onFailure.
                        callback.onSuccess(bean);
                    }
                }));
    }

    public void getShareInfo(String skinPlanMid, int platform, final ShareInfoCallback callback) {
        // The share type is fixed to "skin_plan" and the platform number is sent as text, e.g. 2
        // becomes "2"; the subscription goes to callback.onError right away.
        callback.onError(ApiClient.getApiService().getShareInfo("skin_plan", skinPlanMid, String.valueOf(platform))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ShareInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(BaseResultBean<ShareInfoBean> bean) {
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            // The default onSuccess forwards to onShareInfo, so a screen that
                            // implements either one receives the result.
                            callback.onSuccess(bean.getResult());
                        } else {
                            callback.onFailure();
                        }
                    }
                }));
    }
}
