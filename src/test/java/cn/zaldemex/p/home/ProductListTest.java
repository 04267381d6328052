/*
 * Drives the goods-list screens under Robolectric against the server HomeTestSupport starts once
 * for the class, checking which goods each list shows and what its taps open. Each test builds its
 * activity from an Intent, made by hand or taken from the screen that started it, so the list gets
 * the extras a real launch passes. Checks that need loaded rows first wait through
 * HomeTestSupport.waitForFrames, and absence checks come only after such a wait has shown the list
 * filled. Pager pages are reached through pageOf, which finds the current tab's fragment by its
 * tag.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.ProductListActivity;
import cn.zaldemex.p.activity.home.ProductListNewActivity;
import cn.zaldemex.p.activity.home.ProductListSingleActivity;
import cn.zaldemex.p.activity.home.ProductListSingleNewActivity;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.activity.practice.CompositionDetailActivity;

/**
 * Goods lists: by keyword (ProductListActivity), and the goods that hold one ingredient, whole
 * (ProductListSingleActivity) or by category tab (ProductListSingleNewActivity, from an
 * ingredient's page, all of them on its first tab).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class ProductListTest {

    /**
     * Static and run once before any test, so every test in the class uses the same started
     * server.
     */
    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    /** Then the filter icon opens the ingredient filter. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void keywordListsMatchingGoodsAndTheFilterIconOpensTheFilter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("isHomeForm", true).putExtra("keyWord", "保湿");
        Activity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Both goods whose names hold the keyword must show before anything is asserted.
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "水润坊 玻尿酸保湿精华")
                && HomeTestSupport.showsText(root, "晨露 保湿化妆水"));
        // Checked only after the wait above, so its absence means the keyword left it out, not
        // that the list was still empty.
        assertFalse(HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华"));

        UserTaps.tap(activity.findViewById(R.id.iv_product_filter));
        // The application shadow reports the latest PopupWindow shown, or null when none was,
        // hence the null check before isShowing.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no filter shown", filter != null && filter.isShowing());
        UserTaps.seen(filter.getContentView(), "不限");
    }

    @Test
    public void goodsHoldingAnIngredient() throws Exception {
        // title comes from the activity's own TITLE constant; compositionId picks the ingredient
        // whose goods are listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListSingleActivity.class)
                .putExtra("title", ProductListSingleActivity.TITLE).putExtra("compositionId", 5); // 香精
        View root = Robolectric.buildActivity(ProductListSingleActivity.class, intent).setup().get().getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "水润坊 补水面霜")
                && HomeTestSupport.showsText(root, "晨露 植萃洁面乳"));
        // A goods from the keyword test must be missing here, so the list is limited to the
        // ingredient.
        assertFalse(HomeTestSupport.showsText(root, "水润坊 玻尿酸保湿精华"));
    }

    /** An ingredient's page -> 查看更多产品: the first tab is 全部, with the goods of every category. */
    @Test
    public void moreOnAnIngredientListsAllItsGoodsOnTheFirstTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompositionDetailActivity.class).putExtra("id", 1); // 甘油
        Activity ingredient = Robolectric.buildActivity(CompositionDetailActivity.class, intent).setup().get();
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(ingredient.getWindow().getDecorView(), "查看更多产品"));
        UserTaps.tapText(ingredient.getWindow().getDecorView(), "查看更多产品");

        // Takes the Intent the ingredient page started and removes it from the queue; building the
        // list from it tests the extras that page really sends.
        Intent more = shadowOf(ingredient).getNextStartedActivity();
        FragmentActivity activity = Robolectric.buildActivity(ProductListSingleNewActivity.class, more).setup().get();
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(activity.getWindow().getDecorView(), "全部"));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // pageOf is called anew on each check, since the current fragment or its view may not
        // exist yet; goods of two categories on one page show the first tab is unfiltered.
        HomeTestSupport.waitForFrames(() -> pageOf(activity, pager) != null
                && UserTaps.showsText(pageOf(activity, pager), "水润坊 补水面霜")
                && UserTaps.showsText(pageOf(activity, pager), "清研 烟酰胺亮肤精华"));
    }

    @Test
    public void categoryTabNarrowsIngredientGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListSingleNewActivity.class)
                .putExtra("compositionId", 1).putExtra("tagId", "4"); // 甘油, 面霜
        FragmentActivity activity = Robolectric.buildActivity(ProductListSingleNewActivity.class, intent).setup().get();
        // The pager is read only once it has an adapter, as pageOf finds nothing before its
        // fragments are added.
        HomeTestSupport.waitForFrames(() -> activity.findViewById(R.id.view_pager) instanceof ViewPager
                && ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter() != null);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        HomeTestSupport.waitForFrames(() -> pageOf(activity, pager) != null
                && HomeTestSupport.showsText(pageOf(activity, pager), "水润坊 补水面霜"));
        // A goods of the same ingredient in another category must be absent from the 面霜 tab.
        assertFalse(HomeTestSupport.showsText(pageOf(activity, pager), "清研 烟酰胺亮肤精华"));
    }

    @Test
    public void scrollingToTheEndAsksTheNextPageAndKeepsTheRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListSingleNewActivity.class)
                .putExtra("compositionId", 1).putExtra("tagId", "4");
        FragmentActivity activity = Robolectric.buildActivity(ProductListSingleNewActivity.class, intent).setup().get();
        HomeTestSupport.waitForFrames(() -> activity.findViewById(R.id.view_pager) instanceof ViewPager
                && pageOf(activity, (ViewPager) activity.findViewById(R.id.view_pager)) != null
                && HomeTestSupport.showsText(pageOf(activity, (ViewPager) activity.findViewById(R.id.view_pager)), "水润坊 补水面霜"));
        View page = pageOf(activity, (ViewPager) activity.findViewById(R.id.view_pager));
        RecyclerView list = page.findViewById(R.id.x_recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Calls the RecyclerView's own onScrollStateChanged hook with IDLE, the state a finished
        // scroll ends in, so a subclass that loads more when scrolling stops runs with no touch;
        // registered OnScrollListeners are not called this way.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // page 2 is empty: paging ends and page 1's rows stay
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(page, "没有更多了"));
        assertTrue(HomeTestSupport.showsText(page, "水润坊 补水面霜"));
    }

    /** A search typed on the search page that no goods match tells the user so. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void searchWithNoGoodsSaysSo() throws Exception {
        SearchAllActivity search = SearchAllTest.open(true);
        EditText field = search.findViewById(R.id.et_search);
        field.setText("口红");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = shadowOf(search).getNextStartedActivity();
        // A typed search opens ProductListNewActivity, not the ProductListActivity of the keyword
        // test.
        assertEquals(ProductListNewActivity.class.getName(), started.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ProductListNewActivity.class, started).setup().get();
        View root = list.getWindow().getDecorView();
        UserTaps.seen(root, "没有找到相关产品");
        // its link offers to supply the goods
        UserTaps.tap(UserTaps.seen(root, "补充产品"));
        // The supply link starts ComplementActivity, the screen an unknown barcode also leads to.
        assertEquals(cn.zaldemex.p.activity.home.ComplementActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The view of the pager's current page. */
    private static View pageOf(FragmentActivity activity, ViewPager pager) {
        // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives each page
        // fragment it adds; for the first tab of a pager that is android:switcher:<id>:0.
        android.support.v4.app.Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        // Null both before a fragment has the tag and before its view is created, so callers test
        // for null while waiting.
        return page == null ? null : page.getView();
    }

    /** A found goods' row draws the goods' picture from the bytes the server serves for it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void foundGoodsRowDrawsItsPicture() throws Exception {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), ProductListNewActivity.class).putExtra("keyWord", "玻尿酸");
        Activity list = Robolectric.buildActivity(ProductListNewActivity.class, search).setup().get();
        View row = UserTaps.seen(list.getWindow().getDecorView(), "水润坊 玻尿酸保湿精华");
        // seen returns the title text, so this climbs to the first ancestor whose subtree holds
        // the picture, the row the title sits in.
        while (row.findViewById(R.id.iv_goods) == null) {
            row = (View) row.getParent();
        }
        View picture = row.findViewById(R.id.iv_goods);
        // The top-left pixel of the image file the stub server serves for this goods is the colour
        // the drawn picture must show.
        int served = android.graphics.BitmapFactory.decodeFile("stubs/server/data/downloads/goods-101.png").getPixel(0, 0);
        // getPixel throws outside the bitmap, so the picture's centre must lie within these 400 by
        // 400 px.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888);
        HomeTestSupport.waitForFrames(() -> {
            // Cleared to transparent on each attempt, so colour left by an earlier draw cannot
            // pass the check.
            drawn.eraseColor(0);
            picture.draw(new android.graphics.Canvas(drawn));
            // Passes only once the view is shown and its centre pixel equals the served colour.
            return UserTaps.shown(picture) && drawn.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) == served;
        });
    }
}
