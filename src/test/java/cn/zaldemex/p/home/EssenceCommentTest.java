/*
 * Opens the essence comment list against the stub server and waits until a goods title and a
 * comment line show together. The comment line is shown as the author's name, a colon, then the
 * text.
 */
package cn.zaldemex.p.home;

import android.app.Activity;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.p.activity.home.EssenceCommentActivity;

/**
 * The essence comments ("热门点评") are listed with their goods.
 */
@RunWith(RobolectricTestRunner.class)
public class EssenceCommentTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void listsEssenceCommentsWithTheirGoods() throws Exception {
        Activity activity = Robolectric.buildActivity(EssenceCommentActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Requiring both texts at once shows the comment is listed with its goods, not merely
        // loaded.
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "水润坊 补水面霜")
                && HomeTestSupport.showsText(root, "阿青：有点香味。"));
    }
}
