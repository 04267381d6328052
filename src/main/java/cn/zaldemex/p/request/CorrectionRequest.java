/*
 * Submits product or ingredient corrections, price corrections and appeals against a correction,
 * all through one shared subscriber. The subscriber turns each reply into next or error on a
 * RequestCallback. Which constructor is used decides which fields are filled.
 */
package cn.zaldemex.p.request;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.http.RequestCallback;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提交产品/成分纠错与申诉。mid、dataEntry、type（纠错类型）、entityType（1 产品，2 成分）是纠错对象；申诉只带纠错记录 id
 */
public class CorrectionRequest {

    private String mid;
    private String dataEntry;
    private Integer type;
    private Integer entityType;

    /**
     * Leaves dataEntry, type and entityType null, so only submitComplaint, which does not send
     * them, has everything it needs.
     */
    public CorrectionRequest(String mid) {
        this.mid = mid;
    }

    public CorrectionRequest(String mid, String dataEntry, Integer type, Integer entityType) {
        this.mid = mid;
        this.dataEntry = dataEntry;
        this.type = type;
        this.entityType = entityType;
    }

    public void submitCorrection(String description, String images, RequestCallback<String> callback) {
        // Same endpoint as submitPriceCorrection, with price sent as null.
        submit(ApiClient.getApiService().submitCorrection(mid, dataEntry, type, entityType, description, null, images), callback);
    }

    /**
     * price 是价格和单位拼成的一串，如 "99(元)50(g/ml/pic)"
     */
    public void submitPriceCorrection(String description, String price, String images, RequestCallback<String> callback) {
        submit(ApiClient.getApiService().submitCorrection(mid, dataEntry, type, entityType, description, price, images), callback);
    }

    public void submitComplaint(Integer id, String description, String images, RequestCallback<String> callback) {
        submit(ApiClient.getApiService().submitCorrectionAppeal(id, description, images), callback);
    }

    /**
     * The subscription is not kept or returned, so a submission runs until the server replies.
     */
    private void submit(Observable<BaseResultBean<String>> request, final RequestCallback<String> callback) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure is reported as code -1 with a fixed message.
                        callback.error(-1, "当前网络环境较差，请稍后再试");
                    }

                    @Override
                    public void onNext(BaseResultBean<String> bean) {
                        if (bean != null && bean.getRet() == 0) {
                            callback.next(bean.getResult());
                        } else {
                            // A server rejection passes the server's ret and msg through; a null
                            // reply becomes code -1 with a fixed message.
                            callback.error(bean == null ? -1 : bean.getRet(), bean == null ? "提交失败" : bean.getMsg());
                        }
                    }
                });
    }
}
