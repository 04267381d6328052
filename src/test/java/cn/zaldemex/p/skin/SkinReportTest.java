package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.mine.LoginActivity;
import cn.zaldemex.p.activity.skin.MySkinReportActivity;
import cn.zaldemex.p.activity.skin.MySkinReportNewActivity;
import cn.zaldemex.p.activity.skin.ScroeDetailActivity;
import cn.zaldemex.p.activity.skin.SelectSkinActivity;
import cn.zaldemex.p.activity.skin.SkinDirectChoiceActivity;
import cn.zaldemex.p.activity.skin.SkinGuideActivity;
import cn.zaldemex.p.activity.skin.SkinIndexActivity;
import cn.zaldemex.p.activity.skin.SkinLoveProjectActivity;
import cn.zaldemex.p.activity.skin.SkinManagerTestActivity;
import cn.zaldemex.p.activity.skin.SkinTestResultActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * The skin result screens: choosing the skin directly (offered by the skin tab while the test is partly
 * done), the report and its guide opened from the skin tab, the score rules, the first report's "same
 * skin favourites", and the older report, guide and index screens, all read from what the server
 * answered for the chosen skin; a tested user who signs in on a fresh install sees the result on the skin tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinReportTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void directChoiceStoresTheSkin() throws Exception {
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        assertEquals("DSPT", SkinTestSupport.serverUser().get("result").getAsString());
        assertEquals("DSPT", SkinCacheUtils.getSkinManagerInterResult().getSkin());
    }

    @Test
    public void reportOpensFromTheSkinTab() throws Exception {
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        MainActivity main = SkinTestSupport.skinTab();
        main.findViewById(R.id.skin_report_entry).performClick();
        Intent next = SkinTestSupport.started(main, MySkinReportNewActivity.class);

        MySkinReportNewActivity report = Robolectric.buildActivity(MySkinReportNewActivity.class, next).setup().get();
        SkinTestSupport.waitFor(() -> SkinTestSupport.showsText(report, "你的肤质：DSPT"));
        RecyclerView blocks = report.findViewById(R.id.rv_skin_block);
        assertEquals(4, blocks.getAdapter().getItemCount());
        assertTrue(SkinTestSupport.showsText(report, "选用成分简单、温和无香精的产品。"));
    }

    @Test
    public void scoreRulesOpenFromTheSkinTab() throws Exception {
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        MainActivity main = SkinTestSupport.skinTab();
        main.findViewById(R.id.iv_skin_help).performClick();
        Intent next = SkinTestSupport.started(main, ScroeDetailActivity.class);

        ScroeDetailActivity rules = Robolectric.buildActivity(ScroeDetailActivity.class, next).setup().get();
        String first = ((TextView) rules.findViewById(R.id.tv_rule_first)).getText().toString();
        assertTrue(first, first.length() > 0 && !first.equals(((TextView) rules.findViewById(R.id.tv_rule_second)).getText().toString()));
    }

    @Test
    public void firstReportOpensSameSkinFavourites() throws Exception {
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySkinReportNewActivity.class).putExtra("isFirst", true);
        MySkinReportNewActivity report = Robolectric.buildActivity(MySkinReportNewActivity.class, intent).setup().get();
        SkinTestSupport.waitFor(() -> SkinTestSupport.showsText(report, "获取专属护肤方案"));

        report.findViewById(R.id.ll_skin_love_project).performClick();
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(SkinLoveProjectActivity.class.getName(), next.getComponent().getClassName());
        SkinLoveProjectActivity love = Robolectric.buildActivity(SkinLoveProjectActivity.class, next).setup().get();
        ViewPager pager = love.findViewById(R.id.view_pager);
        SkinTestSupport.waitFor(() -> pager.getAdapter() != null);
        // the box of the skin first, then one tab a goods category
        assertEquals("专属盒子", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(5, pager.getAdapter().getCount());
        // "done" closes the plan and the report under it
        love.findViewById(R.id.done_button).performClick();
        assertTrue(love.isFinishing() && report.isFinishing());
    }

    @Test
    public void olderReportGuideAndIndexShowTheCachedResult() throws Exception {
        SkinTestSupport.chooseSkin(1, 0, 0, 1);
        MySkinReportActivity report = Robolectric.buildActivity(MySkinReportActivity.class).setup().get();
        assertEquals(4, ((RecyclerView) report.findViewById(R.id.rv_blocks)).getAdapter().getItemCount());
        assertTrue(SkinTestSupport.showsText(report, "注意控油清洁"));

        SkinIndexActivity index = Robolectric.buildActivity(SkinIndexActivity.class).setup().get();
        assertTrue(SkinTestSupport.showsText(index, "你的肤质：ORNW"));
    }

    /** Opens the main screen's skin tab with a tap. */
    private static MainActivity tapSkinTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserTaps.tap(main.findViewById(R.id.ll_menu_three));
        return main;
    }

    /**
     * Waits, as the clock runs and the screen draws its frames (the main pager turns to the tab as it
     * draws), until the view shows once the user scrolls the tab to it.
     */
    private static void scrollTo(View view) throws Exception {
        View root = view.getRootView();
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        SkinTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(screen);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            return UserTaps.shown(view);
        });
    }

    /** 阿青 (untested) tests one block, the skin tab offers direct choice and the next test; choosing the rest completes the test, and 我的 shows the server's score and the skin type names. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void partlyTestedSkinTabOffersDirectChoiceAndTheNextTest() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().first().getResult());
        // a first visit offers the test; choosing the skin directly is a retest, offered once a block is tested
        MainActivity first = tapSkinTab();
        scrollTo(first.findViewById(R.id.ll_start_skin_test));
        assertFalse(UserTaps.shown(first.findViewById(R.id.direct_choice_entry)));

        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SelectSkinActivity.class).putExtra("blockId", 3);
        SelectSkinActivity select = Robolectric.buildActivity(SelectSkinActivity.class, pick).setup().get();
        RecyclerView types = select.findViewById(R.id.skin_recycler);
        SkinTestSupport.waitFor(() -> types.getAdapter().getItemCount() == 2);
        SkinTestSupport.clickRow(types, 0);
        SkinTestSupport.waitFor(select::isFinishing);
        // the result screen refreshes the skin tab; 继续其他测试 goes back to it
        SkinTestResultActivity result = Robolectric.buildActivity(SkinTestResultActivity.class, SkinTestSupport.started(select, SkinTestResultActivity.class)).setup().get();
        UserTaps.tapText(result.getWindow().getDecorView(), "继续其他测试");

        MainActivity main = first;
        View directChoice = main.findViewById(R.id.direct_choice_entry);
        scrollTo(directChoice);
        UserTaps.tap(directChoice);
        Intent choose = SkinTestSupport.started(main, SkinDirectChoiceActivity.class);
        View nextTest = main.findViewById(R.id.continue_test_entry);
        scrollTo(nextTest);
        UserTaps.tap(nextTest);
        assertEquals(1, SkinTestSupport.started(main, SkinManagerTestActivity.class).getIntExtra("blockId", 0));

        // choosing the other three blocks completes the test: 我的 shows the server's score and the type names
        SkinDirectChoiceActivity choice = Robolectric.buildActivity(SkinDirectChoiceActivity.class, choose).setup().get();
        View choices = choice.getWindow().getDecorView();
        for (String type : new String[]{"干性", "色素性", "紧致性"}) {
            SkinTestSupport.waitFor(() -> UserTaps.showsText(choices, type));
            UserTaps.tapText(choices, type);
            SkinTestSupport.waitFor(() -> SkinCacheUtils.getSkinManagerInterResult().getSkinResMsg().contains(type));
        }
        assertEquals("DRPT", SkinTestSupport.user(2).get("result").getAsString());
        String score = "修行值  " + SkinTestSupport.user(2).get("score").getAsInt();
        View screen = main.getWindow().getDecorView();
        ViewPager tabs = main.findViewById(R.id.view_pager);
        UserTaps.tap(main.findViewById(R.id.ll_menu_four));
        SkinTestSupport.waitFor(() -> {
            tabs.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return UserTaps.showsText(screen, score);
        });
        assertTrue(UserTaps.showsText(screen, "干性 | 耐受性 | 色素性 | 紧致性"));
        assertFalse(UserTaps.showsText(screen, "测一测我的肤质 >"));
    }

    /** A fresh install: the 肤质 tab shows the test; after signing in, the tested user 小花 sees her result, and a later visit earns her no points. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, texts measured as drawn: the result shows under the tiles
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signingInShowsTheTestedSkin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserTaps.tap(main.findViewById(R.id.ll_menu_three));
        ViewPager tabs = main.findViewById(R.id.view_pager);
        View screen = main.getWindow().getDecorView();
        SkinTestSupport.waitFor(() -> {
            tabs.computeScroll(); // as a drawn frame carries the tab switch's scroll on (the host draws none)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return UserTaps.shown(main.findViewById(R.id.skin_untested_layout));
        });

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_psw)).setText("secret123");
        UserTaps.tap(login.findViewById(R.id.login_layout));
        SkinTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return UserTaps.showsText(screen, "你的肤质：DSPT");
        });
        assertFalse(UserTaps.shown(main.findViewById(R.id.skin_untested_layout)));

        // visiting the skin tab again earns no points: the my tab keeps the server's score
        String score = "修行值  " + SkinTestSupport.serverUser().get("score").getAsInt();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View againScreen = again.getWindow().getDecorView();
        ViewPager againTabs = again.findViewById(R.id.view_pager);
        UserTaps.tap(again.findViewById(R.id.ll_menu_three));
        SkinTestSupport.waitFor(() -> {
            againTabs.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return UserTaps.showsText(againScreen, "你的肤质：DSPT");
        });
        UserTaps.tap(again.findViewById(R.id.ll_menu_four));
        SkinTestSupport.waitFor(() -> {
            againTabs.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return UserTaps.showsText(againScreen, score);
        });
    }

    /** The skin tab's two tips: a finger sliding the shown tip aside brings the other in beside it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void skinTabSlidesItsNextTipIn() throws Exception {
        MainActivity main = tapSkinTab();
        View banner = main.findViewById(R.id.vp_skin_banner);
        scrollTo(banner);
        View screen = main.getWindow().getDecorView();
        UserTaps.seen(screen, "完成四项肤质测试，找到适合你的护肤品");
        // the finger goes down on the tip and slides it half its width to the left, still held
        Rect place = UserTaps.place(banner);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            MotionEvent touch = MotionEvent.obtain(down, down + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    place.right - 10 - place.width() / 2f * i / 10, place.centerY(), 0);
            screen.dispatchTouchEvent(touch);
            touch.recycle();
        }
        assertTrue("both tips half shown", UserTaps.showsText(screen, "完成四项肤质测试，找到适合你的护肤品")
                && UserTaps.showsText(screen, "肤质会随季节变化，建议每季度重测一次"));
    }

    @Test
    public void guideListsTheSkinGoods() throws Exception {
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        SkinTestSupport.skinTab();
        SkinGuideActivity guide = Robolectric.buildActivity(SkinGuideActivity.class).setup().get();
        ListView list = guide.findViewById(R.id.list_view);
        // header + the four goods categories + footer
        assertEquals(6, list.getAdapter().getCount());
    }
}
