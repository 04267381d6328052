/*
 * Answers the three questions of tag 1 one at a time, waiting for the progress text to move from
 * 1/3 to 3/3 between taps so no tap lands on the previous question's rows. After the last answer
 * the test waits for the submit button to become selected before clicking it, then looks for the
 * submitted test among the server's stored rows.
 */
package cn.zaldemex.p.skin;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.PracticeTestActivity;
import stubserver.StubServer;

/**
 * The beauty test of a tag: every answer is saved and the next question shows; once the last one is
 * answered the submit button sends the test and the server records it for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTestActivityTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void answeringEveryQuestionSubmitsTheTest() throws Exception {
        SkinTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeTestActivity.class).putExtra("tagId", 1);
        PracticeTestActivity activity = Robolectric.buildActivity(PracticeTestActivity.class, intent).setup().get();
        TextView progress = activity.findViewById(R.id.tv_progress);
        RecyclerView answers = activity.findViewById(R.id.answer_recycler);
        // The first progress text only appears once the questions have loaded.
        SkinTestSupport.waitFor(() -> "1/3".contentEquals(progress.getText()));

        SkinTestSupport.clickRow(answers, 0);
        SkinTestSupport.waitFor(() -> "2/3".contentEquals(progress.getText()));
        SkinTestSupport.clickRow(answers, 0);
        SkinTestSupport.waitFor(() -> "3/3".contentEquals(progress.getText()));
        // The last answer picks row 1; the first two pick row 0.
        SkinTestSupport.clickRow(answers, 1);
        // Submit is clicked only after its selected state is set, which follows the last answer.
        SkinTestSupport.waitFor(() -> activity.findViewById(R.id.btn_submit).isSelected());
        activity.findViewById(R.id.btn_submit).performClick();

        SkinTestSupport.waitFor(activity::isFinishing);
        // Every row is scanned and |= keeps the flag true once a match is found, so other rows in
        // the shared table do not matter.
        boolean stored = false;
        for (JsonObject row : StubServer.table("beauty_tests")) {
            stored |= row.get("userId").getAsInt() == 1 && row.get("tagId").getAsInt() == 1;
        }
        assertTrue(stored);
    }
}
