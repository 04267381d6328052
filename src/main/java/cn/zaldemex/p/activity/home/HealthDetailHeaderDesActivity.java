/*
 * Shows a product's description, advice and warning texts as rows of a vertical list, taken from
 * the extras that start writes.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.HealthDetailBinding;
import cn.zaldemex.app.adapter.HealthDetailAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * desc:点击保健品介绍查看使用说明
 */
@SuppressWarnings("ALL")
public class HealthDetailHeaderDesActivity extends BaseLoadActivity<HealthDetailBinding> {

    private HealthDetailAdapter contentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_detail_header_des);
        setImmersionBarDarkFont();
        setTitle("产品详情");
        initView();
        showDetailList();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.contentList.setLayoutManager(linearLayoutManager);
        contentAdapter = new HealthDetailAdapter();
        contentBinding.contentList.setAdapter(contentAdapter);
    }

    /**
     * 展示内容
     */
    private void showDetailList() {
        // The three texts are added in a fixed order, describe, advice, then warning, so the
        // adapter sees them by position. A missing extra adds a null entry.
        String describe = getIntent().getStringExtra("describe");
        String advice = getIntent().getStringExtra("advice");
        String warning = getIntent().getStringExtra("warning");
        // dataType defaults to 0 when the caller passes none, and it is set on the adapter before
        // the data.
        int dataType = getIntent().getIntExtra("dataType", 0);
        ArrayList<String> detailList = new ArrayList<>();
        detailList.add(describe);
        detailList.add(advice);
        detailList.add(warning);
        contentAdapter.setDataType(dataType);
        contentAdapter.addData(detailList);
        contentAdapter.notifyDataSetChanged();
        showContent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This page name is also passed to the matching end calls in onPause.
        MobclickAgent.onPageStart("保健品详情 - 产品详情");
        MobclickAgent.onResume(this);

        StatService.onPageStart(this, "保健品详情 - 产品详情");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("保健品详情 - 产品详情");
        MobclickAgent.onPause(this);

        StatService.onPageEnd(this, "保健品详情 - 产品详情");
    }

    /**
     * The extra keys written here are the ones showDetailList reads back.
     */
    public static void start(Context ctx, String describe, String advice, String warning, int dataType) {
        Intent i = new Intent(ctx, HealthDetailHeaderDesActivity.class);
        i.putExtra("describe", describe);
        i.putExtra("advice", advice);
        i.putExtra("warning", warning);
        i.putExtra("dataType", dataType);
        ctx.startActivity(i);
    }


}
