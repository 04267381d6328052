/*
 * Starts from the main activity, taps the second menu entry and draws frames until the topic chip
 * appears; tapping it gives the intent for the topic activity. Layout checks on a 360 by 640 dp
 * screen cover the title bar and the list. Back and share must sit at the two top corners, across
 * the full width, within the top quarter. The title must overlap their row, and the list must run
 * from below the bar to the window's bottom. Tapping an article title must start the article
 * activity with that article's mid.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.zaldemex.p.UserTaps.place;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.activity.practice.TopicDetailNewActivity;

/**
 * A topic's page, opened from its chip on 发现: the title bar (back at the left, share at the right, the
 * title in their row) over the articles under the topic's tag (保湿: two of them), which fill the page;
 * an article card opens its article.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void topicShowsItsArticles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserTaps.tap(main.findViewById(R.id.ll_menu_two));
        View tab = main.getWindow().getDecorView();
        // Each poll draws 40 frames first so pending layout and animation on the tab advance
        // before the text is looked for.
        PracticeTestSupport.waitFor(() -> {
            StartApp.drawFrames(main, 40);
            return UserTaps.showsText(tab, "保湿精华榜单");
        });
        UserTaps.tapText(tab, "保湿精华榜单");
        TopicDetailNewActivity activity = Robolectric.buildActivity(TopicDetailNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        PracticeTestSupport.waitFor(() -> UserTaps.showsText(root, "秋冬保湿的三个要点") && UserTaps.showsText(root, "敏感肌的护肤清单"));

        View page = activity.findViewById(R.id.container);
        Rect back = place(page.findViewById(R.id.iv_back));
        Rect share = place(page.findViewById(R.id.iv_share));
        Rect title = place(page.findViewById(R.id.title_bar).findViewById(R.id.tv_title));
        // At 360 dp xhdpi (2x) the root is 720 px wide, so share.right must be 720; back.bottom
        // must stay under 1280 / 4 = 320 px.
        assertTrue(back.top == share.top && back.left == 0 && share.right == root.getWidth() && back.bottom < root.getHeight() / 4);
        // Only a vertical overlap with the buttons' row is required; the title's horizontal place
        // is not checked.
        assertTrue(title.top < back.bottom && title.bottom > back.top);
        Rect list = place(page.findViewById(R.id.recycler_view));
        // The list must start at or below the bar and reach the window's bottom edge.
        assertTrue(list.top >= back.bottom && list.bottom == root.getHeight());

        UserTaps.tapText(root, "秋冬保湿的三个要点");
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailNewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a201", article.getStringExtra("mid"));
    }
}
