package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.activity.skin.CommentBoxActivity;

/**
 * Reviewing for a box: the skin tab's box of a dry sensitive skin (box 501, a review task) opens the task,
 * which shows how many reviews are done (none, the task not started yet) and lists the box's four goods
 * three at a time; "more" shows the next ones. The box button's word stands on light purple, the task's time
 * reads hh:mm:ss in one row, and a goods' review page has no specs line (the box's goods carry none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentBoxActivityTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void boxTaskOpensTheReviewsOfTheBoxGoods() throws Exception {
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        MainActivity main = SkinTestSupport.skinTab();
        StartApp.drawFrames(main, 1000); // the pager's turn to the tab
        TextView task = main.findViewById(R.id.tv_box_task);
        SkinTestSupport.waitFor(() -> "去点评".contentEquals(task.getText()));
        SkinTestSupport.scrollTo(task);
        assertEquals("#ffd2a4ff", SkinTestSupport.drawnColour(task)); // the light purple under the grey word
        UserTaps.tap(task);
        Intent intent = SkinTestSupport.started(main, CommentBoxActivity.class);
        assertEquals(501L, intent.getLongExtra("projectId", -1));

        CommentBoxActivity activity = Robolectric.buildActivity(CommentBoxActivity.class, intent).setup().get();
        RecyclerView goods = activity.findViewById(R.id.comment_list);
        SkinTestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 3);
        assertEquals("去点评0/3", ((TextView) activity.findViewById(R.id.action_button)).getText().toString());
        SkinTestSupport.waitFor(() -> SkinTestSupport.listShows(goods, "晨露 植萃洁面乳"));
        SkinTestSupport.scrollTo(activity.findViewById(R.id.countdown_box));
        assertEquals("24:00:00", SkinTestSupport.rowText(activity.findViewById(R.id.hour_text)));

        // the box's fourth goods comes with the next three
        SkinTestSupport.scrollTo(activity.findViewById(R.id.more_button));
        UserTaps.tap(activity.findViewById(R.id.more_button));
        assertEquals(3, goods.getAdapter().getItemCount());
        SkinTestSupport.waitFor(() -> SkinTestSupport.listShows(goods, "水润坊 补水面霜"));

        // its review page: the goods' name, and no 规格 line
        SkinTestSupport.scrollTo(goods);
        UserTaps.tapText(goods, "水润坊 补水面霜");
        AllCommentActivity review = Robolectric.buildActivity(AllCommentActivity.class,
                SkinTestSupport.started(activity, AllCommentActivity.class)).setup().get();
        SkinTestSupport.waitFor(() -> UserTaps.showsText(review.getWindow().getDecorView(), "水润坊 补水面霜"));
        assertFalse(SkinTestSupport.showsText(review, "规格"));
    }
}
