/*
 * Shows a static screen from the activity_product_question layout; it sets the content view and
 * does nothing else.
 */
package cn.zaldemex.p.activity.mine;

import android.os.Bundle;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ProductQuestionBinding;
import cn.zaldemex.p.base.BaseLoadActivity;

public class ProductQuestionActivity extends BaseLoadActivity<ProductQuestionBinding> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_question);
    }
}
