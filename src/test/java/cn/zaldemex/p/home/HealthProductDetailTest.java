package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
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

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.HealthDetailHeaderDesActivity;
import cn.zaldemex.p.activity.home.HealthProductDetailActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.UserUtils;

/**
 * A health product's detail shows what the server holds for it; its description row opens the
 * full instructions (HealthDetailHeaderDesActivity) with the product's own texts, and a signed-in
 * user's "去评论" opens the comment editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the detail's headers are taller than the default screen
public class HealthProductDetailTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void detailShowsProductAndOpensInstructions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthProductDetailActivity.class)
                .putExtra("mid", "501").putExtra("id", "501");
        Activity activity = Robolectric.buildActivity(HealthProductDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "维C片")
                && HomeTestSupport.showsText(root, "每日一次，每次一片。"));
        View description = root.findViewById(R.id.layout_description);
        description.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HealthDetailHeaderDesActivity.class.getName(), started.getComponent().getClassName());

        View des = Robolectric.buildActivity(HealthDetailHeaderDesActivity.class, started).setup().get().getWindow().getDecorView();
        // this product is of data type 1, whose rows hold the crowds it suits and doesn't suit
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(des, "成人")
                && HomeTestSupport.showsText(des, "不宜超过推荐量。"));
    }

    @Test
    public void signedInCommentOpensTheEditor() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthProductDetailActivity.class)
                    .putExtra("mid", "502").putExtra("id", "502");
            Activity activity = Robolectric.buildActivity(HealthProductDetailActivity.class, intent).setup().get();
            View root = activity.getWindow().getDecorView();
            HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "海滨 鱼油软胶囊"));
            HomeTestSupport.pause();
            root.findViewById(R.id.tv_bottom_comment).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(AllCommentActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            UserUtils.clearUserInfo();
        }
    }
}
