/*
 * Opens the original-articles screen and reads its newest and hottest tabs through a local tab
 * helper, which does what PracticeTestSupport.tabList does but for this screen's pager id
 * viewpager and list id recycler_view. The newest tab must list an article and leave out a find,
 * and the hottest tab must list another article.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.OriginalActivity;

/**
 * The original articles page: its 最新 and 最热 tabs list the articles (not the finds).
 */
@RunWith(RobolectricTestRunner.class)
public class OriginalTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    /** The list of the tab at position (this page's pager is "viewpager"), once it shows rows. */
    private static RecyclerView tab(OriginalActivity activity, int position) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position);
        // Laying the window out at 1080 by 4000 lets the pager create and attach the page it was
        // just turned to.
        PracticeTestSupport.layOut(activity);
        // A one-slot array carries the list out of the lambda, which can only capture effectively
        // final locals.
        RecyclerView[] list = new RecyclerView[1];
        PracticeTestSupport.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The fragment manager also holds pages kept off-screen, so getUserVisibleHint is
                // used to pick the page the pager shows.
                if (f.getUserVisibleHint() && f.getView() != null && PracticeTestSupport.rows((RecyclerView) f.getView().findViewById(R.id.recycler_view), 0) > 0) {
                    list[0] = f.getView().findViewById(R.id.recycler_view);
                    list[0].measure(0, 0);
                    // A 100000-pixel-tall layout binds the rows, so showsText can find their texts
                    // in the view tree.
                    list[0].layout(0, 0, 1080, 100000);
                    return true;
                }
            }
            return false;
        });
        return list[0];
    }

    @Test
    public void originalArticlesListed() throws Exception {
        OriginalActivity activity = Robolectric.buildActivity(OriginalActivity.class).setup().get();
        RecyclerView newest = tab(activity, 0);
        assertTrue(PracticeTestSupport.showsText(newest, "烟酰胺怎么用"));
        // 油皮的清洁心得 is a find, so its absence shows that finds are filtered out of this list.
        assertTrue(!PracticeTestSupport.showsText(newest, "油皮的清洁心得"));
        RecyclerView hottest = tab(activity, 1);
        assertTrue(PracticeTestSupport.showsText(hottest, "秋冬保湿的三个要点"));
    }
}
