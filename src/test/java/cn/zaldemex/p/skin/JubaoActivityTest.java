/*
 * Exercises the feedback screen in three modes chosen by its actionname and action extras: skin
 * feedback opened from the interpretation screen, a plain suggestion and a product correction.
 * Each sent request is read back as the last row of the stub server's feedback table, always after
 * waiting for the screen to finish, so the read cannot run before the send. Reason rows are tapped
 * by index only once the list's adapter holds the expected number of items, since the reasons
 * arrive from the server after the screen opens.
 */
package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.p.activity.skin.SkinInterpretActivity;
import stubserver.StubServer;

/**
 * Feedback, corrections and reports: a reason picked from the list or typed text is sent and stored;
 * with neither, the screen refuses to send.
 */
@RunWith(RobolectricTestRunner.class)
public class JubaoActivityTest {

    /**
     * Starts the shared stub server once for all tests in the class.
     */
    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void skinFeedbackFromTheInterpretationSendsThePickedReason() throws Exception {
        // This test and the correction test sign in first; the suggestion test runs without
        // signing in.
        SkinTestSupport.signIn();
        SkinInterpretActivity interpret = Robolectric.buildActivity(SkinInterpretActivity.class).setup().get();
        // The feedback screen's extras come from the interpretation screen's tap, so this test
        // does not build them itself.
        interpret.findViewById(R.id.tv_fankui).performClick();
        Intent next = shadowOf(interpret).getNextStartedActivity();
        JubaoActivity jubao = Robolectric.buildActivity(JubaoActivity.class, next).setup().get();
        RecyclerView reasons = jubao.findViewById(R.id.rv_desc);
        // the two skin feedback reasons and the list's footer
        SkinTestSupport.waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 3);

        // Row 1 is the second of the two skin reasons; it is sent as desc_id "8".
        SkinTestSupport.clickRow(reasons, 1);
        jubao.findViewById(R.id.tv_base_right_two).performClick();
        // The screen finishes after sending, so waiting on isFinishing orders the table read after
        // the stored row.
        SkinTestSupport.waitFor(jubao::isFinishing);
        JsonObject sent = last();
        assertEquals("skin_test", sent.get("action_name").getAsString());
        assertEquals("8", sent.get("desc_id").getAsString());
    }

    @Test
    public void emptySuggestionIsRefusedAndTypedOneIsStored() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JubaoActivity.class)
                .putExtra("actionname", "suggestion").putExtra("action", 2).putExtra("actionid", -1);
        JubaoActivity jubao = Robolectric.buildActivity(JubaoActivity.class, intent).setup().get();
        // The row count is kept so the refused send can be shown to add no row at all.
        int before = StubServer.table("feedback").size();
        jubao.findViewById(R.id.tv_base_right_two).performClick();
        assertEquals("您的反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubServer.table("feedback").size());

        ((EditText) jubao.findViewById(R.id.et_content)).setText("搜索结果能按评分排序吗");
        // Thread.sleep passes real time between the two taps of the same send button; it does not
        // advance the Robolectric main looper.
        Thread.sleep(600);
        jubao.findViewById(R.id.tv_base_right_two).performClick();
        SkinTestSupport.waitFor(jubao::isFinishing);
        assertEquals("搜索结果能按评分排序吗", last().get("content").getAsString());
        // With typed text and no reason picked, desc_id is sent as an empty string.
        assertEquals("", last().get("desc_id").getAsString());
    }

    @Test
    public void productCorrectionNeedsAReasonOrText() throws Exception {
        SkinTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JubaoActivity.class)
                .putExtra("actionname", "goods").putExtra("action", 1).putExtra("title", "玻尿酸保湿精华").putExtra("actionid", 101);
        JubaoActivity jubao = Robolectric.buildActivity(JubaoActivity.class, intent).setup().get();
        RecyclerView reasons = jubao.findViewById(R.id.rv_desc);
        // A product correction lists 4 items, one more than the skin feedback list.
        SkinTestSupport.waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 4);
        jubao.findViewById(R.id.tv_base_right_two).performClick();
        assertEquals("您的纠错内容不能为空！", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the screen open, unlike a successful send.
        assertFalse(jubao.isFinishing());

        SkinTestSupport.clickRow(reasons, 1);
        Thread.sleep(600);
        jubao.findViewById(R.id.tv_base_right_two).performClick();
        SkinTestSupport.waitFor(jubao::isFinishing);
        JsonObject sent = last();
        assertEquals("101", sent.get("action_id").getAsString());
        // The second correction reason is sent as desc_id "5", and link carries text from the
        // title extra.
        assertEquals("5", sent.get("desc_id").getAsString());
        assertTrue(sent.get("link").getAsString().contains("玻尿酸"));
    }

    /**
     * Throws on an empty table; callers only call it after a send has finished.
     */
    private static JsonObject last() {
        List<JsonObject> rows = StubServer.table("feedback");
        return rows.get(rows.size() - 1);
    }
}
