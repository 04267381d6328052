/*
 * Checks TopListNewActivity three ways. eachRankingListsItsRows opens the category ranking by
 * extra and walks the other rankings through the title arrow's popup, checking row order after
 * each pick. categoryTabSwitchesTheRanking reaches the screen as a user would: from a product
 * search, then the product's detail, then its rank row, building each next activity from the
 * intent the previous one started. skinRankingShowsItsSkinTabs checks the skin tabs' selected
 * state before and after a tap.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.home.ProductListNewActivity;
import cn.zaldemex.p.activity.home.TopListNewActivity;

/**
 * The category ranking shows its first category's goods, best rated first; each ranking picked from
 * the title arrow's grid (new, brand, skin) lists its own rows.
 */
@RunWith(RobolectricTestRunner.class)
public class TopListTest {

    /**
     * Runs once for the class, so all three tests share one stub server.
     */
    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void eachRankingListsItsRows() throws Exception {
        // The starting ranking is chosen by the "topListId" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopListNewActivity.class).putExtra("topListId", TopListNewActivity.CATEGORY_LIST_ID);
        Activity activity = Robolectric.buildActivity(TopListNewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Both rows must show before above() compares their positions.
        HomeTestSupport.waitFor(() -> HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华")
                && HomeTestSupport.showsText(root, "水润坊 玻尿酸保湿精华"));
        // On the category ranking, the serum rated higher stands above the other.
        assertTrue(HomeTestSupport.above(root, "清研 烟酰胺亮肤精华", "水润坊 玻尿酸保湿精华"));

        HomeTestSupport.pickFromPopup(activity.findViewById(R.id.iv_top_list_title), "新品榜单"); // newest first
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "晨露 保湿化妆水"));
        assertTrue(HomeTestSupport.above(root, "晨露 保湿化妆水", "清研 烟酰胺亮肤精华"));

        HomeTestSupport.pickFromPopup(activity.findViewById(R.id.iv_top_list_title), "品牌榜单"); // hottest brand first
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "清研") && HomeTestSupport.showsText(root, "晨露"));
        assertTrue(HomeTestSupport.above(root, "清研", "晨露"));
        // The brand ranking lists brands, so the product title from the new-goods ranking must be
        // gone.
        assertFalse(HomeTestSupport.showsText(root, "晨露 保湿化妆水"));

        HomeTestSupport.pickFromPopup(activity.findViewById(R.id.iv_top_list_title), "肤质榜单"); // best rated first
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "晨露 保湿化妆水"));
        // Compared with the new-goods ranking, the same two products stand in the opposite order.
        assertTrue(HomeTestSupport.above(root, "清研 烟酰胺亮肤精华", "晨露 保湿化妆水"));
    }

    /** From a product's ranking row: the title and the category tabs show, and a tab shows its category's ranking. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void categoryTabSwitchesTheRanking() throws Exception {
        // The list is filtered so the tapped row is this product, whose ranking the detail's rank
        // row opens.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), ProductListNewActivity.class).putExtra("keyWord", "玻尿酸");
        Activity list = Robolectric.buildActivity(ProductListNewActivity.class, search).setup().get();
        UserTaps.tap(UserTaps.seen(list.getWindow().getDecorView(), "水润坊 玻尿酸保湿精华"));
        // The detail activity is built from the intent the list started, so it gets the same
        // extras a real tap would pass.
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The rank row is tapped only once its text is shown, meaning the product's rank has
        // loaded.
        HomeTestSupport.waitForFrames(() -> UserTaps.shown(detail.findViewById(R.id.tv_rank)));
        UserTaps.tap(detail.findViewById(R.id.ll_rank));
        // Built from the detail's started intent, this screen opens on the product's own ranking
        // rather than a default.
        Activity activity = Robolectric.buildActivity(TopListNewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        UserTaps.seen(root, "水润坊 玻尿酸保湿精华");
        UserTaps.seen(root, "分类榜单");
        // The tab comes up among the category tabs, and tapping it switches the ranking.
        UserTaps.tap(UserTaps.seen(root, "面霜"));
        UserTaps.seen(root, "水润坊 补水面霜");
        // Null from shownText means the first category's product is no longer on screen.
        assertNull(UserTaps.shownText(root, "水润坊 玻尿酸保湿精华"));
    }

    /** The skin ranking shows its skin tabs; a tapped tab is the one marked. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void skinRankingShowsItsSkinTabs() throws Exception {
        // Opens the skin ranking directly by its id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopListNewActivity.class).putExtra("topListId", TopListNewActivity.SKIN_LIST_ID);
        Activity activity = Robolectric.buildActivity(TopListNewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        UserTaps.seen(root, "清研 烟酰胺亮肤精华");
        // The first skin tab starts selected before any tap.
        assertTrue(UserTaps.seen(root, "干性").isSelected());
        UserTaps.tap(UserTaps.seen(root, "油性"));
        // The wait ends only when the tapped tab is marked, since the change may land after the
        // tap returns.
        HomeTestSupport.waitForFrames(() -> UserTaps.shownText(root, "油性").isSelected());
        // Only one tab is marked at a time: selecting the new tab clears the old one.
        assertFalse(UserTaps.shownText(root, "干性").isSelected());
    }
}
