package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.HealthDetailHeaderDesActivity;
import cn.zaldemex.p.activity.home.HealthProductDetailActivity;
import cn.zaldemex.p.activity.home.ProductCommentListActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.UserUtils;

/**
 * A health product's detail shows what the server holds for it; its description row opens the
 * full instructions (HealthDetailHeaderDesActivity) with the product's own texts, each under the
 * heading that names it, and a signed-in user's "去评论" opens the comment editor, whose published
 * comment shows on the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HealthProductDetailTest {

    private static final String REVIEW = "鱼油软胶囊不大，好吞咽，没有腥味，吃了两个月了。";

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void detailShowsProductAndOpensInstructions() throws Exception {
        // 502 hands over whom it suits, whom it doesn't and its warnings
        View fishOil = instructions("502", "100粒/瓶");
        underHeadings(fishOil, "适宜人群", "中老年人", "不适宜人群", "孕妇", "注意事项", "孕妇慎用。");
        // 501 is of data type 3, the table form, which hands over its description, use and warnings
        View vitamin = instructions("501", "1片");
        underHeadings(vitamin, "产品描述", "补充维生素C。", "建议用法", "每日一次，每次一片。", "警告", "不宜超过推荐量。");
    }

    private static Activity open(String mid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthProductDetailActivity.class)
                .putExtra("mid", mid).putExtra("id", mid);
        return Robolectric.buildActivity(HealthProductDetailActivity.class, intent).setup().get();
    }

    /**
     * Opens the product's page, waits for the value and the comment count (the list is rebuilt when the
     * comments come, which drops a tap made just before), taps 产品说明 and opens what it starts.
     */
    private static View instructions(String mid, String value) throws Exception {
        Activity activity = open(mid);
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> {
            TextView count = root.findViewById(R.id.tv_comment_count);
            return UserTaps.showsText(root, value) && UserTaps.shown(count) && count.getText().toString().startsWith("评论(");
        });
        UserTaps.tapText(root, "产品说明");
        Intent[] started = new Intent[1];
        HomeTestSupport.waitForFrames(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(HealthDetailHeaderDesActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(HealthDetailHeaderDesActivity.class, started[0]).setup().get().getWindow().getDecorView();
    }

    /** Each heading shows right above its text, and the text above the next heading. */
    private static void underHeadings(View des, String... headingAndText) throws Exception {
        UserTaps.seen(des, headingAndText[headingAndText.length - 1]);
        int bottom = 0;
        for (int i = 0; i < headingAndText.length; i += 2) {
            TextView heading = UserTaps.shownText(des, headingAndText[i]);
            assertNotNull("no heading " + headingAndText[i], heading);
            Rect h = UserTaps.place(heading);
            Rect t = UserTaps.place(UserTaps.seen(des, headingAndText[i + 1]));
            assertTrue(headingAndText[i] + " " + h + " / " + headingAndText[i + 1] + " " + t, bottom <= h.top && h.bottom <= t.top);
            bottom = t.bottom;
        }
    }

    @Test
    public void signedInCommentOpensTheEditor() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        try {
            Activity activity = open("502");
            View root = activity.getWindow().getDecorView();
            HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "海滨 鱼油软胶囊"));
            UserTaps.tap(root.findViewById(R.id.tv_bottom_comment));
            Intent[] started = new Intent[1];
            HomeTestSupport.waitForFrames(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(AllCommentActivity.class.getName(), started[0].getComponent().getClassName());

            // published, the comment shows on the page; a 查看全部点评 that shows opens the comments
            AllCommentActivity editor = Robolectric.buildActivity(AllCommentActivity.class, started[0]).setup().get();
            UserTaps.tap(editor.findViewById(R.id.rating_bar));
            ((EditText) editor.findViewById(R.id.et_content)).setText(REVIEW);
            UserTaps.tap(editor.findViewById(R.id.tv_submit));
            HomeTestSupport.waitForFrames(editor::isFinishing);
            UserTaps.seen(root, REVIEW);
            if (UserTaps.showsText(root, "查看全部点评")) {
                UserTaps.tapText(root, "查看全部点评");
                Intent list = shadowOf(activity).getNextStartedActivity();
                assertNotNull("查看全部点评 opened nothing", list);
                assertEquals(ProductCommentListActivity.class.getName(), list.getComponent().getClassName());
            }
        } finally {
            UserUtils.clearUserInfo();
        }
    }

    /** 添加收藏 -> 收藏产品 on 502: the count beside the word goes from 0 to 1, and reads 1 on the next visit. */
    @Test
    public void collectingTheProductCountsIt() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        try {
            View root = open("502").getWindow().getDecorView();
            HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "海滨 鱼油软胶囊"));
            UserTaps.tap(UserTaps.seen(root, "添加收藏 0"));
            UserTaps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏产品");
            UserTaps.seen(root, "添加收藏 1");
            UserTaps.seen(open("502").getWindow().getDecorView(), "添加收藏 1");
        } finally {
            UserUtils.clearUserInfo();
        }
    }
}
