/*
 * Lets the user correct OCR-recognized ingredient text and hands the result back to the calling
 * screen. launch starts it for a result with REQUEST_INCI_EDIT and passes the text under
 * "ocrContent" along with a log bean. onCreate fills the edit box with that text and attaches the
 * back and save listeners. It acts as the OcrIngreView of an IngreAnalyzePresenter. When a
 * correction reply carries ingredient ids or replacement ingredients, the content field goes back
 * to the caller with RESULT_INCI_EDITED and the screen closes; otherwise an error dialog with a
 * retry button is shown.
 */
package cn.zaldemex.p.activity.all;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.OCRCorrBean;
import cn.zaldemex.p.bean.newbean.OCRIngreGoodsBean;

import cn.zaldemex.p.databinding.InciEditBinding;
import cn.zaldemex.p.listener.view.OcrIngreView;
import cn.zaldemex.p.popu.ErrorDialog;
import cn.zaldemex.p.presenter.IngreAnalyzePresenter;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ScreenUtils;

import com.gyf.barlibrary.ImmersionBar;

import rx.Subscription;

/**
 * 编辑成分
 */
public class OCRInciEditActivity extends BaseLoadActivity<InciEditBinding> implements OcrIngreView {

    /**
     * Request code passed by launch; OCRIngreAnalyzeActivity.onActivityResult matches on it and
     * then reads the returned extras.
     */
    public static final int REQUEST_INCI_EDIT = 1002;
    /**
     * Result code set when a correction succeeds; the analyze screen checks the request code and
     * the extras rather than this value.
     */
    public static final int RESULT_INCI_EDITED = 1003;

    public String ocrContent;
    public IngreAnalyzePresenter presenter;

    /**
     * Text sent back under "ocrContent" by onCorrectionLoaded, returned exactly as it stands when
     * the presenter's reply arrives.
     */
    public String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_inci_edit);
        showTransparentStatusBar();
        hideTitleBar();
        ocrContent = getIntent().getStringExtra("ocrContent");
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("composition_edit_page");
        showContent();
        initView();
        presenter = new IngreAnalyzePresenter(this);

        AliyunLogger.logPage(secondLogBean,logBean);
    }

    @Override
    public void onShowContent() {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onDestroy() {

        // The edit box takes focus in initView, so the soft keyboard is closed before the window
        // is torn down.
        KeyboardUtils.hideSoftInput(this);
        super.onDestroy();
    }

    /**
     * @desc 适配流海屏，透明状态栏
     */
    private void showTransparentStatusBar() {

        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.9f)
                .statusBarDarkFont(true, 0.2f)
                .init();
        ScreenUtils.setPadding(contentBinding.titleBar, false, 0, 0, 0, 0);
    }

    public void initView() {

        // Null or empty recognized text leaves the edit box blank and unfocused, but the buttons
        // are still wired below.
        if (!TextUtils.isEmpty(ocrContent)) {

            contentBinding.edit.setText(ocrContent);
            contentBinding.edit.requestFocus();
            // Puts the cursor after the last character, e.g. text of 12 characters gives selection
            // index 12.
            contentBinding.edit.setSelection(ocrContent.length());
        }

        contentBinding.backButton.setOnClickListener(new InciEditBackListener(this));
        contentBinding.saveButton.setOnClickListener(new InciEditSaveListener(this));
    }

    @Override
    public void onSubscribe(Subscription d) {
        addSubscription(d);
    }

    @Override
    public void onCorrectionLoaded(OCRCorrBean correctionIngre) {

        // A null reply leaves both flags false; either a non-empty id string or at least one
        // replacement ingredient counts as success.
        boolean hasID = false;
        boolean hasName = false;

        if (correctionIngre != null) {

            hasID = !TextUtils.isEmpty(correctionIngre.getIngredientIds());
            if (correctionIngre.getReplaceIngredient() != null
                    && correctionIngre.getReplaceIngredient().size() > 0) {

                hasName = true;
            }
        }

        if (!hasID && !hasName) {

            // The retry listener receives the dialog itself, so it can act on the same dialog
            // instance that is shown here.
            ErrorDialog errorDialog = new ErrorDialog(this, "");
            errorDialog.getBinding().retryButton.setOnClickListener(new ErrorDialogRetryListener(this, errorDialog));
            errorDialog.show();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("ocrContent", content);
        setResult(RESULT_INCI_EDITED, intent);
        finish();
    }

    @Override
    public void onIngredientGoodsLoaded(OCRIngreGoodsBean ingreGoodsBean) {

    }

    public static void launch(Activity activity, String ocrContent, AliyunLogBean logBean) {

        Intent intent = new Intent(activity, OCRInciEditActivity.class);
        intent.putExtra("ocrContent", ocrContent);
        intent.putExtra("AliyunLogBean", logBean);
        activity.startActivityForResult(intent, REQUEST_INCI_EDIT);
    }
}
