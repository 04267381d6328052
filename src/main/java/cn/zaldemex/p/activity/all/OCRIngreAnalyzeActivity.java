/*
 * Shows the outcome of ingredient-list recognition and lets the user correct it. The OCR text from
 * the launched ResultBean goes to IngreAnalyzePresenter.loadCorrection. onCorrectionLoaded renders
 * the reply: recognized names in a text block and replacement ingredients in a list, each section
 * hidden when empty. onActivityResult handles replies from the edit screen and from the result
 * screen. New text from the edit screen triggers another correction request, and a true "finish"
 * extra from either screen closes this one.
 */
package cn.zaldemex.p.activity.all;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import android.support.v7.widget.LinearLayoutManager;

import android.support.annotation.Nullable;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.OCRImageBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.OCRCorrBean;
import cn.zaldemex.p.bean.newbean.OCRIngreGoodsBean;
import cn.zaldemex.p.view.MlxxLoadMoreView;

import cn.zaldemex.p.adapter.ocr.IngreAnalyzeAdapter;
import cn.zaldemex.p.databinding.IngreAnalyzeBinding;
import cn.zaldemex.p.listener.view.OcrIngreView;
import cn.zaldemex.p.presenter.IngreAnalyzePresenter;
import cn.zaldemex.app.utils.AliyunLogger;

import rx.Subscription;

/**
 * 配料表识别结果
 */
public class OCRIngreAnalyzeActivity extends BaseLoadActivity<IngreAnalyzeBinding> implements OcrIngreView {

    public IngreAnalyzePresenter presenter;
    public IngreAnalyzeAdapter mAdapter;

    /**
     * Null when the intent lacks "ResultBean"; content then stays null, and that null is what
     * initData sends.
     */
    public OCRImageBean.ResultBean resultBean;
    public String content;
    /**
     * Id string and goods name from the latest correction reply; each reload overwrites them.
     */
    public String ingredientIds;
    public String ingredients;
    /**
     * Set to true when a reply carries ingredient names; onCorrectionLoaded never sets it back to
     * false.
     */
    public boolean hasIngredientNames;
    public int selectedIndex;

    public boolean ingredientsLoaded;
    public String goodsName;

    public Animation animation;
    public boolean animating;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_inci_analyze);
        setImmersionBarDarkFont();
        showContent();
        setTitle("识别结果");
        resultBean = (OCRImageBean.ResultBean) getIntent().getSerializableExtra("ResultBean");
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        presenter = new IngreAnalyzePresenter(this);
        // A fresh bean with this page id; onCorrectionLoaded logs it together with the incoming
        // log bean on every reply, including the ones that follow an edit.
        secondLogBean = new AliyunLogBean();
        secondLogBean.setPage_id("composition_photo_page");
        if (resultBean != null) {
            content = resultBean.getOcrContent();
        }
        // initView runs first because onCorrectionLoaded writes into mAdapter and the bound views,
        // which must exist when the reply arrives.
        initView();
        initData();
    }

    private void initData() {

        // Sends the current content; onActivityResult calls this again after an edit, so the whole
        // screen is refreshed from the new text.
        presenter.loadCorrection(content, false);
    }

    private void initView() {

        contentBinding.ingredientsText.getViewTreeObserver().addOnGlobalLayoutListener(new AnalyzeLayoutListener(this));

        contentBinding.backButton.setOnClickListener(new AnalyzeBackListener(this));

        mAdapter = new IngreAnalyzeAdapter();
        contentBinding.recycleview.setLayoutManager(new LinearLayoutManager(this));
        contentBinding.recycleview.setLoadingMoreView(new MlxxLoadMoreView(this));
        contentBinding.recycleview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AnalyzeItemClickListener(this));

        contentBinding.editButton.setOnClickListener(new AnalyzeEditListener(this));
        contentBinding.submitButton.setOnClickListener(new AnalyzeSubmitListener(this));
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

        AliyunLogger.logPage(secondLogBean,logBean);
        ingredientIds = correctionIngre.getIngredientIds();
        goodsName = correctionIngre.getGoodsName();
        // Non-empty names fill both the short and the full text view with the same string.
        if (!TextUtils.isEmpty(correctionIngre.getIngredientNames())) {
            contentBinding.ingredientsLayout.setVisibility(View.VISIBLE);
            ingredients = correctionIngre.getIngredientNames();
            contentBinding.ingredientsText.setText(ingredients);
            contentBinding.ingredientsFullText.setText(ingredients);
            hasIngredientNames = true;
        } else {
            contentBinding.ingredientsLayout.setVisibility(View.GONE);
        }

        if (correctionIngre.getReplaceIngredient() != null && correctionIngre.getReplaceIngredient().size() > 0) {

            // Cleared before adding, so a reload after editing replaces the old suggestions
            // instead of appending to them.
            mAdapter.clear();
            contentBinding.replaceLayout.setVisibility(View.VISIBLE);
            contentBinding.recycleview.setVisibility(View.VISIBLE);
            mAdapter.addAll(correctionIngre.getReplaceIngredient());
        } else {

            //列表没有数据的时候，隐藏列表
            contentBinding.replaceLayout.setVisibility(View.GONE);
            contentBinding.recycleview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onIngredientGoodsLoaded(OCRIngreGoodsBean ingreGoodsBean) {

    }

    @Override
    public void onDataLoaded() {
        showContent();
    }

    @Override
    public void onLoadFailed() {
        showContent();
        // Only the list is hidden; the ingredient text block keeps whatever the previous reply
        // set.
        contentBinding.recycleview.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the extras are checked, not resultCode; a null data, as when
        // the edit screen closes without setting a result, changes nothing.
        if (requestCode == OCRInciEditActivity.REQUEST_INCI_EDIT) {

            if (data != null) {

                boolean finish = data.getBooleanExtra("finish", false);
                if (finish) {
                    finish();
                } else {
                    // If the extra is missing, content becomes null and that null is sent for
                    // correction.
                    content = data.getStringExtra("ocrContent");
                    initData();//拿着新的content请求识别接口
                }

            }
        }
        if (requestCode == OCRIngreResultActivity.REQUEST_RESULT){
            if (data != null){
                boolean finish = data.getBooleanExtra("finish",false);
                if(finish){
                    finish();
                }
            }
        }
    }

    public static void launch(Activity activity, OCRImageBean.ResultBean resultBean, AliyunLogBean logBean) {

        Intent intent = new Intent(activity, OCRIngreAnalyzeActivity.class);
        intent.putExtra("ResultBean", resultBean);
        intent.putExtra("AliyunLogBean", logBean);
        // Started without a result, so nothing is returned to the launching screen.
        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        contentBinding.recycleview.destroy();
    }
}
