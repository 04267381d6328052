/*
 * Shows the ingredients parsed from an id string and goods name, together with matching products.
 * onCreate reads both values and a log bean from the intent. It builds a vertical ingredient list
 * and a three-column product grid, shows a loading state and asks
 * IngreAnalyzePresenter.loadIngredientGoods for data. onIngredientGoodsLoaded fills a count line
 * and both adapters, or opens an error dialog when the reply has neither list. onDataLoaded ends
 * the loading state, and onLoadFailed swaps in the error view.
 */
package cn.zaldemex.p.activity.all;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.OCRCorrBean;
import cn.zaldemex.p.bean.newbean.OCRIngreGoodsBean;

import cn.zaldemex.p.adapter.ocr.IngreResultAdapter;
import cn.zaldemex.p.adapter.ocr.ProductResultAdapter;
import cn.zaldemex.p.databinding.IngreResultBinding;
import cn.zaldemex.p.listener.view.OcrIngreView;
import cn.zaldemex.p.popu.ErrorDialog;
import cn.zaldemex.p.presenter.IngreAnalyzePresenter;
import cn.zaldemex.app.utils.AliyunLogger;

import java.util.List;

import rx.Subscription;

/**
 * 解析结果
 */
public class OCRIngreResultActivity extends BaseLoadActivity<IngreResultBinding> implements OcrIngreView {

    /**
     * Request code used by launch; the analyze screen closes itself when a reply under this code
     * carries a true "finish" extra.
     */
    public static final int REQUEST_RESULT = 1004;
    public static final int RESULT_DONE = 1005;

    public IngreAnalyzePresenter presenter;
    public ProductResultAdapter mAdapter;
    public String ingredientIds;
    public String goodsName;
    public IngreResultAdapter ingredientAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_inci_result);
        setImmersionBarDarkFont();
        showContent();
        setTitle("解析成分如下");
        // Either value may be null when launched without that extra; both are passed to the
        // presenter unchanged.
        ingredientIds = getIntent().getStringExtra("ingredientIds");
        goodsName = getIntent().getStringExtra("goodsName");
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        presenter = new IngreAnalyzePresenter(this);
        secondLogBean = new AliyunLogBean();
        secondLogBean.setPage_id("composition_analysis_page");
        // The adapters are created before the request so the reply always has somewhere to go.
        initView();
        // Paired with hideLoading in onDataLoaded.
        showLoading();
        presenter.loadIngredientGoods(ingredientIds, goodsName);
    }

    private void initView() {

        ingredientAdapter = new IngreResultAdapter(this);
        contentBinding.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        contentBinding.recyclerview.setAdapter(ingredientAdapter);

        mAdapter = new ProductResultAdapter();
        GridLayoutManager girdlayoutManager = new GridLayoutManager(this, 3);
        contentBinding.productRecyclerview.setLayoutManager(girdlayoutManager);
        contentBinding.productRecyclerview.setAdapter(mAdapter);

        contentBinding.backButton.setOnClickListener(new ResultBackListener(this));

        contentBinding.shareButton.setOnClickListener(new ResultShareListener(this));

        contentBinding.recyclerview.setOnItemClickListener(new ResultIngredientClickListener(this));

        contentBinding.productRecyclerview.setOnItemClickListener(new ResultProductClickListener(this));
    }

    @Override
    public void onShowContent() {

        showContent();
    }

    @Override
    public void onSubscribe(Subscription d) {
        addSubscription(d);
    }

    @Override
    public void onCorrectionLoaded(OCRCorrBean correctionIngre) {

    }

    @Override
    public void onIngredientGoodsLoaded(OCRIngreGoodsBean ingreGoodsBean) {

        // Logged on every reply, before the lists are checked, so the page is recorded even when
        // the error dialog follows.
        AliyunLogger.logPage(secondLogBean,logBean);
        List ingredientData = ingreGoodsBean.getIngredientData();
        List<OCRIngreGoodsBean.ProductDataBean> productData = ingreGoodsBean.getProductData();

        if (ingredientData != null && ingredientData.size() > 0) {

            //更新UI, 成功解析出以下成分 4 种
            String html = "成功解析出以下成分&nbsp;&nbsp;<font color='#b76eff'>" + (ingredientData.size() + "") + "</font>&nbsp;&nbsp;种";
            // The count is turned into text with + "", and Html.fromHtml renders the font tag, so
            // the number shows in #b76eff between non-breaking spaces.
            contentBinding.countText.setText(Html.fromHtml(html));
            ingredientAdapter.addAll(ingredientData);
        }
        if (productData != null && productData.size() > 0) {

            mAdapter.addAll(productData);
        }
        // The dialog shows only when both lists are null; empty but non-null lists show no dialog
        // and leave both lists blank and the count text unchanged.
        if (ingredientData == null && productData == null) {

            ErrorDialog errorDialog = new ErrorDialog(this, "");
            errorDialog.getBinding().retryButton.setOnClickListener(new ResultErrorRetryListener(this, errorDialog));
            errorDialog.show();
        }
    }

    @Override
    public void onDataLoaded() {
        showContent();
        hideLoading();
    }

    @Override
    public void onLoadFailed() {
        // A failed request replaces the content with the base class's error view.
        showErrorView();
    }

    public static void launch(Activity activity, String ingredientIds, String goodsName,
                              AliyunLogBean logBean) {

        Intent intent = new Intent(activity, OCRIngreResultActivity.class);
        intent.putExtra("ingredientIds", ingredientIds);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("AliyunLogBean", logBean);
        // Started for a result so the launching activity's onActivityResult receives this screen's
        // reply.
        activity.startActivityForResult(intent, REQUEST_RESULT);
    }
}
