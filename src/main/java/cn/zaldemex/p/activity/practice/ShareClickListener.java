/*
 * Opens a share-channel popup; once the user picks a channel, the share info for the activity's
 * mids and that channel is fetched and handed back to the same popup to share.
 */
package cn.zaldemex.p.activity.practice;

import android.view.View;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.helper.CompareCommentHelper;
import cn.zaldemex.p.popu.SharePopup2;

import rx.Subscription;

/**
 * 对比详情页标题栏的分享：选渠道后取这组对比的分享信息再分享
 */
public class ShareClickListener implements View.OnClickListener {

    private final ProductCompareDetailNewActivity activity;

    public ShareClickListener(ProductCompareDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final SharePopup2 sharePopup = new SharePopup2(activity);
        // The fetch starts only after a channel is chosen, not when the popup opens, and its
        // subscription is handed to the activity through onSubscribe.
        sharePopup.setShareTypeListener(shareType -> activity.model.getShareInfo(activity.mids, shareType, new CompareCommentHelper.ShareCallback() {
            @Override
            public void onSuccess(ShareInfoBean bean) {
                // The goods-pair id joins both goods ids with an underscore, so goodsId1 12 and
                // goodsId2 34 give "12_34".
                sharePopup.share(bean, "Share_Compare", 0, activity.goodsId1 + "_" + activity.goodsId2, -1);
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("抱歉，拉取分享信息失败~");
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                activity.addSubscription(subscription);
            }
        }));
        sharePopup.show();
    }
}
