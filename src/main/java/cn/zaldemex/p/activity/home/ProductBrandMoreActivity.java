/*
 * Shows brand types passed in through the Intent as a SearchBrandMoreBean. The selection is held
 * in a HashMap owned by the list adapter. Reset empties that map in place. Confirm wraps the map
 * in a new bean, posts it on RxBus with code 51, and finishes. setupViews must run before
 * loadBrandsFromIntent, because the latter uses the adapter it creates.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityProductBrandMoreBinding;
import cn.zaldemex.app.adapter.ProductBrandAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.ProductBrandTypeBean;
import cn.zaldemex.p.bean.newbean.SearchBrandMoreBean;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.http.rx.RxBus;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

@Deprecated
public class ProductBrandMoreActivity extends BaseLoadActivity<ActivityProductBrandMoreBinding> {

    private ProductBrandAdapter brandAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_brand_more);
        setImmersionBar();
        setTitle("品牌列表");
        showContent();
        // The order matters: the adapter has to exist before the intent data is loaded into it.
        setupViews();
        loadBrandsFromIntent();
    }

    private void loadBrandsFromIntent() {
        SearchBrandMoreBean moreBean = (SearchBrandMoreBean) getIntent().getSerializableExtra("SearchBrandMoreBean");
        // If the extra is missing or its type list is null, the list stays empty and the map is
        // never applied.
        if (moreBean != null) {
            HashMap<String, Integer> hashMap = moreBean.getHashMap();
            List<ProductBrandTypeBean> productBrandTypeBeans = moreBean.getTypeBeanList();
            if (productBrandTypeBeans != null) {
                brandAdapter.setHashMap(hashMap);
                brandAdapter.setData(productBrandTypeBeans);
                brandAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setupViews() {
        brandAdapter = new ProductBrandAdapter();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerBrand.setLayoutManager(layoutManager);
        contentBinding.recyclerBrand.setAdapter(brandAdapter);

        contentBinding.recyclerBrand.setFocusable(false);
        contentBinding.recyclerBrand.setFocusableInTouchMode(false);
        contentBinding.btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the adapter's selection map in place and redraws. This relies on the
                // adapter already holding a map.
                brandAdapter.getHashMap().clear();
                brandAdapter.notifyDataSetChanged();
            }
        });
        contentBinding.btnConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                SearchBrandMoreBean bean = new SearchBrandMoreBean();
                // The posted bean carries only the selection map; its type list is left unset.
                bean.setHashMap(brandAdapter.getHashMap());
                RxBus.getInstance().post(51,bean);
                finish();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter and nulls it.
        if (brandAdapter != null) {
            brandAdapter.clear();
            brandAdapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking for two analytics SDKs, closed under the same name in onPause.
        MobclickAgent.onPageStart("品牌列表");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "品牌列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("品牌列表");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "品牌列表");
    }

    /**
     * The bean is stored under the key that loadBrandsFromIntent reads.
     */
    public static void start(Context mContext, SearchBrandMoreBean searchBrandMoreBean) {
        Intent intent = new Intent(mContext, ProductBrandMoreActivity.class);
        intent.putExtra("SearchBrandMoreBean", searchBrandMoreBean);
        mContext.startActivity(intent);
    }
}
