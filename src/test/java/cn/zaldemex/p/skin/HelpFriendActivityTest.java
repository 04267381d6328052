package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.HelpFriendActivity;
import stubserver.StubServer;

/**
 * Help-friend task of a box: the task detail shows the helpers needed; the first invite starts the task
 * on the server and the countdown runs.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpFriendActivityTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void firstInviteStartsTheTask() throws Exception {
        SkinTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpFriendActivity.class)
                .putExtra("projectId", 501L).putExtra("tagName", "DSPT");
        HelpFriendActivity activity = Robolectric.buildActivity(HelpFriendActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.tv_help_count);
        SkinTestSupport.waitFor(() -> count.getText().length() > 0);
        assertEquals("0/3已助力", count.getText().toString());
        assertEquals("任务时间", ((TextView) activity.findViewById(R.id.tv_time_label)).getText().toString());

        activity.findViewById(R.id.tv_invite).performClick();
        TextView label = activity.findViewById(R.id.tv_time_label);
        SkinTestSupport.waitFor(() -> "任务仅剩".contentEquals(label.getText()));
        boolean started = false;
        for (JsonObject t : StubServer.table("box_tasks")) {
            started |= t.get("userId").getAsInt() == 1 && t.get("projectId").getAsInt() == 501;
        }
        assertTrue(started);
    }
}
