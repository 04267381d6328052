/*
 * Drives the compare hall and the older evaluation hall against the stub server and checks which
 * compare titles each one shows. The server is started once for the class before either test. Each
 * test builds its activity and waits for titles to appear. The tab test then selects another tab
 * and waits for the list to drop one title and keep another.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.CompareHallActivity;
import cn.zaldemex.p.activity.home.EvaluatingOldActivity;

/**
 * The compare hall lists the compares by goods category (its tabs); the older evaluation hall lists
 * them all.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class CompareHallTest {

    /**
     * Runs once before both tests, so both read the same served compares.
     */
    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void hallTabNarrowsToItsCategory() throws Exception {
        Activity activity = Robolectric.buildActivity(CompareHallActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "精华对决")
                && HomeTestSupport.showsText(root, "化妆水"));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select(); // 化妆水: only the compare that holds a toner
        // The assertion after the wait makes the test fail if the title is still shown when the
        // waiting ends.
        HomeTestSupport.waitForFrames(() -> !HomeTestSupport.showsText(root, "精华对决"));
        assertFalse(HomeTestSupport.showsText(root, "精华对决"));
        // The remaining compare must show after the tab switch, so an empty list cannot pass as a
        // narrowed one.
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "两款保湿精华怎么选"));
    }

    @Test
    public void evaluationHallListsCompares() throws Exception {
        Activity activity = Robolectric.buildActivity(EvaluatingOldActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // These two titles, which the hall test splits across categories, must show together here.
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "精华对决")
                && HomeTestSupport.showsText(root, "两款保湿精华怎么选"));
    }
}
