/*
 * Adds nothing to the parent listener, so its clicks behave exactly like the parent's.
 */
package cn.zaldemex.p.activity.practice;

/**
 * 对比详情页标题栏的分享：与 ShareClickListener 相同（选渠道后取这组对比的分享信息再分享）
 */
public class ShareClickListener2 extends ShareClickListener {

    public ShareClickListener2(ProductCompareDetailNewActivity activity) {
        super(activity);
    }
}
