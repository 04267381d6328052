package cn.zaldemex.p.home;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.activity.home.SkinCommentActivity;
import cn.zaldemex.p.http.ApiClient;

/**
 * A product's comments by users of the signed-in user's skin type. Nothing in the app starts this
 * screen, so the test launches it with the intent its start method builds.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinCommentTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void listsCommentsOfUsersWithTheSameSkin() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinCommentActivity.class).putExtra("id", "101");
        Activity activity = Robolectric.buildActivity(SkinCommentActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "很保湿，吸收也快。"));
        assertFalse(HomeTestSupport.showsText(root, "用着还可以，价格略高。"));
    }
}
