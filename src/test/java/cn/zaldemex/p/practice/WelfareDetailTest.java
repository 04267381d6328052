/*
 * Adds trial 9601 to the stub server once for the class. The single test signs in and saves an
 * address, opens the old detail activity by that id on a 360x640 dp xhdpi screen, and checks where
 * the apply label is drawn. It then taps the label and reads the result back through the same API
 * service that the app uses.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.practice.WelfareDetailActivity;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * The older trial page: it shows the trial, and a signed-in user with an address applies from its
 * bottom bar; the server stores the application.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareDetailTest {

    /**
     * Runs once before the tests. The article is added only after startServer, so the server's
     * tables already exist when the trial is appended.
     */
    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
        JsonObject trial = PracticeTestSupport.article(9601, "apply_goods", "洁面免费试用", 0, 1700900000L);
        trial.addProperty("goodsId", 106);
        trial.addProperty("num", 4);
        trial.addProperty("activeState", 1);
        // applyEndTime is in seconds, as the ending trial in WelfareApplyTest computes it. This
        // value lies past the current clock, so applying is still open.
        trial.addProperty("applyEndTime", 1893456000);
        StubServer.table("articles").add(trial);
    }

    /** The apply button sits in the bar at the foot, and a tap on it applies. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void applyFromTheTrialPage() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        ApiClient.getApiService().saveUserAddress("浙江", "杭州", "西湖区", "文三路 1 号", "13800000001", "小花").toBlocking().single();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareDetailActivity.class).putExtra("id", 9601);
        WelfareDetailActivity activity = Robolectric.buildActivity(WelfareDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        PracticeTestSupport.waitFor(() -> UserTaps.showsText(root, "立即申请"));
        Rect apply = new Rect();
        UserTaps.shownText(root, "立即申请").getGlobalVisibleRect(apply);
        // Integer math. With a window 1280 px tall, the label's top must be below 960 px to count
        // as part of the foot bar.
        assertTrue(apply.top > root.getHeight() * 3 / 4);

        UserTaps.tapText(root, "立即申请");
        // The apply flag is polled because the tap's request completes asynchronously.
        PracticeTestSupport.waitFor(() -> ApiClient.getApiService().getApplyGoods("9601").toBlocking().single().getResult().getAction().getApply() == 1);
        // An applyNum of 1 shows that this tap stored exactly one application; the seeded trial
        // starts with none.
        assertEquals(1, ApiClient.getApiService().getApplyGoods("9601").toBlocking().single().getResult().getEntity().getApplyNum());
    }
}
