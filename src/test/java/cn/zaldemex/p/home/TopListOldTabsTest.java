/*
 * Launches TopListActivity on its TAB_NEW tab and switches tabs with pickFromPopup on the title
 * view. After each switch it waits for the tab's rows, then checks their vertical order with
 * above(). It also checks which rows must be gone, so stale rows from the previous tab fail the
 * test.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import cn.zaldemex.p.activity.home.TopListActivity;

/**
 * The older ranking screen, launched on its new-goods tab before the rankings' configuration has
 * arrived (as its launch starts it): each tab picked from the title's grid lists its own ranking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TopListOldTabsTest {

    /**
     * Runs once for the class, so the rankings come from the shared stub server.
     */
    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void eachTabListsItsRanking() throws Exception {
        // The tab to open is chosen by the "topListId" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopListActivity.class).putExtra("topListId", TopListActivity.TAB_NEW);
        TopListActivity activity = Robolectric.buildActivity(TopListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // newest first
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "晨露 保湿化妆水")
                && HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华"));
        // The order is asserted only after both rows have shown, so both positions are laid out.
        assertTrue(HomeTestSupport.above(root, "晨露 保湿化妆水", "清研 烟酰胺亮肤精华"));

        HomeTestSupport.pickFromPopup(activity.findViewById(R.id.top_list_title), "品牌榜单");
        // The brand ranking lists brand names on their own rows.
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "清研") && HomeTestSupport.showsText(root, "晨露"));
        assertTrue(HomeTestSupport.above(root, "清研", "晨露"));
        // A product title from the earlier tab must be gone, showing that the brand tab replaced
        // the rows rather than adding to them.
        assertFalse(HomeTestSupport.showsText(root, "晨露 保湿化妆水"));

        // best rated first
        HomeTestSupport.pickFromPopup(activity.findViewById(R.id.top_list_title), "肤质榜单");
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华")
                && HomeTestSupport.showsText(root, "晨露 保湿化妆水"));
        // The same two products as on the new-goods tab now stand in the opposite order.
        assertTrue(HomeTestSupport.above(root, "清研 烟酰胺亮肤精华", "晨露 保湿化妆水"));

        // the first category, serums
        HomeTestSupport.pickFromPopup(activity.findViewById(R.id.top_list_title), "分类榜单");
        // The toner leaving while the serum shows marks the switch to the category ranking.
        HomeTestSupport.waitForFrames(() -> !HomeTestSupport.showsText(root, "晨露 保湿化妆水")
                && HomeTestSupport.showsText(root, "水润坊 玻尿酸保湿精华"));
    }
}
