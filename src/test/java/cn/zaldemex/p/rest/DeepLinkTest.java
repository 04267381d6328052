package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.all.MiddleActivity;
import cn.zaldemex.p.activity.all.TaskNotifyActivity;
import cn.zaldemex.p.activity.all.UriSchemeProcessActivity;

/**
 * A deep link is opened through the scheme activity, and the link's parameters (as the deep-link
 * SDK hands them to MiddleActivity) open the invitation task, whose inviter comes from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @BeforeClass
    public static void server() {
        RestTestSupport.startServer();
    }

    @Test
    public void schemeLinkStartsTheApp() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zaldemex://open?type=23&taskId=7"));
        UriSchemeProcessActivity activity = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.zaldemex.p.activity.TransitionActivity", started.getComponent().getClassName());
    }

    @Test
    public void taskLinkOpensTheInvitationOfItsTask() throws Exception {
        LinkProperties properties = new LinkProperties();
        properties.addControlParameter("type", "23");
        properties.addControlParameter("taskId", "7");
        properties.addControlParameter("promoterIdAes", "p-abc");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiddleActivity.class)
                .putExtra("lmLinkProperties", properties);
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();
        assertTrue(middle.isFinishing());
        assertEquals("p-abc", SpUtils.getString("promote_id", ""));
        Intent task = shadowOf(middle).getNextStartedActivity();
        assertEquals(TaskNotifyActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(7, task.getIntExtra("taskId", -1));

        TaskNotifyActivity notify = Robolectric.buildActivity(TaskNotifyActivity.class, task).setup().get();
        TextView nickname = notify.findViewById(R.id.tv_nickname);
        RestTestSupport.waitFor(() -> nickname.getText().length() > 0);
        assertEquals("小花", nickname.getText().toString());
        assertEquals(View.VISIBLE, notify.findViewById(R.id.project_layout).getVisibility());
        assertEquals("小花的专属小紫盒套装", ((TextView) notify.findViewById(R.id.tv_title)).getText().toString());
    }
}
