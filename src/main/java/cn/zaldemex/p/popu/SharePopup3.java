/*
 * Preset SharePopup2 that, once a channel is chosen, fetches share text for the given type with an
 * empty business id. It then shares that text. The share is logged as "Share_Rank" with scene 0,
 * the type as the business id and page id -1.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;

import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.model.ShareApi;

/**
 * 不带业务 id 的分享面板：选了渠道后按 type 取分享文案再分享（如榜单页的“分享我的榜单”，type 3）。
 */
public class SharePopup3 extends SharePopup2 {

    public SharePopup3(Activity activity, final int type) {
        super(activity);
        setShareTypeListener(new ShareTypeListener() {
            @Override
            public void onShareTypeSelected(int platform) {
                new ShareApi().getShareInfo("", platform, type, new ShareCallback<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean data) {
                        // share uses the channel stored by the tap. For example, type 3 is logged
                        // with business id "3".
                        share(data, "Share_Rank", 0, String.valueOf(type), -1);
                    }
                });
            }
        });
    }
}
