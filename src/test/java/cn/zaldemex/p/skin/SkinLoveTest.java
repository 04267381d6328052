/*
 * Drives the same-skin favourites screens from the skin tab and from the care plan. Each test
 * first chooses the same skin, so the stub server answers with that skin's categories, goods and
 * box. Each next screen is built from the intent the previous one started, so every step checks
 * the navigation and feeds the next. Category pages load after a delay, so the tests idle the main
 * looper past it before looking for goods. Buying records an order on the server and opens the pay
 * page.
 */
package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.skin.SkinLoveActivity;
import cn.zaldemex.p.activity.skin.SkinLoveProjectActivity;
import cn.zaldemex.p.view.webview.YouZanWebViewActivity;
import stubserver.StubServer;

/**
 * Same-skin favourites: the goods of each category for the user's skin (from the skin tab, where a row
 * opens the product, and from the care plan), and the box of the skin that the plan offers first, which can be bought.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinLoveTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void skinTabMoreShowsTheChosenCategory() throws Exception {
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        MainActivity main = SkinTestSupport.skinTab();
        TabLayout categories = main.findViewById(R.id.tab_skin_goods);
        // Four category tabs come from the server, and selecting index 2 makes the more button
        // pass that index on.
        SkinTestSupport.waitFor(() -> categories.getTabCount() == 4);
        categories.getTabAt(2).select();
        main.findViewById(R.id.skin_goods_more).performClick();

        Intent next = SkinTestSupport.started(main, SkinLoveActivity.class);
        SkinLoveActivity love = Robolectric.buildActivity(SkinLoveActivity.class, next).setup().get();
        ViewPager pager = love.findViewById(R.id.view_pager);
        SkinTestSupport.waitFor(() -> pager.getAdapter() != null);
        // The favourites pager must open at the category picked on the tab, index 2, whose title
        // is checked next.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("化妆水", pager.getAdapter().getPageTitle(2).toString());
        // The page fragments load their goods after a delay, so the clock runs 500 ms before the
        // page's list is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The tag follows the android:switcher:<pager id>:<position> form that
        // FragmentPagerAdapter gives its pages. That form is how page 2's fragment and its list
        // are found.
        RecyclerView goods = love.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2").getView().findViewById(R.id.recycler_view);
        SkinTestSupport.waitFor(() -> SkinTestSupport.listShows(goods, "水杨酸净肤水"));
    }

    @Test
    public void skinTabGoodsRowOpensTheProduct() throws Exception {
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        MainActivity main = SkinTestSupport.skinTab();
        View goods = main.findViewById(R.id.rv_skin_goods);
        ViewPager tabs = main.findViewById(R.id.view_pager);
        // Each round carries the pager's scroll on, runs the clock 100 ms and scrolls the goods to
        // the top. It repeats until the product row's text is shown.
        SkinTestSupport.waitFor(() -> {
            tabs.computeScroll(); // as a drawn frame carries the tab switch's scroll on (the host draws none)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            scrollTo(goods); // the user scrolls the tab down to the goods
            return UserTaps.showsText(goods, "水润坊 玻尿酸保湿精华");
        });
        UserTaps.tapText(goods, "水润坊 玻尿酸保湿精华");
        // The tapped row passes its goods id as the mid extra, and g101 is the id the server gives
        // this product.
        assertEquals("g101", SkinTestSupport.started(main, ProductDetailActivity.class).getStringExtra("mid"));
    }

    @Test
    public void planCategoryListsItsGoodsAndMoreOpensFavourites() throws Exception {
        SkinLoveProjectActivity plan = openPlan();
        ViewPager pager = plan.findViewById(R.id.view_pager);
        // Page 1 is shown so that its goods load once the delay has passed.
        pager.setCurrentItem(1);
        showsAfterDelay(plan, "玻尿酸保湿精华");

        plan.findViewById(R.id.view_more).performClick();
        Intent next = SkinTestSupport.started(plan, SkinLoveActivity.class);
        // The plan is on page 1, yet the favourites screen it starts is asked to open position 0.
        assertEquals(0, next.getIntExtra("position", -1));
    }

    @Test
    public void planBoxIsShownAndBought() throws Exception {
        SkinLoveProjectActivity plan = openPlan();
        SkinTestSupport.waitFor(() -> SkinTestSupport.showsText(plan, "干敏肌修护盒"));
        // The count is read before buying so the new order is the row at the old size.
        int orders = StubServer.table("orders").size();

        plan.findViewById(R.id.direct_buy_button).performClick();
        SkinTestSupport.waitFor(() -> StubServer.table("orders").size() == orders + 1);
        JsonObject order = StubServer.table("orders").get(orders);
        assertEquals(501, order.get("projectId").getAsInt());
        // The order must also carry user 1, the user the skin was chosen for.
        assertEquals(1, order.get("userId").getAsInt());
        SkinTestSupport.started(plan, YouZanWebViewActivity.class);
    }

    /** Scrolls the page that holds the view until the view's top is at the page's top. */
    private static void scrollTo(View view) {
        // The view must sit inside a ScrollView, because the loop casts each parent to View until
        // it reaches one.
        View page = view;
        while (!(page instanceof ScrollView)) {
            page = (View) page.getParent();
        }
        int[] at = new int[2];
        int[] top = new int[2];
        // Both positions are in window coordinates, so their y difference is how far the view sits
        // below the page's top. A view at 900 on a page at 100 scrolls by 800.
        view.getLocationInWindow(at);
        page.getLocationInWindow(top);
        // ScrollView clamps its scroll to the content, so a view near the end can stop short of
        // the top.
        page.scrollBy(0, at[1] - top[1]);
        // Idling runs the work queued by the scroll before the caller checks what is shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The care plan of the chosen skin, as the first report's "same skin favourites" entry opens it. */
    private static SkinLoveProjectActivity openPlan() throws Exception {
        // The same four choices as the other skin tests, so the plan is that skin's.
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinLoveProjectActivity.class);
        SkinLoveProjectActivity plan = Robolectric.buildActivity(SkinLoveProjectActivity.class, intent).setup().get();
        ViewPager pager = plan.findViewById(R.id.view_pager);
        // A set adapter is taken as the sign that the plan's data has arrived.
        SkinTestSupport.waitFor(() -> pager.getAdapter() != null);
        return plan;
    }

    /** The category pages load 400 ms after they are shown. */
    private static void showsAfterDelay(android.app.Activity activity, String text) throws Exception {
        // 500 ms runs past the 400 ms load delay, and the wait then covers the server's answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SkinTestSupport.waitFor(() -> SkinTestSupport.showsText(activity, text));
        assertTrue(SkinTestSupport.showsText(activity, text));
    }
}
