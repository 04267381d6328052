/*
 * Each init call clears the sheet's row container and inflates one row per spec. A
 * GoodsGroupTagName supplies the row label and a product mid; any other object is shown through
 * String.valueOf and carries no mid. Every row tap dismisses the sheet. It opens the product
 * detail, passing logBean along, only when the row's mid differs from the current one.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.GoodsGroupTagName;
import cn.zaldemex.p.databinding.PopupSpecsBinding;

/**
 * 产品详情的规格面板（底部弹出）：列出同一产品的各个规格，当前产品的规格标为选中。
 * 规格带产品 mid 时，点别的规格打开那个规格的产品详情。
 */
public class SpecsPopup extends BottomSheetDialog {

    private final Activity activity;
    private final AliyunLogBean logBean;
    private final PopupSpecsBinding binding;

    public SpecsPopup(Activity activity, AliyunLogBean logBean) {
        super(activity);
        this.activity = activity;
        this.logBean = logBean;
        binding = PopupSpecsBinding.inflate(LayoutInflater.from(activity));
        setContentView(binding.getRoot());
        binding.tvClose.setOnClickListener(v -> dismiss());
    }

    public PopupSpecsBinding getBinding() {
        return binding;
    }

    /**
     * 面板初始展开的高度：屏幕高度的一半
     */
    public int getHeight() {
        // Integer division, so an odd height rounds down: 1921 gives 960.
        return ScreenUtils.getScreenHeight() / 2;
    }

    public void bindData(List<?> specs, String mid) {
        init(specs, mid);
    }

    public void init(List<?> specs, String mid) {
        // Cleared first so that repeated calls replace the rows instead of appending to them.
        binding.llSpecs.removeAllViews();
        if (specs == null) {
            return;
        }
        for (Object spec : specs) {
            // Inflated without attaching; the row is added at the end of the loop body.
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_popu_category, binding.llSpecs, false);
            final String specMid;
            if (spec instanceof GoodsGroupTagName) {
                specMid = ((GoodsGroupTagName) spec).getGoodsMid();
                item.setText(((GoodsGroupTagName) spec).getGoodsGroupTag());
            } else {
                specMid = null;
                item.setText(String.valueOf(spec));
            }
            // Selected only when the spec has a mid equal to mid; a null on either side never
            // selects.
            item.setSelected(specMid != null && TextUtils.equals(specMid, mid));
            item.setOnClickListener(v -> {
                dismiss();
                // Tapping the current spec only closes the sheet.
                if (specMid != null && !TextUtils.equals(specMid, mid)) {
                    ProductDetailActivity.start(activity, specMid, "", logBean);
                }
            });
            binding.llSpecs.addView(item);
        }
    }
}
