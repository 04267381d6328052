/*
 * Shows one product's details: its image, its title, a list of ingredients under up to two tabs
 * (label ingredients and standard ingredients), a list of parameters, and a note on the source. On
 * create, the "mid" extra is read into a new presenter. The ingredient RecyclerView is then built
 * with a header that holds the tabs and parameter list and a footer that holds the source text.
 * Goods info is first parsed from the "GoodsInfoBeanJson" cache entry. Only if that gives null
 * does the presenter load entity info, and its result comes back through onEntityInfoLoaded, which
 * decrypts, parses and binds it the same way.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;

import cn.zaldemex.app.adapter.IngredientAdapter;
import cn.zaldemex.app.adapter.ParamAdapter;
import cn.zaldemex.p.app.CryptoUtil;
import cn.zaldemex.p.databinding.ProductInfoFootBinding;
import cn.zaldemex.p.databinding.ProductInfoBinding;
import cn.zaldemex.p.databinding.ProductInfoHeadBinding;
import cn.zaldemex.p.contract.view.ProductInfoView;
import cn.zaldemex.p.presenter.ProductInfoPresenter;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.app.utils.ImageLoader;

import java.util.List;

import rx.Subscription;

public class ProductInfoActivity extends BaseLoadActivity<ProductInfoBinding> implements ProductInfoView {

    public ProductInfoPresenter presenter;

    public IngredientAdapter ingredientAdapter;
    public ProductInfoHeadBinding headBinding;
    public ParamAdapter paramAdapter;
    public ProductInfoFootBinding footBinding;
    /**
     * Product id from the "mid" extra, handed to the presenter in getIntentData.
     */
    public String mid;
    /**
     * Filled from the cache or from decrypted entity info; bindGoodsInfo dereferences it, so it is
     * only called once this is non-null.
     */
    public GoodsInfoResultBean goodsInfo;

    //1是原包装成分,2是标准成分
    public int ingredientMode = 1;
    /**
     * Both lists are taken from the goods on each bind and may be null or empty; which of them
     * have items picks one of four tab layouts.
     */
    public List<GoodsInfoResultBean.InfoCompositionBean> simplePackagingIngredients;
    public List<GoodsInfoResultBean.InfoCompositionBean> simpleStandardIngredients;


    @Override
    public void onEntityInfoLoaded(boolean success, EntityProductDetailBean.ResultBean bean) {
        // An empty encrypted string leaves the screen unchanged, with no error view, and the
        // success flag is not read. If decryption gives an empty string, goodsInfo keeps its
        // earlier value, which is null on the cache-miss path, so the error view shows.
        if (!TextUtils.isEmpty(bean.getEntityInfoString())) {
            String s = CryptoUtil.decrypt(bean.getEntityInfoString());
            if (!TextUtils.isEmpty(s)) {
                goodsInfo = CryptoUtil.fromJson(s, GoodsInfoResultBean.class);
            }
            if (goodsInfo != null) {
                bindGoodsInfo();//绑定数据
            } else {
                showErrorView();
            }
        }
    }

    @Override
    public void subscribe(Subscription disposable) {
        // Registers the presenter's subscription with the base activity.
        addSubscription(disposable);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onLoadError() {
        showErrorView();
    }

    @Override
    public void onContentLoaded() {
        showContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);
        setTitle("产品信息");
        setImmersionBarDarkFont();
        // Order matters: getIntentData creates the presenter that initData may call, and initView
        // adds the header and footer that bindGoodsInfo fills, so initData runs last.
        getIntentData();
        initRecyclerView();
        initView();
        initData();
    }


    /**
     * Puts the log bean under "AliyunLogBean" and the id under "mid"; this class reads only "mid"
     * itself.
     */
    public static void start(Context context, String mid, AliyunLogBean logBean) {

        Intent intent = new Intent(context, ProductInfoActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        intent.putExtra("mid", mid);
        context.startActivity(intent);

    }

    private void initData() {
        // A non-null cache hit shows content and binds at once with no request; otherwise the
        // presenter loads with a new AnalyzeDetailBean and a false flag.
        goodsInfo = CryptoUtil.fromJson((String) CacheManager.get(this).get("GoodsInfoBeanJson"), GoodsInfoResultBean.class);
        if (goodsInfo != null) {
            showContent();
            bindGoodsInfo();
        } else {
            presenter.loadEntityInfo(new AnalyzeDetailBean(), false);
        }

        // The background is loaded on both paths.
        ImageLoader.loadResource(contentBinding.ivBackground, R.drawable.composition_bg_purple);
    }

    private void initView() {

        // Passing the list's parent with attachToRoot false gives the header and footer layout
        // params for that parent without attaching them; they are added to the list below instead.
        ViewGroup parent = (ViewGroup) contentBinding.recycleview.getParent();

        //头部
        headBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.head_product_info, parent, false);
        //尾部
        footBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.foot_product_info, parent, false);
        //参数
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        headBinding.rvParam.setLayoutManager(linearLayoutManager2);
        paramAdapter = new ParamAdapter();
        headBinding.rvParam.setAdapter(paramAdapter);

        // Lets these views take focus only in non-touch navigation, so a touch does not give them
        // focus.
        setFocusableNoTouch(headBinding.getRoot());
        setFocusableNoTouch(headBinding.rvParam);
        setFocusableNoTouch(footBinding.getRoot());

        contentBinding.recycleview.addHeaderView(headBinding.getRoot());
        contentBinding.recycleview.addFooterView(footBinding.getRoot());

        // Each tab and the footer action get a listener object that holds this activity.
        headBinding.tvPackaging.setOnClickListener(new IngredientTabClickListener(this));
        headBinding.tvStandard.setOnClickListener(new PackagingTabClickListener(this));
        footBinding.footAction.setOnClickListener(new FootClickListener(this));

    }

    private void setFocusableNoTouch(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(false);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        contentBinding.recycleview.setLayoutManager(linearLayoutManager);
        ingredientAdapter = new IngredientAdapter();
        contentBinding.recycleview.setAdapter(ingredientAdapter);
    }

    private void bindGoodsInfo() {

        // Example: packaging list empty and standard list with 3 items. The second branch sets
        // mode 2, hides the packaging tab, shrinks the tab strip to wrap content, shows the 3
        // standard items and sets the filing-information source note.
        GoodsInfoResultBean.GoodsBean goods = goodsInfo.getGoods();
        //商品信息
        if (goods != null) {
            ImageLoader.displayResizedImage(contentBinding.ivProduct, goods.getImageSrc(), 84.0F, 84.0F, 4);
            // Falls back to the English title when the Chinese one is empty.
            contentBinding.tvTitle.setText(TextUtils.isEmpty(goods.getTitleCh()) ? goods.getTitleEn() : goods.getTitleCh());

            simplePackagingIngredients = goods.getSimplePackagingIngredients();
            simpleStandardIngredients = goods.getSimpleStandardIngredients();
            // With neither list, the tab strip is hidden and the source text cleared, while the
            // ingredient adapter keeps whatever it held before.
            if ((simplePackagingIngredients == null || simplePackagingIngredients.size() == 0) && (simpleStandardIngredients == null || simpleStandardIngredients.size() == 0)) {
                headBinding.llIngredientTab.setVisibility(View.GONE);
                footBinding.tvSource.setText("");
            } else if (simplePackagingIngredients == null || simplePackagingIngredients.size() == 0) {
                ingredientMode = 2;
                ViewGroup.LayoutParams layoutParams = headBinding.llIngredientTab.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                headBinding.llIngredientTab.setLayoutParams(layoutParams);
                //只有标准成分
                headBinding.llPackaging.setVisibility(View.GONE);
                headBinding.packagingDivider.setVisibility(View.GONE);
                headBinding.tvStandard.setTextColor(getResources().getColor(R.color.color_select_skin_tip));
                headBinding.standardIndicator.setVisibility(View.GONE);
                ingredientAdapter.setIngredients(simpleStandardIngredients);
                ingredientAdapter.notifyDataSetChanged();
                footBinding.tvSource.setText("*本产品成分来源于产品备案信息");
            } else if (simpleStandardIngredients == null || simpleStandardIngredients.size() == 0) {
                //只有原包装成分
                ingredientMode = 1;
                ViewGroup.LayoutParams layoutParams = headBinding.llIngredientTab.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                headBinding.llIngredientTab.setLayoutParams(layoutParams);
                headBinding.llStandard.setVisibility(View.GONE);
                headBinding.tvPackaging.setTextColor(getResources().getColor(R.color.color_select_skin_tip));
                headBinding.packagingIndicator.setVisibility(View.GONE);
                ingredientAdapter.setIngredients(simplePackagingIngredients);
                ingredientAdapter.notifyDataSetChanged();
                footBinding.tvSource.setText("*本产品成分来源于产品标签信息");
            } else {//两者都有
                // With both lists, the packaging list is shown first and the strip is full width.
                // The packaging tab gets the unfocused color with its indicator visible, and the
                // standard tab gets the selected color with its indicator hidden.
                ingredientMode = 1;
                ViewGroup.LayoutParams layoutParams = headBinding.llIngredientTab.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                headBinding.llIngredientTab.setLayoutParams(layoutParams);
                headBinding.tvPackaging.setTextColor(getResources().getColor(R.color.practice_no_foucs_text));
                headBinding.packagingIndicator.setVisibility(View.VISIBLE);
                headBinding.tvStandard.setTextColor(getResources().getColor(R.color.color_select_skin_tip));
                headBinding.standardIndicator.setVisibility(View.GONE);
                ingredientAdapter.setIngredients(simplePackagingIngredients);
                ingredientAdapter.notifyDataSetChanged();
                footBinding.tvSource.setText("*本产品成分来源于产品标签信息");
            }
        }

        //商品参数
        List<GoodsInfoResultBean.ParamBean> param = goodsInfo.getGoodsParam();
        // Parameters are replaced only when the list is non-empty; otherwise the adapter keeps its
        // earlier items.
        if (param != null && param.size() != 0) {
            paramAdapter.setParams(param);
            paramAdapter.notifyDataSetChanged();
        }

        //利用handle消息机制实现延迟10毫秒
        postDelayedScroll();
    }


    /**
     * The Handler is tied to the calling thread's looper, here the main thread, so
     * DelayedScrollTask runs 10 ms later, after the current UI work has finished.
     */
    private void postDelayedScroll() {
        new Handler().postDelayed(new DelayedScrollTask(this), 10L);
    }


    /**
     * Must run before initData, which may call the presenter created here.
     */
    private void getIntentData() {
        mid = getIntent().getStringExtra("mid");
        presenter = new ProductInfoPresenter(this);
        presenter.setMid(mid);
    }

}
