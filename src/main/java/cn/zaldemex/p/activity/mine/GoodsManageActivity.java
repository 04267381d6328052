/*
 * Shows and edits one cosmetic item passed in through the launching Intent. start() puts the item
 * in as a Serializable extra. parseIntent() reads it back, and initData() fills the views and
 * wires the row clicks. The open switch shows or hides the open-info block. Tapping the
 * usage-period or open-date row shows a PickerPopup that dims the window while open, and the
 * confirm button writes the picked text back into the row. The date picker is seeded by
 * parseDate(), which sets the shared year/month/day fields just before the popup is built.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.SkinGoodsBean;
import cn.zaldemex.p.databinding.ActivityGoodsManageBinding;
import cn.zaldemex.p.popu.PickerPopup;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.SafeClickListener;

import java.util.Calendar;

public class GoodsManageActivity extends BaseLoadActivity<ActivityGoodsManageBinding> {

    private SkinGoodsBean.ResultBean.ListBean listBean;
    private int year;
    private int month;
    private int day;
    private String[] dateParts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_manage);
        setImmersionBar();

        showContent();

        setTitle("妆品管理");

        // Runs after setContentView so that initData() can write into the content views.
        parseIntent();

    }

    /**
     * If the extra is missing, listBean stays null and initData() binds no row clicks and fills
     * nothing, but the open switch still toggles the info block.
     */
    private void parseIntent() {
        if (getIntent() != null) {
            listBean = (SkinGoodsBean.ResultBean.ListBean)getIntent().getSerializableExtra("ListBean");
        }
        initData();
        // Attached after initData() so that its setChecked call does not go through this listener;
        // initData sets the block's visibility itself.
        initCheckListener();
    }

    private void initCheckListener() {
        contentBinding.switchGoodsManageOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    contentBinding.llOpenInfo.setVisibility(View.VISIBLE);
                }else {
                    contentBinding.llOpenInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Passing null lets the popup show its default time-slot choices. The picked text goes into
     * tvUsedType as is, replacing any label initData set.
     */
    private void showTimeSlotPopup() {
        PickerPopup menuWindow = new PickerPopup(this,"使用时段",null);
        //显示窗口
        menuWindow.showAtLocation(contentBinding.rlGoodsManageShijianduan, Gravity.BOTTOM, 0, 0);
        // The window is dimmed to 30% while the popup is up, and the dismiss listener restores
        // full opacity however the popup closes.
        setWindowAlpha(0.3f);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        menuWindow.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = menuWindow.getResult();
                contentBinding.tvUsedType.setText(result);
                menuWindow.dismiss();
            }
        });
    }

    public void showDatePopup() {
        // The current open-time text seeds the picker, so reopening the popup starts at the last
        // chosen date.
        String date = contentBinding.tvOpenTime.getText().toString();
        parseDate(date);
        PickerPopup menuWindow = new PickerPopup(this,"输入日期",null,year,month,day);
        //显示窗口
        menuWindow.showAtLocation(contentBinding.rlGoodsManageOpenTime, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.3f);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        menuWindow.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = menuWindow.getResult();
                try {
                    contentBinding.tvOpenTime.setText(result);
                    menuWindow.dismiss();
                }catch (Exception e){
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Fills year, month and day for the picker. An empty text gives today. Otherwise the text must
     * be three '-' separated integers, or valueOf/indexing throws.
     */
    private void parseDate(String date) {
        Calendar cal = Calendar.getInstance();
        if (date.isEmpty()){
            year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January gives 0 and is stored as 1 to match the
            // 1-based month parsed from the text.
            month = cal.get(Calendar.MONTH)+1;
            day = cal.get(Calendar.DAY_OF_MONTH);
        }else {
            dateParts = date.split("-");
            year = Integer.valueOf(dateParts[0]);
            month = Integer.valueOf(dateParts[1]);
            day = Integer.valueOf(dateParts[2]);
        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.3f dims it behind a popup and 1f restores
     * it.
     */
    public void setWindowAlpha(float f) {
        WindowManager.LayoutParams layoutParams = GoodsManageActivity.this.getWindow()
                .getAttributes();
        layoutParams.alpha = f;
        GoodsManageActivity.this.getWindow().setAttributes(layoutParams);
    }

    private void initData() {
        if (listBean != null){

            // Row clicks are only bound when an item was passed in.
            bindClickListeners();
            if (listBean.getEntityInfo() != null) {
                if (!TextUtils.isEmpty(listBean.getEntityInfo().getImgSrc())){
                    // Type 3 selects the loader's image style, and the default image is used for
                    // both the empty and the null source.
                    ImageUtils.ImageLoader.loadImageWithType(contentBinding.ivGoodsImage,listBean.getEntityInfo().getImgSrc(), 3);
                }else {
                    ImageUtils.ImageLoader.displayDefaultImage(contentBinding.ivGoodsImage, 3);
                }
                contentBinding.tvGoodsTitle.setText(listBean.getEntityInfo().getTitle());
            }
            contentBinding.tvTitle.setText(listBean.getTitle());
            // Only open == 1 counts as opened. Then the open time is formatted from its timestamp
            // and the release date gets an "M" suffix, so 12 shows as "12M".
            if (listBean.getOpen() == 1){
                contentBinding.switchGoodsManageOpen.setChecked(true);
                contentBinding.llOpenInfo.setVisibility(View.VISIBLE);
                contentBinding.tvOpenTime.setText(DateUtils.formatTimestamp(listBean.getOpenTime()));
                contentBinding.tvReleaseDate.setText(String.valueOf(listBean.getReleaseDate() + "M"));
            }else {
                contentBinding.switchGoodsManageOpen.setChecked(false);
                contentBinding.llOpenInfo.setVisibility(View.GONE);
            }
            // Usage codes 1, 2 and 3 map to fixed labels. A null or any other code shows the
            // prompt text.
            if (listBean.getUsedType() == null){
                contentBinding.tvUsedType.setText("立即完善");
            }else {
                Integer usedType = listBean.getUsedType();
                if (usedType == 1) {
                    contentBinding.tvUsedType.setText("白天");
                } else if (usedType == 2) {
                    contentBinding.tvUsedType.setText("夜晚");
                } else if (usedType == 3) {
                    contentBinding.tvUsedType.setText("全天");
                } else {
                    contentBinding.tvUsedType.setText("立即完善");
                }
            }
        }

    }

    private void bindClickListeners() {
        contentBinding.rlGoodsManageType.setOnClickListener(clickListener);
        contentBinding.rlGoodsManageOpenTime.setOnClickListener(clickListener);
        contentBinding.rlGoodsManageRelease.setOnClickListener(clickListener);
        contentBinding.rlGoodsManageShijianduan.setOnClickListener(clickListener);
    }
    /**
     * A field initializer, so it exists before onCreate calls bindClickListeners(). The switch
     * dispatches on view id, and ids not listed fall to default and do nothing.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.rl_goods_manage_shijianduan://使用时间段。
                    showTimeSlotPopup();
                    break;
                case R.id.rl_goods_manage_open_time://开封日期
                    showDatePopup();
                    break;
                case R.id.rl_goods_manage_type://妆品分类
                    SubcategoryManageActivity.start(v.getContext());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setupBackButton(LinearLayout lay) {
        super.setupBackButton(lay);
        // Reveals the header's right-hand text view and relabels it for this screen.
        TextView tv_base_right_one = (TextView) lay.findViewById(R.id.tv_base_right_one);
        tv_base_right_one.setVisibility(View.VISIBLE);
        tv_base_right_one.setText("删除");
        tv_base_right_one.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {

            }
        });
    }

    /**
     * The "ListBean" key must match the one parseIntent() reads.
     */
    public static void start(Context context, SkinGoodsBean.ResultBean.ListBean listBean) {
        Intent intent = new Intent(context, GoodsManageActivity.class);
        intent.putExtra("ListBean",listBean);
        context.startActivity(intent);
    }
}
