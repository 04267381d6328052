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
import cn.zaldemex.p.UserTaps;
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
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
                && HomeTestSupport.showsText(root, "1片"));
        UserTaps.tapText(root, "产品说明");
        Intent[] started = new Intent[1];
        HomeTestSupport.waitForFrames(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(HealthDetailHeaderDesActivity.class.getName(), started[0].getComponent().getClassName());

        View des = Robolectric.buildActivity(HealthDetailHeaderDesActivity.class, started[0]).setup().get().getWindow().getDecorView();
        // this product is of data type 3, the table form, whose rows hold its description, use and warnings
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(des, "补充维生素C。")
                && HomeTestSupport.showsText(des, "每日一次，每次一片。") && HomeTestSupport.showsText(des, "不宜超过推荐量。"));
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
            UserTaps.tap(root.findViewById(R.id.tv_bottom_comment));
            Intent[] started = new Intent[1];
            HomeTestSupport.waitForFrames(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(AllCommentActivity.class.getName(), started[0].getComponent().getClassName());
        } finally {
            UserUtils.clearUserInfo();
        }
    }
}
