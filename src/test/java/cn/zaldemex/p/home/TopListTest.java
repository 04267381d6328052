package cn.zaldemex.p.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.activity.home.TopListNewActivity;

/**
 * The category ranking shows its first category's goods, best rated first.
 */
@RunWith(RobolectricTestRunner.class)
public class TopListTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void categoryRankingListsBestRatedFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopListNewActivity.class).putExtra("topListId", 3);
        Activity activity = Robolectric.buildActivity(TopListNewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitFor(() -> HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华")
                && HomeTestSupport.showsText(root, "水润坊 玻尿酸保湿精华"));
        int[] best = new int[2];
        int[] second = new int[2];
        HomeTestSupport.findText(root, "清研 烟酰胺亮肤精华").getLocationOnScreen(best);
        HomeTestSupport.findText(root, "水润坊 玻尿酸保湿精华").getLocationOnScreen(second);
        assertTrue(best[1] < second[1]);
    }
}
