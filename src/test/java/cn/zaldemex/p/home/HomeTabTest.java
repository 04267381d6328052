package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.home.EssenceCommentActivity;
import cn.zaldemex.p.activity.home.MessageNewActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.home.ProductListNewActivity;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.activity.practice.WelfareActivity;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.view.webview.WebViewActivity;

/**
 * The home tab (first tab of MainActivity), walked top to bottom by taps: the search bar and message
 * button, the banner, the hot-search tags, the icons, the goods modules and their goods, the essence
 * comments, the daily question, the PK block and the 为你推荐 rows each open their screen with the tapped
 * item; a signed-out user is sent to sign in; the skin-test icon needs a skin result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeTabTest {

    private static final String ARTICLE = ArticleDetailNewActivity.class.getName();
    private static final String GOODS = ProductDetailActivity.class.getName();
    private static final String SEARCH = ProductListNewActivity.class.getName();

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

    /** Scrolls the home list down, as a finger does, until the view is shown; fails when it never is. */
    private static View reveal(MainActivity main, Function<View, View> find) {
        View root = main.getWindow().getDecorView();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < 40; i++) {
            View view = find.apply(root);
            if (UserTaps.shown(view)) {
                return view;
            }
            list.scrollBy(0, 150);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        throw new AssertionError("never shown");
    }

    private static View text(MainActivity main, String text) {
        return reveal(main, root -> UserTaps.shownText(root, text));
    }

    private static View id(MainActivity main, int id) {
        return reveal(main, root -> root.findViewById(id));
    }

    private static int visibleWidth(View view) {
        Rect r = new Rect();
        return view.getGlobalVisibleRect(r) ? r.width() : 0;
    }

    /** Taps the control and checks the screen it opened and, when key is given, the extra it carries. */
    private static void opens(MainActivity main, View control, String screen, String key, String value) {
        UserTaps.tap(control);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("went nowhere: " + control, started);
        assertEquals(screen, started.getComponent().getClassName());
        if (key != null) {
            assertEquals(value, started.getStringExtra(key));
        }
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        MainActivity main = openHome();
        opens(main, id(main, R.id.top_title_search), SearchAllActivity.class.getName(), null, null);
        opens(main, id(main, R.id.iv_top_message), MessageNewActivity.class.getName(), null, null);
        // the banner turns its pages by itself: a tap opens the article of the page shown (秋冬保湿专题, 成分小课堂)
        ViewGroup banner = (ViewGroup) id(main, R.id.banner_view);
        View page = banner.getChildAt(0);
        for (int i = 1; i < banner.getChildCount(); i++) {
            if (visibleWidth(banner.getChildAt(i)) > visibleWidth(page)) {
                page = banner.getChildAt(i);
            }
        }
        opens(main, page, ARTICLE, "mid", "秋冬保湿专题".contentEquals(page.getContentDescription()) ? "a201" : "a202");
        for (String tag : new String[]{"玻尿酸", "烟酰胺", "防晒"}) {
            opens(main, text(main, tag), SEARCH, "keyWord", tag);
        }
        opens(main, text(main, "查成分"), ARTICLE, "mid", "a202");
        opens(main, text(main, "产品榜单"), ARTICLE, "mid", "a205");
        opens(main, text(main, "0元试用"), WelfareActivity.class.getName(), null, null);
        opens(main, text(main, "新品速递"), SEARCH, "keyWord", "面霜");
        opens(main, text(main, "水润坊 补水面霜"), GOODS, "mid", "g102");
        opens(main, text(main, "热门精华"), SEARCH, "keyWord", "精华");
        opens(main, text(main, "清研 烟酰胺亮肤精华"), GOODS, "mid", "g103");
        opens(main, text(main, "水润坊 玻尿酸保湿精华"), GOODS, "mid", "g101");
        opens(main, text(main, "平价水乳"), SEARCH, "keyWord", "化妆水");
        opens(main, text(main, "清研 水杨酸净肤水"), GOODS, "mid", "g104");
        opens(main, id(main, R.id.tv_more), EssenceCommentActivity.class.getName(), null, null);
        opens(main, id(main, R.id.iv_daily_question), ARTICLE, "mid", "a201");
        opens(main, id(main, R.id.pk_layout), WebViewActivity.class.getName(), "mUrl",
                System.getProperty("api.base.url") + "h5/pk/1");
        opens(main, text(main, "保湿精华榜单"), ARTICLE, "mid", "a205");
        opens(main, text(main, "我的护肤日记"), ARTICLE, "mid", "a207");
    }

    @Test
    public void signedOutSearchGoesToSignIn() throws Exception {
        MainActivity main = openHome();
        opens(main, id(main, R.id.top_title_search), "cn.zaldemex.p.activity.mine.LoginActivity", null, null);
    }

    @Test
    public void skinTestIconNeedsASkinResult() throws Exception {
        MainActivity main = openHome();
        UserTaps.tap(text(main, "肤质测试"));
        assertEquals("修修酱看不到你的肤质哦，请先完成肤质测试", ShadowToast.getTextOfLatestToast());
    }

    /** The PK block opens the PK page (its address has no query) with a share button that opens the share popup. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pkPageHasItsShareButton() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // the PK block lies below the first screen: the user scrolls down to it once the home has loaded
        HomeTestSupport.waitForFrames(() -> {
            if (UserTaps.shown(main.findViewById(R.id.pk_layout))) {
                return true;
            }
            list.scrollBy(0, 150);
            return false;
        });
        shadowOf(main).getNextStartedActivity();
        UserTaps.tap(main.findViewById(R.id.pk_layout));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        View share = page.findViewById(R.id.iv_right_icon);
        HomeTestSupport.waitForFrames(() -> UserTaps.shown(share));
        UserTaps.tap(share);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(popup.getWindow().getDecorView(), "分享到"));
    }

    /** From the start: the home banner shows the page's picture decoded from the bytes the server serves. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerShowsTheServersPicture() throws Exception {
        MainActivity main = StartApp.launchToMain();
        View banner = main.findViewById(R.id.banner_view);
        int first = BitmapFactory.decodeFile("stubs/server/data/downloads/home_banner_1.png").getPixel(0, 0);
        int second = BitmapFactory.decodeFile("stubs/server/data/downloads/home_banner_2.png").getPixel(0, 0);
        Bitmap drawn = Bitmap.createBitmap(main.getWindow().getDecorView().getWidth(), main.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        HomeTestSupport.waitForFrames(() -> {
            main.getWindow().getDecorView().draw(new Canvas(drawn));
            Rect r = new Rect();
            banner.getGlobalVisibleRect(r);
            int middle = drawn.getPixel(r.centerX(), r.centerY());
            return UserTaps.shown(banner) && (middle == first || middle == second);
        });
    }
}
