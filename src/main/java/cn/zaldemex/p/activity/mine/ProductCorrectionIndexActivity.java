/*
 * Lists fixed reasons a user can pick to report an error in a product. start passes the product
 * bean and the log bean as extras. onCreate shows the content at once, since nothing is loaded.
 * getIntentData reads both extras back, logs the page view, and binds the reason list with an item
 * click listener that holds the product bean. onPause and onResume report page end and start to
 * two analytics services.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ProductCorrectionBean;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import cn.zaldemex.p.databinding.ProductCorrectionIndexBinding;
import cn.zaldemex.app.utils.AliyunLogger;

import java.util.Arrays;
import java.util.List;

public class ProductCorrectionIndexActivity extends BaseLoadActivity<ProductCorrectionIndexBinding> {

    public static void start(Context mContext, ProductCorrectionBean productCorrectionBean, AliyunLogBean logBean) {
        Intent intent = new Intent(mContext, ProductCorrectionIndexActivity.class);
        // These keys must match the ones read in getIntentData.
        intent.putExtra("ProductCorrectionBean", productCorrectionBean);
        intent.putExtra("AliyunLogBean", logBean);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_correction_index);
        setImmersionBarDarkFont();
        showContent();
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        ProductCorrectionBean productCorrectionBean = (ProductCorrectionBean) intent.getSerializableExtra("ProductCorrectionBean");
        logBean = (AliyunLogBean) intent.getSerializableExtra("AliyunLogBean");
        // The return value of setPage_id is passed as the page bean, so the page id is set and
        // logged in one step, once per creation.
        AliyunLogger.logPageView(secondLogBean.setPage_id("goods_errorlist_page"), logBean);
        contentBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentBinding.recyclerView.setAdapter(new CorrectionReasonAdapter(this, R.layout.item_about_us, getData()));
        // The listener receives the product bean so that a tapped reason can be tied to that
        // product.
        contentBinding.recyclerView.setOnItemClickListener(new CorrectionItemClickListener(this, productCorrectionBean));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("产品纠错列表");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "产品纠错列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("产品纠错列表");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "产品纠错列表");
    }

    private List<String> getData() {
        // Four reasons in display order; Arrays.asList makes the list fixed-size.
        return Arrays.asList("参考价格不符", "图片不符", "成分表不匹配", "其他");
    }

}
