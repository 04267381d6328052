package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * The practice tab (发现) of the main screen: its pages are 关注 (articles of the authors the user
 * follows; authors to follow for a user who follows nobody), then the first tag's page of recommended
 * articles, which the tab opens on, then one page per further tag (its articles).
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTabTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    /** Opens the main screen and taps its 发现 tab. */
    private static View practiceTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserTaps.tap(main.findViewById(R.id.ll_menu_two));
        return main.getWindow().getDecorView();
    }

    @Test
    public void recommendedAndTagPagesListArticles() throws Exception {
        View root = practiceTab();
        // the tab opens on the recommended page, past its loading state
        UserTaps.seen(root, "敏感肌的护肤清单");
        assertNull(UserTaps.shownText(root, "加载中..."));
        // one page per tag: 美白 holds only its article
        UserTaps.tapText(root, "美白");
        UserTaps.seen(root, "烟酰胺怎么用");
        assertNull(UserTaps.shownText(root, "敏感肌的护肤清单"));
    }

    @Test
    public void followedAuthorsArticlesOnTheFocusPage() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        ApiClient.getApiService().concernAuthor(2, 1).toBlocking().single();
        View root = practiceTab();
        UserTaps.tap(UserTaps.seen(root, "关注"));
        UserTaps.seen(root, "烟酰胺怎么用");
        assertNull(UserTaps.shownText(root, "油皮的清洁心得"));
    }

    /** A user who follows nobody gets the recommended authors on the 关注 page instead of articles. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void focusPageRecommendsAuthorsToFollow() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        try {
            MainActivity main = StartApp.launchToMain();
            UserTaps.tap(main.findViewById(R.id.ll_menu_two));
            View root = main.getWindow().getDecorView();
            UserTaps.seen(root, "敏感肌的护肤清单");
            UserTaps.tap(UserTaps.seen(root, "关注"));
            // the pager turns as the screen draws, until the recommended page (its rows name their authors) is gone
            Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
            PracticeTestSupport.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                root.draw(screen);
                return !UserTaps.showsText(root, "敏感肌的护肤清单");
            });
            assertEquals(R.id.tv_kol_name, UserTaps.seen(root, "小花").getId());
            assertEquals(R.id.tv_kol_name, UserTaps.seen(root, "阿青").getId());
        } finally {
            UserUtils.clearUserInfo();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void signedOutFocusPageOffersSignIn() throws Exception {
        UserUtils.clearUserInfo();
        MainActivity main = StartApp.launchToMain();
        UserTaps.tap(main.findViewById(R.id.ll_menu_two));
        View root = main.getWindow().getDecorView();
        UserTaps.tap(UserTaps.seen(root, "关注"));
        UserTaps.tap(UserTaps.seen(root, "登录"));
        assertEquals("cn.zaldemex.p.activity.mine.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
