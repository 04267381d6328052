/*
 * Checks paging on the all-topics list: the first page holds 20 rows, and a scroll to the end that
 * settles as idle loads the remaining two. The test then lays the list out, taps the top row, and
 * checks that the intent opens TopicDetailNewActivity for the newest seeded topic.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.HotListsActivity;
import cn.zaldemex.p.activity.practice.TopicDetailNewActivity;
import stubserver.StubServer;

/**
 * All topics: 20 a page, scrolling to the bottom appends the next page, an empty page ends the list,
 * and a row opens that topic.
 */
@RunWith(RobolectricTestRunner.class)
public class HotListsTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
        // 21 more topics besides the seed one: 22 in all, newest first
        for (int i = 0; i < 21; i++) {
            // Ids run from 9100 to 9120 with createStamp 1800000000 + i, so 9120 (mid a9120)
            // carries the largest stamp and heads the list.
            StubServer.table("articles").add(PracticeTestSupport.article(9100 + i, "lists", "话题" + i, 1, 1800000000L + i));
        }
    }

    @Test
    public void topicsArePagedAndOpen() throws Exception {
        HotListsActivity activity = Robolectric.buildActivity(HotListsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // 20 rows after the first load: one full page out of the 22 topics.
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.rows(list, 0) == 20);

        // scrollToEnd scrolls to the last adapter item, lays the list out and reports
        // SCROLL_STATE_IDLE, which is what asks the list for the next page.
        PracticeTestSupport.scrollToEnd(list);
        // 20 from the first page plus 2 from the second makes 22.
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.rows(list, 0) == 22);

        list.scrollToPosition(0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        // After scrolling back and laying out, position 0 has a bound view holder again, and its
        // row is topic a9120.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a9120", next.getStringExtra("mid"));
    }
}
