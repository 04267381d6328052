package cn.zaldemex.p.practice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.practice.FindDetailActivity;

/**
 * A find's page (油皮的清洁心得, 203, as a find row opens it): it opens the find's own web page, stamped
 * with its last update, under a title bar whose share icon shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FindDetailTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void findOpensItsPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindDetailActivity.class).putExtra("id", 203);
        FindDetailActivity activity = Robolectric.buildActivity(FindDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        PracticeTestSupport.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 100000);
            WebView web = list.findViewById(R.id.web_view);
            return web != null && shadowOf(web).getLastLoadedUrl() != null;
        });
        String url = shadowOf((WebView) list.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("/article/203?updateStamp="));
        // the title bar's share icon shows its picture
        ImageView share = activity.findViewById(R.id.iv_base_right_one);
        assertTrue(UserTaps.shown(share));
        assertNotNull(share.getDrawable());
        assertTrue(share.getDrawable().getIntrinsicWidth() > 0 && share.getDrawable().getIntrinsicHeight() > 0);
    }
}
