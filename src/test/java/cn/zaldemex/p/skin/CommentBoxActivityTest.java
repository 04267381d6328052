package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.CommentBoxActivity;

/**
 * Reviewing for a box: the task shows how many reviews are done (the seed user already reviewed one of
 * the box goods) and lists the goods three at a time; "more" shows the next ones.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentBoxActivityTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void taskAndGoodsToReviewAreShown() throws Exception {
        SkinTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentBoxActivity.class)
                .putExtra("projectId", 502L).putExtra("tagName", "OSPT");
        CommentBoxActivity activity = Robolectric.buildActivity(CommentBoxActivity.class, intent).setup().get();
        RecyclerView goods = activity.findViewById(R.id.comment_list);
        SkinTestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 3);
        assertEquals("去点评0/3", ((TextView) activity.findViewById(R.id.action_button)).getText().toString());

        View more = activity.findViewById(R.id.more_button);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals(3, goods.getAdapter().getItemCount());
    }
}
