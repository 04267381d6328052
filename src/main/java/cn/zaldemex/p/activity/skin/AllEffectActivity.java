/*
 * Shows the full ingredient list of the product cached by UserUtils, with the ingredient count and
 * a description whose ordering phrase is highlighted. onCreate reads the description extra and the
 * cached ingredients, builds the views, subscribes to RxBus code 15, then posts code 16. Code-15
 * messages fill the mid, title, grade and image fields, and the share button reads them when
 * tapped. Tapping a row opens the detail screen for that ingredient. onResume and onPause report
 * the same page name to two analytics services.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.CompositionDetailActivity;
import cn.zaldemex.app.adapter.CompositionListAdapter2;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.BaseActivity;
import cn.zaldemex.p.bean.CompositionBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.network.ApiConfig;
import cn.zaldemex.p.popu.SharePopup;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.view.WordWrapView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.functions.Action1;

@Deprecated
public class AllEffectActivity extends BaseActivity implements View.OnClickListener{
    private TextView effectContext;
    private TextView topTitle;
    private ImageView topButton;
    private ImageButton backButton;
    private ListView effectListView;
    private LinearLayout effectAllLayout;
    private TextView elementNameText, elementDesText;
    private WordWrapView elementTagView;
    private LinearLayout allLayout;
    private TextView allSizeText, allDesText;
    /**
     * Ingredients from the cached product info; the same list backs the adapter and the row
     * clicks.
     */
    private List<CompositionBean> composition;
    /**
     * Description text passed by start(); searched for an ordering phrase in initView.
     */
    private String des = "";
    private CompositionListAdapter2 compositionAdapter;

    /**
     * Share data, empty until a code-15 message arrives; the share popup uses whatever values are
     * held at tap time.
     */
    String mid="";
    String title="";
    String gradeStart="";
    String imageSrc="";
    private ImageView shareButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.effect_main_layout);
        initIntent();
        initView();
        // The subscription is set up before the code-16 post, so a code-15 message sent in
        // reaction to that post is not missed.
        subscribeMessages();
        RxBus.getInstance().post(16, new RxBusBaseMessage());
    }

    private void initIntent() {
        if (getIntent() != null) {
            des = getIntent().getStringExtra("des");
        }
        // Read here so that initView can show composition.size().
        composition = UserUtils.getCachedGoodsInfo().getComposition();
    }

    private void initView() {
        effectContext = (TextView) findViewById(R.id.effect_context);
        // The single-text and grouped-effect areas are hidden; this screen uses only the full-list
        // layout.
        effectContext.setVisibility(View.GONE);
        topTitle = (TextView) findViewById(R.id.top_txt);
        topTitle.setText("全成分表");
        topButton = (ImageView) findViewById(R.id.top_btn);
        shareButton=(ImageView) findViewById(R.id.iv_share);
        topButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.top_back);
        backButton.setOnClickListener(this);
        effectListView = (ListView) findViewById(R.id.effect_listview);
        effectAllLayout = (LinearLayout) findViewById(R.id.effect_all_layout);
        effectAllLayout.setVisibility(View.GONE);
        allLayout = (LinearLayout) findViewById(R.id.ll_all_layout);
        allSizeText = (TextView) findViewById(R.id.tv_all_size);
        allDesText = (TextView) findViewById(R.id.tv_all_des);
        allLayout.setVisibility(View.VISIBLE);
        // For example, 25 cached ingredients give "本产品含25种成分".
        allSizeText.setText("本产品含" + composition.size() + "种成分");
        // The three phrases are checked in this order and only the first match is highlighted; if
        // none matches, the text set in the layout stays unchanged.
        if (des.contains("产品标签顺序")) {
            allDesText.setText(StringUtils.highlightText(des, "产品标签顺序"));
        } else if (des.contains("配方备案顺序")) {
            allDesText.setText(StringUtils.highlightText(des, "配方备案顺序"));
        } else if (des.contains("产品备案顺序")) {
            allDesText.setText(StringUtils.highlightText(des, "产品备案顺序"));
        }

        elementTagView = (WordWrapView) findViewById(R.id.wwv_element_tag);
        elementDesText = (TextView) findViewById(R.id.tv_element_des);
        compositionAdapter = new CompositionListAdapter2(this, composition);
        effectListView.setAdapter(compositionAdapter);
        effectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so row and ingredient match.
                if (composition != null) {
                    // The detail screen gets the ingredient's mid and id, with a new empty log
                    // bean.
                    CompositionDetailActivity.start(AllEffectActivity.this, composition.get(position).getMid(), composition.get(position).getId(),new AliyunLogBean());
                }
            }
        });
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new SafeClickListener(){

            @Override
            protected void onSafeClick(View v) {
                SharePopup sharePopup = new SharePopup(AllEffectActivity.this, 3);
                // The share link is built from mid; before any code-15 message, all four values
                // are empty strings.
                sharePopup.setShareData(AppConstants.getProductShareUrl(mid), title, gradeStart, imageSrc, 1);
                sharePopup.show();
            }
        });



    }

    private void subscribeMessages(){
        // The subscription goes to addSubscription, like the other subscriptions here.
        addSubscription(RxBus.getInstance().toObservable(15, RxBusBaseMessage.class).subscribe(
                new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {

                        mid=rxBusBaseMessage.getMid();
                        title=rxBusBaseMessage.getTitle();
                        gradeStart=rxBusBaseMessage.getGradeStart();
                        imageSrc=rxBusBaseMessage.getImagesrc();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_btn:
                ApiConfig.open();
                break;
            default:
                break;
        }
    }

    public static void start(Context context, String des) {
        Intent intent = new Intent(context, AllEffectActivity.class);
        intent.putExtra("des", des);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is started here and ended with the same string in onPause, so both
        // analytics services see paired calls.
        MobclickAgent.onPageStart("全成分列表页"); //统计页面
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "全成分列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("全成分列表页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "全成分列表页");
    }
}
