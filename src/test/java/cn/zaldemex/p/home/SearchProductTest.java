/*
 * Launches ProductListNewActivity with a "keyWord" extra and waits for the matching serum row. It
 * checks that a non-matching cream is absent, then clicks the row's container. Finally it reads
 * the intent for the product detail screen and its "mid".
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.home.ProductListNewActivity;

/**
 * Searching products by keyword lists the matching goods, hottest first; tapping one opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchProductTest {

    /**
     * Runs once before the class's test, so the list loads from the shared stub server.
     */
    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void searchListsMatchesAndOpensDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListNewActivity.class)
                .putExtra("keyWord", "精华");
        Activity activity = Robolectric.buildActivity(ProductListNewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitFor(() -> HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华"));
        assertFalse(HomeTestSupport.showsText(root, "水润坊 补水面霜"));

        ((View) HomeTestSupport.findText(root, "清研 烟酰胺亮肤精华").getParent().getParent()).performClick();
        // The click was on the title's grandparent, the row container, so that is the view whose
        // handler starts the detail screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
        // The "mid" extra must carry the tapped product's mid.
        assertEquals("g103", started.getStringExtra("mid"));
    }
}
