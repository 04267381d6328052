/*
 * Covers two screens of the practice section. The home's header cell 福利社 must open WelfareActivity
 * and a hot-list row must open HotlistDetailActivity with id 205; the compare square must list a
 * comparison, and its row must open ProductCompareDetailActivity. The local shownText helper lays
 * the list out on each poll, because rows only become views once they are laid out.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ComparisonSquareNewActivity;
import cn.zaldemex.p.activity.practice.HotlistDetailActivity;
import cn.zaldemex.p.activity.practice.PracticeActivity;
import cn.zaldemex.p.activity.practice.ProductCompareDetailActivity;
import cn.zaldemex.p.activity.practice.WelfareActivity;

/**
 * The practice home (the menu's 修行社 page): its header's 福利社 button opens the trials page and a hot
 * list opens that topic; and the compare square lists the comparisons, a row opening the two products.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeHomeTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    /**
     * The helper returns the first TextView under the list that shows the text, polling until it
     * appears; waitFor fails with an AssertionError if the text never shows.
     */
    private static View shownText(RecyclerView list, String text) throws Exception {
        View[] found = new View[1];
        PracticeTestSupport.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 100000);
            found[0] = PracticeTestSupport.findText(list, text);
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void headerOpensTrialsAndHotLists() throws Exception {
        PracticeActivity activity = Robolectric.buildActivity(PracticeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        View welfare = shownText(list, "福利社");
        // The tap target is the grid cell with id ll_item_practice_grid, so the loop climbs from
        // the label to that ancestor.
        while (welfare.getId() != R.id.ll_item_practice_grid) {
            welfare = (View) welfare.getParent();
        }
        welfare.performClick();
        assertEquals(WelfareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Thread.sleep(600); // a second tap within 500 ms is dropped
        View hotList = shownText(list, "保湿精华榜单");
        // Here the loop stops at the first ancestor that has a click listener, which is the
        // hot-list row.
        while (!hotList.hasOnClickListeners()) {
            hotList = (View) hotList.getParent();
        }
        hotList.performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotlistDetailActivity.class.getName(), topic.getComponent().getClassName());
        // 205 is the hot list's id; the fallback of 0 would only show up if the extra were
        // missing.
        assertEquals(205, topic.getIntExtra("id", 0));
    }

    @Test
    public void compareSquareListsComparisons() throws Exception {
        ComparisonSquareNewActivity activity = Robolectric.buildActivity(ComparisonSquareNewActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View row = shownText(list, "精华对决");
        // Waiting for this second text as well makes sure the row has finished binding before it
        // is clicked.
        shownText(list, "两款保湿精华怎么选");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The intent names the compare page; what that page shows is checked in CompareSquareTest.
        assertEquals(ProductCompareDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
