/*
 * Opens the match popup with the related-products title fixed and passes every other argument
 * through unchanged.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;

import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 产品详情底部弹出的相关产品全部产品，同 {@link MatchPopup}。
 */
public class AboutPopup extends MatchPopup {

    public AboutPopup(Activity activity, String productId, AliyunLogBean pageLogBean, AliyunLogBean logBean) {
        super(activity, productId, pageLogBean, logBean, "相关产品");
    }
}
