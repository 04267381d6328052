/*
 * Exercises the trial report's first page under Robolectric against the stub server. The first
 * test signs in as a chosen winner and opens trial 251's page. It waits for the apply button to
 * read as the report button, taps it and builds the report activity from the started intent. It
 * then checks the next button's refusals in order, the missing job first and then, with job, skin
 * and brand filled, the missing scores, with no page started. The second test checks that the sex
 * and birth dialog shows both before and after a switch to landscape.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.practice.ReportEditActivity;
import cn.zaldemex.p.activity.practice.WelfareDetailNewActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * A trial report's first page, opened by a winner from the ended trial's page (trial 251, user 1 chosen):
 * it loads the trial's rating questionnaire; going on needs the job, skin and brand fields first, then a
 * score for every product.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportEditTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    public void reportNeedsItsFieldsAndScores() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareDetailNewActivity.class).putExtra("id", 251);
        WelfareDetailNewActivity trial = Robolectric.buildActivity(WelfareDetailNewActivity.class, intent).setup().get();
        TextView button = trial.findViewById(R.id.tv_apply);
        PracticeTestSupport.waitFor(() -> "提交试用报告".contentEquals(button.getText()) && UserTaps.shown(button));
        UserTaps.tap(trial.findViewById(R.id.ll_goods_list_buttom_apply));
        Intent report = shadowOf(trial).getNextStartedActivity();
        assertEquals(ReportEditActivity.class.getName(), report.getComponent().getClassName());
        ReportEditActivity activity = Robolectric.buildActivity(ReportEditActivity.class, report).setup().get();
        RecyclerView questions = activity.findViewById(R.id.x_recycler_view);
        // Waits until the questionnaire has rows, so the fields looked up below exist.
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.rows(questions, 1) > 0);
        // Laid out 1080 by 100000 pixels so every row is bound at once and findViewById reaches
        // fields in rows a real screen would leave off.
        questions.measure(0, 0);
        questions.layout(0, 0, 1080, 100000);

        // Nothing is filled in yet, so the job's check is the first to fail.
        activity.findViewById(R.id.tv_report_next).performClick();
        assertEquals("请输入职业", ShadowToast.getTextOfLatestToast());

        ((EditText) questions.findViewById(R.id.et_work)).setText("设计师");
        ((EditText) questions.findViewById(R.id.et_skin)).setText("两颊干");
        ((EditText) questions.findViewById(R.id.et_like_brand)).setText("水润坊");
        Thread.sleep(600); // a second tap within 500 ms is dropped
        activity.findViewById(R.id.tv_report_next).performClick();
        assertEquals("请完善评分", ShadowToast.getTextOfLatestToast());
        // Both refusals keep the user on this page: no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sexAndBirthDialogStaysThroughARotation() throws Exception {
        // user 2 has no birthday yet: the report page first asks for sex and birth date
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        // Opened directly with the applyGoodsId extra instead of through the trial page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportEditActivity.class).putExtra("applyGoodsId", 251);
        ActivityController<ReportEditActivity> page = Robolectric.buildActivity(ReportEditActivity.class, intent).setup();
        UserTaps.seen(dialogWindow(page.get()), "确定");

        // After the qualifier change, page.get() is called again because the controller may now
        // hold a recreated activity, whose fragment manager must still find the dialog by its tag.
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        UserTaps.seen(dialogWindow(page.get()), "确定");
    }

    /**
     * Waits until the fragment is added under its tag, then returns its dialog window's decor
     * view. That view sits outside the activity's own view tree, so UserTaps needs it to find the
     * dialog's text.
     */
    private static android.view.View dialogWindow(ReportEditActivity activity) throws Exception {
        PracticeTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("select_sex_dialog_fragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("select_sex_dialog_fragment");
        return dialog.getDialog().getWindow().getDecorView();
    }
}
