package cn.zaldemex.p.home;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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
 * The older ranking screen (nothing starts it; the test builds the intent its launch builds): a
 * category picked from the type menu lists that category's ranking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TopListOldScreenTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void categoryPickedFromTheMenuListsItsRanking() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopListActivity.class).putExtra("topListId", TopListActivity.TAB_CATEGORY);
        TopListActivity activity = Robolectric.buildActivity(TopListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // the first load asks for the default type before the categories have arrived
        HomeTestSupport.waitFor(() -> activity.findViewById(R.id.empty_layout).isShown()
                || HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华"));

        activity.findViewById(R.id.top_list_menu).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(menu, "面霜"));
        HomeTestSupport.tap(HomeTestSupport.findText(menu, "面霜"));
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "水润坊 补水面霜"));
        assertFalse(HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华"));
    }
}
