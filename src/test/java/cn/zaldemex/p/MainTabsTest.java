package cn.zaldemex.p;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.fragment.home.Home;
import cn.zaldemex.p.fragment.mine.Mine;
import cn.zaldemex.p.fragment.practice.PracticeNew;
import cn.zaldemex.p.fragment.skin.Skin;
import cn.zaldemex.p.network.AppVersionUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app starts from TransitionActivity, reaches MainActivity with its four tabs, and tapping a
 * tab shows that tab's fragment. The discover tab's dot tells of a newer release on the server.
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

    /** The server's newest release (4.1.0) is newer than the app (1.0), whose own version was seen before. */
    @Test
    public void discoverTabDotShowsANewerRelease() {
        SpUtils.putString("app_version_code", AppVersionUtils.getVersion());
        MainActivity main = StartApp.launchToMain();
        View dot = main.findViewById(R.id.iv_red_dot_two);
        for (int i = 0; i < 100 && !UserTaps.shown(dot); i++) {
            StartApp.settle(100);
        }
        assertTrue(UserTaps.shown(dot));
        UserTaps.tap(main.findViewById(R.id.ll_menu_two));
        assertFalse(UserTaps.shown(dot));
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
