/*
 * Shows the products of the cached skin-manager result in a ListView, without making any request.
 * initView reads the cache once; the header and footer are added only when the result has skin
 * data, and the adapter is set only when the product list has entries. onResume and onPause report
 * page start and end to two analytics SDKs under one shared label.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.SkinGuideLayoutBinding;
import cn.zaldemex.app.adapter.SkinGuideGoodsAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.SkinGoods;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.app.utils.UserUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SkinGuideActivity extends BaseLoadActivity<SkinGuideLayoutBinding> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_guide_layout);
        setImmersionBar();
        setTitle("护肤流程");
        showContent();
        initView();
    }

    private void initView() {
        SkinManagerBean skinManager = UserUtils.getCachedSkinManager();
        // If nothing is cached, the screen stays empty; no request is made to fill it.
        if (skinManager != null) {
            List<SkinGoods> goodList = skinManager.getGood();
            if (skinManager.getSkin() != null) {
                // Header and footer are added before setAdapter, the order that older ListView
                // versions require.
                View headerView = View.inflate(this, R.layout.headerview_skin_guide, null);
                View footerView = View.inflate(this, R.layout.footerview_skin_guide, null);
                contentBinding.listView.addHeaderView(headerView);
                contentBinding.listView.addFooterView(footerView);
            }
            if (goodList != null) {
                // A null or empty product list leaves the ListView without an adapter.
                if (goodList.size() > 0) {
                    SkinGuideGoodsAdapter skinGuideGoodsAdapter = new SkinGuideGoodsAdapter(this, goodList);
                    contentBinding.listView.setAdapter(skinGuideGoodsAdapter);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The label must match the one used in onPause so the page start and end pair up.
        MobclickAgent.onPageStart("肤质结果--护肤指南");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "肤质结果--护肤指南");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("肤质结果--护肤指南");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "肤质结果--护肤指南");
    }

    /**
     * Launches with no extras; the content depends only on what UserUtils has cached.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SkinGuideActivity.class);
        context.startActivity(intent);
    }

}
