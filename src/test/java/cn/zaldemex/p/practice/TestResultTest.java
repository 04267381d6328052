/*
 * Signs in and stores an answer for test 1 through the API, so the server has a result to show. It
 * then opens the result activity with the extras the submit step sets. Once the suggestion list
 * shows the expected product, the answer button's started intent is built into the analysis
 * activity, whose list must show the chosen answer and its question.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.TestResultActivity;
import cn.zaldemex.p.activity.practice.TestResultAnalyzeActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * A beauty test's result (test 1, answered by the user): it suggests the best-rated products, and its
 * answer button opens the analysis that lists the user's answer to each question.
 */
@RunWith(RobolectricTestRunner.class)
public class TestResultTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    /**
     * Laid out at 1080 by 100000 pixels so every row is bound before its text is searched; returns
     * the list for chaining.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    @Test
    public void resultSuggestsProductsAndOpensTheAnswers() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        // Saved and blocked on before the activity is built, so the result page finds the answer
        // on its first load.
        ApiClient.getApiService().saveTestAnswer(1, 1, "保湿", 601, 6012, 2, 0L).toBlocking().single();

        // as PracticeTestActivity.start builds it when the test is submitted
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestResultActivity.class)
                .putExtra("tagId", 1).putExtra("isSkinPageFrom", false);
        TestResultActivity activity = Robolectric.buildActivity(TestResultActivity.class, intent).setup().get();
        RecyclerView suggestions = activity.findViewById(R.id.xrv_test_result);
        // Each poll lays the list out again, so rows that arrived since the last check are bound
        // before the search.
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.showsText(laidOut(suggestions), "清研 烟酰胺亮肤精华"));

        activity.findViewById(R.id.tv_test_result_answer).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestResultAnalyzeActivity.class.getName(), next.getComponent().getClassName());
        TestResultAnalyzeActivity analyze = Robolectric.buildActivity(TestResultAnalyzeActivity.class, next).setup().get();
        RecyclerView answers = analyze.findViewById(R.id.xrv_test_result_analyze);
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.showsText(laidOut(answers), "有些干"));
        // Checked once only: the answer text above already showed the list loaded.
        assertEquals(true, PracticeTestSupport.showsText(answers, "你的皮肤在空调房里待久了会？"));
    }
}
