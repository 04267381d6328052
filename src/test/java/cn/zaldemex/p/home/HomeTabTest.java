package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.home.EssenceCommentActivity;
import cn.zaldemex.p.activity.home.MessageNewActivity;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.http.ApiClient;

/**
 * The home tab (first tab of MainActivity): its search bar, message button, essence comments and PK
 * block open their screens; a signed-out user is sent to sign in; the skin-test icon needs a skin result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeTabTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    private static MainActivity openHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "精华 vs 面霜，秋冬先用哪个？"));
        HomeTestSupport.pause();
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    private static String next(MainActivity main) {
        Intent started = shadowOf(main).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        MainActivity main = openHome();
        main.findViewById(R.id.top_title_search).performClick();
        assertEquals(SearchAllActivity.class.getName(), next(main));
        HomeTestSupport.pause();
        main.findViewById(R.id.iv_top_message).performClick();
        assertEquals(MessageNewActivity.class.getName(), next(main));
        main.findViewById(R.id.tv_more).performClick();
        assertEquals(EssenceCommentActivity.class.getName(), next(main));
        main.findViewById(R.id.pk_layout).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertTrue(web.getStringExtra("mUrl").endsWith("h5/pk/1"));
    }

    @Test
    public void signedOutSearchGoesToSignIn() throws Exception {
        MainActivity main = openHome();
        main.findViewById(R.id.top_title_search).performClick();
        assertEquals("cn.zaldemex.p.activity.mine.LoginActivity", next(main));
    }

    @Test
    public void skinTestIconNeedsASkinResult() throws Exception {
        MainActivity main = openHome();
        ((View) HomeTestSupport.findText(main.getWindow().getDecorView(), "肤质测试").getParent()).performClick();
        assertEquals("修修酱看不到你的肤质哦，请先完成肤质测试", ShadowToast.getTextOfLatestToast());
    }
}
