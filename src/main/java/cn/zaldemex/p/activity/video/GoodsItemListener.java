/*
 * Popup item listener that dismisses the goods popup and then opens the product detail for the
 * item's mid, with an empty second argument and a log bean tagged with the video page id; the
 * position is unused.
 */
package cn.zaldemex.p.activity.video;

import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ArticleGoodsItemBean;
import cn.zaldemex.p.popu.GoodsPopup;

/**
 * 点视频里的一个商品：关掉商品弹窗，打开产品详情
 */
public class GoodsItemListener implements GoodsPopup.OnItemClickListener {

    private final VideoPlayerActivity activity;

    public GoodsItemListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ArticleGoodsItemBean item, int position) {
        activity.goodsPopup.dismiss();
        ProductDetailActivity.start(activity, item.getMid(), "", new AliyunLogBean().setPage_id("video_page"));
    }
}
