/*
 * Checks the compare square's hottest tab against the StubServer: it waits for the first
 * fragment's list to hold two rows, checks the top row's title and first product, taps that row,
 * and builds the started ProductCompareDetailActivity from the captured intent to wait for the
 * second product's title. Each wait goes through PracticeTestSupport.waitFor, which idles the main
 * looper between polls so replies to requests reach the views.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ComparisonSquareActivity;
import cn.zaldemex.p.activity.practice.ProductCompareDetailActivity;
import cn.zaldemex.p.fragment.practice.ComparisonSquareFragment;

/**
 * The compare square: the "最热" tab lists the comparisons hottest first, each with its two products,
 * and a row opens the two products' compare page, which shows both products.
 */
@RunWith(RobolectricTestRunner.class)
public class CompareSquareTest {

    @BeforeClass
    public static void server() {
        // startServer sets the api.base.url system property to the fresh server's local port, so
        // it has to run before any activity here issues a request.
        PracticeTestSupport.startServer();
    }

    @Test
    public void hottestComparisonsListedAndOpened() throws Exception {
        ComparisonSquareActivity activity = Robolectric.buildActivity(ComparisonSquareActivity.class).setup().get();
        ComparisonSquareFragment hot = (ComparisonSquareFragment) activity.getFragment(0);
        // Right after setup the fragment's view can still be null, and calling findViewById on it
        // would throw.
        PracticeTestSupport.waitFor(() -> hot.getView() != null);
        RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
        // rows subtracts the XRecyclerView's one footer, so 2 means the adapter reports 3 items.
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.rows(list, 0) == 2);
        // Measuring and laying the list out in a 1080 by 100000 box binds both rows; without it
        // findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);

        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("精华对决", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("水润坊 玻尿酸保湿精华", ((TextView) first.itemView.findViewById(R.id.tv_goods1)).getText().toString());

        first.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCompareDetailActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries both product ids of the comparison, joined by a comma.
        assertEquals("g101,g103", next.getStringExtra("mids"));

        // the compare page shows the two products side by side
        ProductCompareDetailActivity compare = Robolectric.buildActivity(ProductCompareDetailActivity.class, next).setup().get();
        TextView right = compare.findViewById(R.id.tv_goods2_title);
        // The compare page loads its products after setup, so the right-hand title is polled
        // instead of read at once.
        PracticeTestSupport.waitFor(() -> "清研 烟酰胺亮肤精华".contentEquals(right.getText()));
        assertEquals("水润坊 玻尿酸保湿精华", ((TextView) compare.findViewById(R.id.tv_goods1_title)).getText().toString());
    }
}
