/*
 * Model for the compare-detail page, with no behaviour of its own: everything comes from
 * CompareCommentHelper, built with the given Context.
 */
package cn.zaldemex.p.model;

import android.content.Context;

import cn.zaldemex.p.helper.CompareCommentHelper;

/**
 * 对比详情页的分享信息和讨论的发送，与对比页共用 CompareCommentHelper
 */
public class ProductCompareDetailModel extends CompareCommentHelper {

    public ProductCompareDetailModel(Context context) {
        super(context);
    }
}
