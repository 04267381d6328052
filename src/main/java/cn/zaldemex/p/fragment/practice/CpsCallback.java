/*
 * Callback for an InitInfo load that fills the shared AllEffectListBean and opens
 * ProductCompositionListActivity. On success it writes the description for cpsType into the bean,
 * marks it as the all-effect list, tags it with the entity id and starts the activity. The
 * subscription is handed to the fragment, and failure is ignored.
 */
package cn.zaldemex.p.fragment.practice;

import java.util.List;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.activity.home.ProductCompositionListActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;

import rx.Subscription;

/**
 * 取到成分说明后，按产品的成分类型写好说明，打开这款产品的全成分表
 */
public class CpsCallback implements cn.zaldemex.p.model.InitInfoLoader2.InitInfoCallback {

    private final ProductCompareCompositionFragment fragment;
    private final AllEffectListBean effectListBean;
    private final String cpsType;
    private final EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfo;

    public CpsCallback(ProductCompareCompositionFragment fragment, AllEffectListBean effectListBean, String cpsType,
                       EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfo) {
        this.fragment = fragment;
        this.effectListBean = effectListBean;
        this.cpsType = cpsType;
        this.entityInfo = entityInfo;
    }

    @Override
    public void onSuccess(InitInfo initInfo) {
        // A null InitInfo or an empty description list gives an empty description instead of null.
        // Only the first CompositionDescBean is used.
        List<InitInfo.CompositionDescBean> desc = initInfo == null ? null : initInfo.getCompositionDesc();
        effectListBean.setAllEffectDes(desc != null && desc.size() > 0 ? UserUtils.getCompositionText(desc.get(0), cpsType) : "");
        effectListBean.setAllEffect(true);
        // entityInfo must not be null here. Its numeric id is stored in string form, so id 1234
        // becomes "1234".
        effectListBean.setProductId(String.valueOf(entityInfo.getId()));
        // Without an activity the bean is still filled, but no screen opens.
        if (fragment.activity != null) {
            ProductCompositionListActivity.start(fragment.activity, effectListBean, null);
        }
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Passes the running load to the fragment's addSubscription so the fragment keeps track of
        // it.
        fragment.addSubscription(subscription);
    }

    @Override
    public void onFailure() {
    }
}
