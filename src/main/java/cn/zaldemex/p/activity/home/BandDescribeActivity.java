/*
 * Shows a brand's introduction from a serialized bean passed in the launching intent. onCreate
 * reads the bean first, then fills the title, brand image, names and HTML description. launch
 * builds the matching intent under the same "describeBean" key. onResume and onPause report page
 * start and page end to two analytics SDKs, so each start is paired with an end.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.BandDescribeBinding;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.BandDescribeBean;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class BandDescribeActivity extends BaseLoadActivity<BandDescribeBinding> {

    private BandDescribeBean describeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_describe);
        setImmersionBar();
        // Must run before initView, which fills views only when the bean is non-null; a missing
        // extra leaves the layout's default content.
        loadBeanFromIntent();
        initView();
        showContent();
    }

    //从intent中获取对象
    private void loadBeanFromIntent() {
        Intent intent = getIntent();
        describeBean = (BandDescribeBean) intent.getSerializableExtra("describeBean");
    }

    private void initView() {
        if (describeBean != null) {
            if (!TextUtils.isEmpty(describeBean.getDisplayName())) {
                setTitle(describeBean.getDisplayName());
            } else {
                // Fallback title used when the display name is null or empty.
                setTitle("品牌");
            }
            // The style suffix constant is appended to the raw image path before loading, and the
            // type argument 1 is passed to ImageLoader unchanged.
            ImageLoader.loadImageWithType(contentBinding.ivBandImage, describeBean.getImgPath() + AppConstants.IMAGE_STYLE_SUFFIX, 1);
            contentBinding.tvBandName.setText(describeBean.getDisplayName());
            contentBinding.tvAliasName.setText(describeBean.getAliasName());
            //兼容7.0及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentBinding.tvDescription.setText(Html.fromHtml(describeBean.getDescription(),Html.FROM_HTML_MODE_LEGACY));
            }else {
                contentBinding.tvDescription.setText(Html.fromHtml(describeBean.getDescription()));
            }
        }
    }

    public static void launch(Context context, BandDescribeBean describeBean) {
        Intent intent = new Intent(context, BandDescribeActivity.class);
        // The key must match the one read in loadBeanFromIntent, or the new screen gets a null
        // bean.
        intent.putExtra("describeBean", describeBean);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("品牌介绍页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "品牌介绍页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("品牌介绍页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "品牌介绍页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.describeBean != null) {
            this.describeBean = null;
        }
    }
}
