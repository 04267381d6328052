/*
 * Shows a fixed list of purchase channels passed in through the intent, in a vertical list with
 * pull-to-refresh and load-more turned off, since the whole list arrives at launch. start launches
 * the screen only when the list is non-empty. loadData shows the content only in that case. cpsId
 * is handed to the adapter's constructor, so the intent must be read before the list view is
 * built.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.CpsChannelAdapter2;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.CpsChannelBean;
import cn.zaldemex.p.databinding.MyUserPartBinding;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CpsListActivity extends BaseLoadActivity<MyUserPartBinding> {
    private CpsChannelAdapter2 adapter;
    private ArrayList<CpsChannelBean> cpsChannelList;
    /**
     * Stays 0 when the extra is missing or reading the intent fails.
     */
    private long cpsId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_user_part);
        setTitle("去购买");

        initIntentData();
        // This must follow initIntentData, because the adapter is built with cpsId and would
        // otherwise get 0.
        initRecyclerView();
        loadData();
    }

    private void loadData() {
        // With a null or empty list, showContent is never called and the adapter gets no data.
        if (cpsChannelList != null && cpsChannelList.size() > 0) {
            showContent();
            adapter.setData(cpsChannelList);
        }
    }

    private void initIntentData() {
        if (getIntent() != null) {
            try {
                // An unchecked cast of the serialized list. If reading the extras throws, the
                // error is printed and cpsChannelList stays null, and cpsId stays at whatever
                // value it had.
                cpsChannelList = (ArrayList<CpsChannelBean>) getIntent().getSerializableExtra("CpsListBean");
                cpsId = getIntent().getLongExtra("cpsId", 0L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initRecyclerView() {
        adapter = new CpsChannelAdapter2(this, cpsId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);
        contentBinding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Tears down the trade SDK before the base class runs its own onDestroy.
        AlibcTradeSDK.destory();
        super.onDestroy();
    }

    public static void start(Context context, ArrayList<CpsChannelBean> cpsChannelList, long cpsId) {
        // A null or empty list means the screen is not opened at all.
        if (cpsChannelList != null && cpsChannelList.size() > 0) {
            Intent intent = new Intent(context, CpsListActivity.class);
            intent.putExtra("CpsListBean", cpsChannelList);
            intent.putExtra("cpsId", cpsId);
            context.startActivity(intent);
        }
    }

    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("去购买");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "去购买");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("去购买");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "去购买");
    }

}
