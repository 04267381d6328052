package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.activity.practice.FindDetailActivity;

/**
 * A find's page (油皮的清洁心得, 203, as the search's 发现 row opens it): it opens the find's own web page,
 * stamped with its last update, under a title bar whose share icon shows; its 评论 opens the comment editor,
 * and the comment sent there is stored and listed on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FindDetailTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void findOpensItsPageAndTakesAComment() throws Exception {
        SearchAllActivity search = PracticeTestSupport.searchFromTheStart("清洁", "油皮的清洁心得");
        UserTaps.tapText(search.getWindow().getDecorView(), "油皮的清洁心得");
        FindDetailActivity activity = Robolectric.buildActivity(FindDetailActivity.class,
                PracticeTestSupport.opened(search, FindDetailActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        PracticeTestSupport.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 100000);
            WebView web = list.findViewById(R.id.web_view);
            return web != null && shadowOf(web).getLastLoadedUrl() != null;
        });
        WebView web = list.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/article/203?updateStamp="));
        // the title bar's share icon shows its picture
        ImageView share = activity.findViewById(R.id.iv_base_right_one);
        assertTrue(UserTaps.shown(share));
        assertNotNull(share.getDrawable());
        assertTrue(share.getDrawable().getIntrinsicWidth() > 0 && share.getDrawable().getIntrinsicHeight() > 0);
        // the page has loaded, as the WebView says through the screen's chrome client
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);

        UserTaps.tap(activity.findViewById(R.id.comment_button));
        PracticeTestSupport.writeComment(activity, "油皮用氨基酸洁面确实舒服");
        assertEquals("find 203 油皮用氨基酸洁面确实舒服", PracticeTestSupport.lastComment());
        UserTaps.seen(activity.getWindow().getDecorView(), "油皮用氨基酸洁面确实舒服");
    }
}
