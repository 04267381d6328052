/*
 * Tests the two brand choosers. The search screen's brand filter opens the "more brands" list, and
 * a confirmed pick narrows the results. The same list's letter tab groups brands by initial and
 * hands its choice back. A separate picker of brand groups also hands back what was picked. Opened
 * activities are rebuilt from the intent the shadow recorded, and results come back through RxBus
 * subscriptions that are made before the confirm tap.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.ProductBandListActivity;
import cn.zaldemex.p.activity.home.ProductListBrandListActivity;
import cn.zaldemex.p.activity.home.ProductListNewActivity;
import cn.zaldemex.p.bean.ProductBandNameListBean;
import cn.zaldemex.p.bean.ProductBrandTypeBean;
import cn.zaldemex.p.bean.newbean.SearchBrandMoreBean;
import cn.zaldemex.p.http.rx.RxBus;

/**
 * The brand choosers: "more brands" of the search screen's brand filter (the two-tab brand list
 * ProductListBrandListActivity, opened by BrandPopup's 更多品牌 with the brands and the current choice)
 * and the picker over the bundled brand groups (ProductBandListActivity, which nothing in this version
 * opens): tapping brands and confirming hands the choice back.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductBrandMoreTest {

    /**
     * Runs once before any test in the class, so every test shares what
     * HomeTestSupport.startServer sets up.
     */
    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    /**
     * Builds one brand row from its id, display name and index letter, the three fields the letter
     * tab groups by.
     */
    private static ProductBrandTypeBean brand(String id, String name, String letter) {
        ProductBrandTypeBean b = new ProductBrandTypeBean();
        b.setBrandId(id);
        b.setBrandName(name);
        b.setLetter(letter);
        return b;
    }

    /** The brands as the server's search answer gives them: each with its initial. */
    private static SearchBrandMoreBean brands() {
        // Two brands with different initials, so the letter tab must place C (晨露) above Q (清研)
        // even though 清研 is listed first.
        SearchBrandMoreBean bean = new SearchBrandMoreBean();
        List<ProductBrandTypeBean> brands = new ArrayList<>();
        brands.add(brand("2", "清研", "Q"));
        brands.add(brand("3", "晨露", "C"));
        bean.setTypeBeanList(brands);
        HashMap<String, Integer> chosen = new HashMap<>();
        // Brand "3" (晨露) starts out as the current choice; the letter test then picks brand "2"
        // and checks that "2" is in the map handed back.
        chosen.put("3", 1);
        bean.setHashMap(chosen);
        return bean;
    }

    /** Search results -> the brand filter -> 更多品牌: the brand picked there narrows the results. */
    @Test
    public void moreBrandsPickNarrowsTheSearchResults() throws Exception {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), ProductListNewActivity.class).putExtra("keyWord", "精华");
        Activity results = Robolectric.buildActivity(ProductListNewActivity.class, search).setup().get();
        View list = results.getWindow().getDecorView();
        // Waits until both products are listed, so a later disappearance can only come from the
        // filter and not from a slow first load.
        HomeTestSupport.waitFor(() -> UserTaps.showsText(list, "水润坊 玻尿酸保湿精华") && UserTaps.showsText(list, "清研 烟酰胺亮肤精华"));
        UserTaps.tap(results.findViewById(R.id.rl_band));
        // The brand filter opens as a popup window, so its content is read from the latest popup
        // the application shadow recorded rather than from the activity's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(popup, "更多品牌"));
        UserTaps.tapText(popup, "更多品牌");

        // Robolectric only records the start request, so the brand list is built by hand from the
        // recorded intent, with the brands and choice that the popup put into it.
        Intent more = shadowOf(results).getNextStartedActivity();
        assertEquals(ProductListBrandListActivity.class.getName(), more.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(ProductListBrandListActivity.class, more).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Page 0's fragment and view exist only after the pager has laid it out, so pageView may
        // return null until then; the check also waits for the brand text.
        HomeTestSupport.waitForFrames(() -> pageView(activity, pager, 0) != null
                && UserTaps.showsText(pageView(activity, pager, 0), "清研 PureLab"));
        UserTaps.tapText(pageView(activity, pager, 0), "清研 PureLab");
        UserTaps.tap(activity.findViewById(R.id.confirm_button));
        // Confirming must close the list; the narrowed results are then checked on the still-open
        // search screen.
        assertTrue(activity.isFinishing());
        // 水润坊's product has to drop out while 清研's stays, which shows that the picked brand, and
        // not an empty filter, reached the search.
        HomeTestSupport.waitFor(() -> !UserTaps.showsText(list, "水润坊 玻尿酸保湿精华"));
        assertTrue(UserTaps.showsText(list, "清研 烟酰胺亮肤精华"));
    }

    /** The letter tab files each brand under its initial (晨露 under C, 清研 under Q); its choice is handed back too. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp")
    public void letterTabGroupsBrandsByInitialAndItsChoiceIsHandedBack() throws Exception {
        // Starts the list directly with the prepared bean under "SearchBrandMoreBean", skipping
        // the search screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListBrandListActivity.class)
                .putExtra("SearchBrandMoreBean", brands());
        FragmentActivity activity = Robolectric.buildActivity(ProductListBrandListActivity.class, intent).setup().get();
        List<SearchBrandMoreBean> handed = new ArrayList<>();
        // Subscribes to events of tag 51 that carry a SearchBrandMoreBean before anything is
        // tapped, so the event sent on confirm is caught in handed.
        RxBus.getInstance().toObservable(51, SearchBrandMoreBean.class).subscribe(handed::add);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Switches to the second tab so the pager creates the fragment at position 1.
        pager.setCurrentItem(1);
        HomeTestSupport.waitForFrames(() -> pageView(activity, pager, 1) != null
                && HomeTestSupport.showsText(pageView(activity, pager, 1), "清研"));
        View page = pageView(activity, pager, 1);
        // Each array receives the x and y from getLocationOnScreen; only index 1, the y, is
        // compared below.
        int[] c = new int[2], chen = new int[2], q = new int[2], qing = new int[2];
        HomeTestSupport.findText(page, "C").getLocationOnScreen(c);
        HomeTestSupport.findText(page, "晨露").getLocationOnScreen(chen);
        HomeTestSupport.findText(page, "Q").getLocationOnScreen(q);
        HomeTestSupport.findText(page, "清研").getLocationOnScreen(qing);
        // Top-to-bottom order must be header C, 晨露, header Q, 清研, which means each brand sits
        // under its own initial.
        assertTrue(c[1] < chen[1] && chen[1] < q[1] && q[1] < qing[1]);

        HomeTestSupport.tap(HomeTestSupport.findText(page, "清研"));
        UserTaps.tap(UserTaps.seen(activity.getWindow().getDecorView(), "确定"));
        // Confirming sends the event asynchronously, so the test waits until the subscriber has
        // received something before reading it.
        HomeTestSupport.waitForFrames(() -> !handed.isEmpty());
        assertTrue(handed.get(0).getHashMap().containsKey("2"));
    }

    /** The brand picker over the bundled brand groups (ProductBandListActivity, which nothing opens). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp") // two lists share the screen
    public void pickedBrandIsHandedBack() throws Exception {
        // The picker is built with no intent extras, because its brand groups come bundled and not
        // from a caller.
        Activity activity = Robolectric.buildActivity(ProductBandListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        List<ProductBandNameListBean> handed = new ArrayList<>();
        // Listens for tag 36 events of type ProductBandNameListBean ahead of the confirm tap.
        RxBus.getInstance().toObservable(36, ProductBandNameListBean.class).subscribe(handed::add);
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "清研"));
        View row = HomeTestSupport.findText(root, "清研");
        // The brand's text view may not take clicks itself, so the loop climbs to the nearest
        // ancestor that has a click listener, which should be the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        HomeTestSupport.pause();
        UserTaps.tap(UserTaps.seen(activity.getWindow().getDecorView(), "确定"));
        HomeTestSupport.waitForFrames(() -> !handed.isEmpty());
        // Exactly one brand must be handed back, and it must be the tapped 清研.
        assertEquals(1, handed.get(0).getList().size());
        assertEquals("清研", handed.get(0).getList().get(0).getDisplay_name());
    }

    /**
     * FragmentPagerAdapter tags each page's fragment "android:switcher:<pager id>:<position>", so
     * the fragment is looked up by that tag. The result is null if the fragment has not been added
     * yet or has no view.
     */
    private static View pageView(FragmentActivity activity, ViewPager pager, int position) {
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return page == null ? null : page.getView();
    }
}
