package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.UserPartDetailActivity;
import cn.zaldemex.p.activity.home.UserPartDetailNewActivity;
import cn.zaldemex.p.http.ApiClient;

/**
 * A user's post (心得): the detail shows it, and collecting it is stored by the server and shown again
 * on the next visit; a signed-out user is sent to sign in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserPartDetailTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    private static <T extends Activity> T open(Class<T> type, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void signIn() {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
    }

    @Test
    public void detailShowsThePostAndCollectingIsCounted() throws Exception {
        signIn();
        UserPartDetailActivity activity = open(UserPartDetailActivity.class, 207);
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "我的护肤日记"));
        UserTaps.tap(activity.findViewById(R.id.like_button)); // 收藏
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "收藏 1"));
        ApiClient.getApiService().like("user_part_lists", "207", 0).toBlocking().single();
    }

    @Test
    public void collectIsStoredAndCanBeUndone() throws Exception {
        signIn();
        UserPartDetailNewActivity first = open(UserPartDetailNewActivity.class, 207);
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(first.getWindow().getDecorView(), "收藏 0"));
        HomeTestSupport.pause();
        first.findViewById(R.id.ll_collect).performClick();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(first.getWindow().getDecorView(), "收藏 1"));

        UserPartDetailNewActivity again = open(UserPartDetailNewActivity.class, 207);
        View root = again.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "收藏 1"));
        assertTrue(again.findViewById(R.id.iv_collect).isSelected());
        HomeTestSupport.pause();
        again.findViewById(R.id.ll_collect).performClick();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "收藏 0"));
    }

    @Test
    public void signedOutCollectGoesToSignIn() throws Exception {
        UserPartDetailNewActivity activity = open(UserPartDetailNewActivity.class, 207);
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(activity.getWindow().getDecorView(), "收藏 0"));
        HomeTestSupport.pause();
        activity.findViewById(R.id.ll_collect).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.zaldemex.p.activity.mine.LoginActivity", started.getComponent().getClassName());
    }
}
