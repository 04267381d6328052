/*
 * Shows a notice before an article is created. When the user confirms, it writes a preference
 * flag, closes itself and opens ArticleSender. It uses the overload that takes topDetailId when a
 * real id was passed, and the plain one otherwise.
 */
package cn.zaldemex.p.activity.editrich;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.databinding.RichEditCreateHelpBinding;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.ArticleSender;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SpUtils;

/**
 * 创建文章帮助说明页面
 */
public class RichEditCreateHelpActivity extends BaseLoadActivity<RichEditCreateHelpBinding> {

    /**
     * Preference key that the confirm button sets to false.
     */
    public static final String HELP_SHOWN_KEY = "is_richedit_createhelp";
    private int type;//由上个页面传过来
    private int topDetailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_rich_create_help);
        setImmersionBar();
        setTitle("用户须知");
        readIntentExtras();
        showContent();
        contentBinding.tvHelpContent.setText(getString(R.string.string_help_edit));
        contentBinding.tvConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // The flag is written before leaving, so it is already stored when the next screen
                // starts.
                SpUtils.putBoolean(HELP_SHOWN_KEY, false);
                finish();
                // -1 is the default when the extra is missing, and 0 is treated the same way as no
                // id.
                if (topDetailId != -1 && topDetailId != 0) {
                    ArticleSender.start(RichEditCreateHelpActivity.this, topDetailId, secondLogBean, logBean, "", new AliParBean());
                } else {
                    ArticleSender.start(RichEditCreateHelpActivity.this, secondLogBean, logBean, "", new AliParBean());
                }

            }
        });
    }

    private void readIntentExtras() {
        // Defaults to -1 when the caller passed no id.
        topDetailId = getIntent().getIntExtra("topDetailId", -1);
        type = getIntent().getIntExtra("type", -1);
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        // The page id is set before init so the logger uses it.
        secondLogBean.setPage_id("edit_article_knowledge");
        AnalyticsUtils.AliyunLogger.init(secondLogBean, logBean);
    }
    /**
     * The extra keys must match the ones read in readIntentExtras.
     */
    public static void start(Context context, int topDetailId, int type, AliyunLogBean logBean) {
        Intent intent = new Intent(context, RichEditCreateHelpActivity.class);
        intent.putExtra("topDetailId", topDetailId);
        intent.putExtra("type", type);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
}
