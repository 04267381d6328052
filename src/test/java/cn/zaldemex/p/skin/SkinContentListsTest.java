/*
 * Checks two content lists fed by the stub server. One is the paged topic list of a skin category,
 * opened with the category extra. The other is the finds list filtered by the signed-in user's
 * skin tags. Each test builds the activity and waits until the adapter reaches an expected item
 * count. It then looks for titles that must and must not be listed.
 */
package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.MySkinSubjectActivity;
import cn.zaldemex.p.activity.skin.SkinFindListActivity;

/**
 * Content picked for the user's skin: the topics of the skin category, ten a page, and the finds that
 * carry the user's skin tags.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinContentListsTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void skinTopicsPageUntilTheEnd() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySkinSubjectActivity.class).putExtra("category", "DSPT");
        MySkinSubjectActivity subjects = Robolectric.buildActivity(MySkinSubjectActivity.class, intent).setup().get();
        RecyclerView list = subjects.findViewById(R.id.xrv_subject);
        // ten topics and the list's footer
        SkinTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(SkinTestSupport.listShows(list, "秋冬护肤清单"));

        // Each scroll to the end asks for the next page. The 11 items grow to 13, so the second
        // page adds two topics, and the next scroll finds nothing more to load.
        SkinTestSupport.scrollToEnd(list);
        SkinTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        SkinTestSupport.scrollToEnd(list);
        SkinTestSupport.waitFor(() -> SkinTestSupport.listShows(list, "没有更多了"));
        // The count stays at 13 once the end text shows, so the last request added no rows.
        assertEquals(13, list.getAdapter().getItemCount());
        // This title must stay absent from every loaded page of the category.
        assertFalse(SkinTestSupport.listShows(list, "油皮控油指南"));
    }

    @Test
    public void findsMatchTheUsersSkinTags() throws Exception {
        SkinTestSupport.signIn();
        SkinFindListActivity finds = Robolectric.buildActivity(SkinFindListActivity.class).setup().get();
        RecyclerView list = finds.findViewById(R.id.recycler_view);
        // Two rows are expected because only finds carrying the user's tags are listed. The second
        // title checked below is one that is left out.
        SkinTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(SkinTestSupport.listShows(list, "敏感肌的护肤清单"));
        assertFalse(SkinTestSupport.listShows(list, "油皮的清洁心得"));
    }
}
