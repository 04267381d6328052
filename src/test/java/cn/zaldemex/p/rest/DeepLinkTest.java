package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.all.MiddleActivity;
import cn.zaldemex.p.activity.all.TaskNotifyActivity;
import cn.zaldemex.p.activity.all.UriSchemeProcessActivity;

/**
 * A deep link opens the scheme activity; the deep-link SDK hands the link's parameters to
 * MiddleActivity once the app asks for them (the main screen coming up, or the app brought to the
 * front), and MiddleActivity opens the link's target.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @BeforeClass
    public static void server() {
        RestTestSupport.startServer();
    }

    /**
     * Drains the application's started-activity queue until it finds an intent whose component
     * class matches. Every intent it skips is consumed, so calls must follow the order in which
     * the screens start.
     */
    private static Intent next(String className) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Implicit intents have no component; they are skipped rather than dereferenced.
            if (intent.getComponent() != null && className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Reached when the queue runs empty without a match.
        throw new AssertionError(className + " was not started");
    }

    @Test
    public void taskLinkStartsTheAppAndOpensTheInvitationOfItsTask() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zaldemex://open?type=23&taskId=7&promoterIdAes=p-abc"));
        UriSchemeProcessActivity scheme = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get();
        // The scheme activity finishes during setup; it only hands the link on.
        assertTrue(scheme.isFinishing());
        // Pulls the transition screen that the link starts first, so the next calls look past it.
        next("cn.zaldemex.p.activity.TransitionActivity");

        // Destroyed right after setup. Its coming up is all the flow needs to request the link's
        // parameters.
        Robolectric.buildActivity(MainActivity.class).setup().destroy(); // comes up, asks for the link
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class, next(MiddleActivity.class.getName())).setup().get();
        assertTrue(middle.isFinishing());
        // The link's promoterIdAes value is stored under promote_id.
        assertEquals("p-abc", SpUtils.getString("promote_id", ""));
        Intent task = next(TaskNotifyActivity.class.getName());
        assertEquals(7, task.getIntExtra("taskId", -1));

        TaskNotifyActivity notify = Robolectric.buildActivity(TaskNotifyActivity.class, task).setup().get();
        TextView nickname = notify.findViewById(R.id.tv_nickname);
        // The nickname arrives from the stub server asynchronously, so the test waits for
        // non-empty text before comparing.
        RestTestSupport.waitFor(() -> nickname.getText().length() > 0);
        assertEquals("小花", nickname.getText().toString());
        assertEquals(View.VISIBLE, notify.findViewById(R.id.project_layout).getVisibility());
        assertEquals("小花的专属小紫盒套装", ((TextView) notify.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void webLinkWhileTheAppRunsOpensItsPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zaldemex://open?type=10&redirectUrl=http%3A%2F%2F127.0.0.1%2Fh5%2Fweek"))
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        UriSchemeProcessActivity scheme = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get();
        assertTrue(scheme.isFinishing());

        // No MainActivity is built here; the brought-to-front link reaches MiddleActivity
        // directly.
        Robolectric.buildActivity(MiddleActivity.class, next(MiddleActivity.class.getName())).setup();
        Intent page = next("cn.zaldemex.p.view.webview.WebViewActivity");
        assertEquals("http://127.0.0.1/h5/week", page.getStringExtra("mUrl"));
    }

    @Test
    public void skinBoxLinkWithoutASkinTestAsksForTheTest() {
        // Type 25 without any skin test on record.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zaldemex://open?type=25"))
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup();

        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class, next(MiddleActivity.class.getName())).setup().get();
        assertTrue(middle.isFinishing());
        assertEquals("修修酱看不到你的肤质哦，请先完成肤质测试", ShadowToast.getTextOfLatestToast());
        // After the toast, MiddleActivity falls back to starting the main screen.
        next(MainActivity.class.getName());
    }
}
