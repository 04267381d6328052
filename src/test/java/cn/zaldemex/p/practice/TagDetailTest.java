/*
 * Follows an article's first tag chip to the tag page and checks which titles that page lists. The
 * article's list is laid out again on every poll, with the main looper advanced 100 ms each time,
 * until its web view and the tag text appear. The first child of the tag flow layout is then
 * clicked, and the intent it starts is built into the tag activity.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.activity.practice.TagDetailActivity;

/**
 * A tag's page, opened from an article's tag (秋冬保湿的三个要点 is tagged 保湿): it lists the articles and
 * finds under that tag and none under others.
 */
@RunWith(RobolectricTestRunner.class)
public class TagDetailTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    /**
     * Measures and lays the list out at 1080 by 100000 pixels so every row is bound and can be
     * searched, and returns the list so calls chain.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    @Test
    public void articlesOfATagOpenedFromAnArticle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailNewActivity.class).putExtra("mid", "a201");
        ArticleDetailNewActivity article = Robolectric.buildActivity(ArticleDetailNewActivity.class, intent).setup().get();
        RecyclerView content = article.findViewById(R.id.recycler_view);
        PracticeTestSupport.waitFor(() -> {
            // Advancing the looper lets posted main-thread work run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return laidOut(content).findViewById(R.id.web_view) != null && PracticeTestSupport.showsText(laidOut(content), "保湿");
        });
        ViewGroup tags = laidOut(content).findViewById(R.id.tag_flow_layout);
        ((View) tags.getChildAt(0)).performClick();
        Intent next = shadowOf(article).getNextStartedActivity();
        assertEquals(TagDetailActivity.class.getName(), next.getComponent().getClassName());

        TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class, next).setup().get();
        RecyclerView list = activity.findViewById(R.id.x_recycler_view);
        // Exactly two rows are expected, the two articles under the tag; the third title must be
        // absent.
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.rows(list, 0) == 2);
        assertTrue(PracticeTestSupport.showsText(laidOut(list), "秋冬保湿的三个要点"));
        assertTrue(PracticeTestSupport.showsText(list, "敏感肌的护肤清单"));
        assertTrue(!PracticeTestSupport.showsText(list, "烟酰胺怎么用"));
    }
}
