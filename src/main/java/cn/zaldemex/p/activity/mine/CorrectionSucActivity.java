/*
 * Shows a confirmation page after a correction is submitted; its only action closes the page.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.databinding.ActivityCorrectionSucBinding;

/**
 * 纠错提交成功：告诉用户已提交、等待审核，“完成”关闭本页
 */
public class CorrectionSucActivity extends BaseLoadActivity<ActivityCorrectionSucBinding> {

    /**
     * Passes the correction type to the new page as the "type" extra.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CorrectionSucActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correction_suc);
        setTitle("提交成功");
        showContent();
        // The finish button only finishes this activity and starts nothing else.
        contentBinding.finishButton.setOnClickListener(v -> finish());
    }
}
