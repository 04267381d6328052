package cn.zaldemex.p;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.zaldemex.p.activity.CanLogoActivity;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.TransitionActivity;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.fragment.home.Home;
import cn.zaldemex.p.fragment.mine.Mine;
import cn.zaldemex.p.fragment.practice.PracticeNew;
import cn.zaldemex.p.fragment.skin.Skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts from TransitionActivity, reaches MainActivity with its four tabs, and tapping a
 * tab shows that tab's fragment. From the start the open-screen ad (CanLogoActivity) shows: a tap on
 * it opens MainActivity and the ad's article, skip and the end of the countdown open MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void startReachesMainAndEachTabShowsItsFragment() {
        MainActivity main = StartApp.launchToMain();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertShown(main, pager, 0, Home.class);

        int[] tabs = {R.id.ll_menu_two, R.id.ll_menu_three, R.id.ll_menu_four, R.id.ll_menu_one};
        int[] pages = {1, 2, 3, 0};
        Class<?>[] fragments = {PracticeNew.class, Skin.class, Mine.class, Home.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            StartApp.settle(300);
            assertShown(main, pager, pages[i], fragments[i]);
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void startShowsTheAdThatHandsOn() {
        ActivityController<TransitionActivity> start = Robolectric.buildActivity(TransitionActivity.class).setup();
        Intent ad = null;
        for (int i = 0; i < 100 && (ad == null || !ad.getComponent().getClassName().equals(CanLogoActivity.class.getName())); i++) {
            StartApp.settle(100);
            ad = next();
        }
        assertEquals(CanLogoActivity.class.getName(), ad.getComponent().getClassName());
        start.destroy();

        CanLogoActivity page = Robolectric.buildActivity(CanLogoActivity.class, ad).setup().get();
        assertTrue(UserTaps.showsText(page.getWindow().getDecorView(), "广告"));
        UserTaps.tap(page.findViewById(R.id.iv_ad));
        // the last started comes first: the ad's article over MainActivity
        Intent article = next();
        assertEquals(ArticleDetailNewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a201", article.getStringExtra("mid"));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        page = Robolectric.buildActivity(CanLogoActivity.class, ad).setup().get();
        UserTaps.tap(page.findViewById(R.id.tv_skip));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        page = Robolectric.buildActivity(CanLogoActivity.class, ad).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertShown(MainActivity main, ViewPager pager, int page, Class<?> type) {
        assertEquals(page, pager.getCurrentItem());
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) shown = f;
        }
        assertTrue(type.getSimpleName() + " added", shown != null && shown.isAdded());
        assertTrue(type.getSimpleName() + " visible", shown.getUserVisibleHint() && shown.getView() != null && shown.getView().isShown());
    }
}
