package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.skin.HelpFriendActivity;
import cn.zaldemex.p.bean.RegisterProjectBean;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * Help-friend task of a box: the skin tab's box of an oily sensitive skin (box 502, a help task), its timer
 * at the task's time, opens the task, whose detail shows the box's pictures, the helpers needed and the
 * task's time; the first invite starts the task on the server and the countdown runs. Both timers read hh:mm:ss.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HelpFriendActivityTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void boxTaskOpensTheHelpTaskAndTheFirstInviteStartsIt() throws Exception {
        SkinTestSupport.chooseSkin(1, 1, 1, 0);
        MainActivity main = SkinTestSupport.skinTab();
        StartApp.drawFrames(main, 1000); // the pager's turn to the tab
        TextView task = main.findViewById(R.id.tv_box_task);
        SkinTestSupport.waitFor(() -> "邀请好友助力".contentEquals(task.getText()));
        SkinTestSupport.scrollTo(task);
        // the box timer: the 24 hours that the help task gives, not a date read as seconds
        String timer = SkinTestSupport.rowText(main.findViewById(R.id.tv_countdown_hour));
        assertTrue(timer, timer.matches("24:00:00|23:\\d\\d:\\d\\d"));
        UserTaps.tap(task);
        Intent intent = SkinTestSupport.started(main, HelpFriendActivity.class);
        assertEquals(502L, intent.getLongExtra("projectId", -1));

        HelpFriendActivity activity = Robolectric.buildActivity(HelpFriendActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.tv_help_count);
        SkinTestSupport.waitFor(() -> count.getText().length() > 0);
        assertEquals("0/3已助力", count.getText().toString());
        assertEquals("任务时间", ((TextView) activity.findViewById(R.id.tv_time_label)).getText().toString());
        assertEquals("24:00:00", SkinTestSupport.rowText(activity.findViewById(R.id.tv_hour)));
        // the box's banner and picture: what the page is answered, each a picture the server serves
        RegisterProjectBean.ProjectContentBean shown = ApiClient.getApiService()
                .getHelpTaskDetail(intent.getLongExtra("id", -1), 502).toBlocking().single().getResult();
        for (String url : new String[]{shown.getBanner(), shown.getProjectImgSrc()}) {
            assertNotNull(url, ImageIO.read(new URL(url)));
        }
        assertTrue(UserTaps.shown(activity.findViewById(R.id.iv_banner)) && UserTaps.shown(activity.findViewById(R.id.iv_project)));

        SkinTestSupport.scrollTo(activity.findViewById(R.id.tv_invite));
        UserTaps.tap(activity.findViewById(R.id.tv_invite));
        TextView label = activity.findViewById(R.id.tv_time_label);
        SkinTestSupport.waitFor(() -> "任务仅剩".contentEquals(label.getText()));
        boolean started = false;
        for (JsonObject t : StubServer.table("box_tasks")) {
            started |= t.get("userId").getAsInt() == 1 && t.get("projectId").getAsInt() == 502;
        }
        assertTrue(started);
    }
}
