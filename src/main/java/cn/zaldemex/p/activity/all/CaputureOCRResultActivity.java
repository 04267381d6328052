/*
 * Lists goods matched by recognized text and lets the user open one, search by name, or add a
 * missing product. onCreate reads the "ocrStr" and "imgUrl" extras, sets up the list and adapter,
 * and asks OcrSearchPresenter for the first page. The presenter answers through the OcrResultView
 * methods: showGoodsList, showEmpty, showNoMoreData, onLoadError, onLoadFinish and onSubscribe.
 * Paging state lives in the presenter. Load-more raises its page before searching, and onLoadError
 * lowers it again after a failed later page. The close button, the back key and the drag area all
 * leave with the same slide transition.
 */
package cn.zaldemex.p.activity.all;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.CaptureOcrResultBinding;
import cn.zaldemex.p.activity.home.ComplementActivity;
import cn.zaldemex.p.activity.home.HealthProductDetailActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.listener.view.OcrResultView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.OCRGoodsBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.presenter.OcrSearchPresenter;
import cn.zaldemex.p.adapter.ocr.OcrGoodsAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.view.MlxxLoadMoreView;

import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

import me.jingbin.library.ByRecyclerView;

import rx.Subscription;

/**
 * OCR识字结果页
 */
public class CaputureOCRResultActivity extends BaseLoadActivity<CaptureOcrResultBinding> implements OcrResultView {

    /**
     * Owns the page counter read and written by this activity's load-more, error and destroy
     * handling.
     */
    private OcrSearchPresenter searchPresenter;
    /**
     * Parent bean for every click and event log on this screen; it carries page id "scan_code" and
     * a photograph flag of 1.
     */
    private AliyunLogBean pageParamLog;
    private OcrGoodsAdapter goodsAdapter;
    private String ocrStr;
    private String imgUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_reuslt);
        hideTitleBar();
        initStatusBar();
        ocrStr = getIntent().getStringExtra("ocrStr");
        imgUrl = getIntent().getStringExtra("imgUrl");

        searchPresenter = new OcrSearchPresenter(this);

        // secondLogBean is replaced with a new bean here rather than filled from an intent extra.
        secondLogBean = new AliyunLogBean();
        secondLogBean.setPage_id("photograph_list");

        pageParamLog = new AliyunLogBean();
        pageParamLog.setPage_id("scan_code").setPage_par(new AliParBean().setPhotograph(1));

        goodsAdapter = new OcrGoodsAdapter();
        contentBinding.resultList.setLayoutManager(new LinearLayoutManager(this));
        contentBinding.resultList.setLoadingMoreView(new MlxxLoadMoreView(this));
        contentBinding.resultList.setAdapter(goodsAdapter);

        contentBinding.closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        });

        contentBinding.searchNameButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                AliyunLogger.logClick(secondLogBean, pageParamLog,
                        "20190610_415", new AliParBean().setE_key("edit_photo_search_name"),
                        "search", null);
                SearchAllActivity.start(v.getContext(), true, secondLogBean);
            }
        });

        contentBinding.supplementButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                AliyunLogger.logClick(secondLogBean, pageParamLog,
                        "20190610_416", new AliParBean().setE_key("edit_photo_search_supplement"),
                        "entry_goods", null);
                ComplementActivity.startWithRecordId(CaputureOCRResultActivity.this, "", "", "", "", 3, 0, secondLogBean);
            }
        });

        // The first request; showGoodsList treats page 1 as a fresh list rather than an append.
        searchPresenter.searchGoods(ocrStr);

        contentBinding.resultList.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request. For example, page 1 becomes 2, and if
                // that load fails, onLoadError sets it back to 1.
                int page = searchPresenter.getPage() + 1;
                searchPresenter.setPage(page);
                searchPresenter.searchGoods(ocrStr);
            }
        });

        contentBinding.resultList.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                OCRGoodsBean.OCRGoodsItemBean itemBean = goodsAdapter.getItemData(position);
                // Items with no data or no mid are ignored without logging or navigation.
                if (itemBean == null || TextUtils.isEmpty(itemBean.getMid())) {
                    return;
                }

                AliyunLogger.logClick(secondLogBean, pageParamLog,
                        "20190610_414",
                        new AliParBean().setE_key("edit_photo_goods_list").setE_id(itemBean.getId()).setE_index(position),
                        "goods_detail", new AliParBean().setE_id(itemBean.getId()));

                AnalyticsHelper.logEvent(
                        "search", "search_OCR_result_list", "goods", itemBean.getId(), position, System.currentTimeMillis());
                // Items whose tname is "health_products" open the health product detail; all
                // others open the regular product detail.
                if ("health_products".equals(itemBean.getTname())) {
                    HealthProductDetailActivity.start(getActivity(), itemBean.getMid(), String.valueOf(itemBean.getId()), secondLogBean);
                } else {
                    ProductDetailActivity.startAnalyzeAt(getActivity(), itemBean.getMid(), String.valueOf(itemBean.getId()), 3, secondLogBean);
                }
            }
        });
    }

    private void initStatusBar() {
        ImmersionBar
                .with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite).navigationBarAlpha(0.9f).statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Y positions recorded by the drag-area listener; the release branch does not read them.
     */
    private float touchDownY;
    private float touchMoveY;

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        contentBinding.dragArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any release closes the screen, whatever distance was moved. Returning true for
                // every event is what keeps the later MOVE and UP events coming after DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://手指按下
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        touchMoveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP://手指松开
                        finish();
                        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onRetry() {
        // Retries with the current page, which onLoadError has already rolled back for later
        // pages.
        searchPresenter.searchGoods(ocrStr);
    }

    @Override
    public void showNoMoreData() {
        contentBinding.resultList.loadMoreEnd();
    }

    @Override
    public void showGoodsList(List<OCRGoodsBean.OCRGoodsItemBean> goodsItemBeanList, int searchTotal) {
        // Page 1 replaces the list and logs a completion event with the total count and image URL.
        // Later pages append and end the loading footer. The result footer is shown either way.
        if (searchPresenter.getPage() == 1) {
            contentBinding.resultList.setVisibility(View.VISIBLE);
            goodsAdapter.setNewData(goodsItemBeanList);

            AliyunLogger.logEvent(secondLogBean, pageParamLog,
                    "20190610_412", new AliParBean().setE_key("edit_photo_complete").setSearch_number(searchTotal).setPhotourl(imgUrl));
        } else {
            goodsAdapter.addData(goodsItemBeanList);
            contentBinding.resultList.loadMoreComplete();
        }
        contentBinding.resultFooter.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        // An empty result hides both the list and the result footer and shows the empty view.
        showContent();
        contentBinding.resultList.setVisibility(View.GONE);
        contentBinding.emptyView.setVisibility(View.VISIBLE);
        contentBinding.resultFooter.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        showContent();
        int page = searchPresenter.getPage();
        // Only later pages are rolled back and marked as failed. A page-1 error leaves the list as
        // it is.
        if (page > 1) {
            searchPresenter.setPage(page - 1);
            contentBinding.resultList.loadMoreFail();
        }
    }

    @Override
    public void onLoadFinish() {
        showContent();
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (searchPresenter != null) {
            // The presenter's page is put back to 1 after the base teardown.
            searchPresenter.setPage(1);
        }
        contentBinding.resultList.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The slide-out transition is applied after back handling, matching the close button and
        // drag area.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }
}
