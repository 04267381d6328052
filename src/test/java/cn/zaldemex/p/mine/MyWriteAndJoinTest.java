/*
 * Each test signs in a user of its own before it opens the page under test, so posts and comments
 * made by one test cannot show in another test's lists. Data is seeded with blocking API calls,
 * the page is built with Robolectric, and waitFor polls until the server's answer reaches the
 * views. The edit test also reads the server's comments table directly.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.EditAgainActivity;
import cn.zaldemex.p.activity.mine.MyCollectActivity;
import cn.zaldemex.p.activity.mine.MyJoinActivity;
import cn.zaldemex.p.activity.mine.MyWriteActivity;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * What the user wrote (posts and comments, a comment edited again), the topics the user joined by
 * posting into them, and the product tab of the collections.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWriteAndJoinTest {

    /**
     * Shared by all tests of the class and never reset; each test takes the next id.
     */
    private static int nextUser = 80;

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    @Before
    public void newWriter() {
        int id = nextUser++;
        // The phone is the id appended to 137000000, e.g. 80 gives 13700000080, eleven digits for
        // any two-digit id.
        MineTestSupport.signInNewUser(id, "137000000" + id);
    }

    private static int comment(String type, String targetId, String content) {
        // Posts a comment with the given type, target and content and returns the id the server
        // gave it; the remaining arguments are left empty or null.
        return ApiClient.getApiService().postComment(type, targetId, content, "", null, null).toBlocking().single().getResult().getId();
    }

    @Test
    public void myPosts() throws Exception {
        // The post is stored before the page opens, so the page's first load already has it.
        ApiClient.getApiService().requestAddUserPart("lists", "", "", "换季护肤小记", "早晚都用了保湿精华", 1, 205).toBlocking().single();
        MyWriteActivity page = Robolectric.buildActivity(MyWriteActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(root, "换季护肤小记"));
        assertTrue(MineTestSupport.showsText(root, "早晚都用了保湿精华"));
    }

    @Test
    public void myCommentsByType() throws Exception {
        comment("goods", "101", "这支精华很好吸收");
        comment("article", "201", "保湿要点记下了");
        MyWriteActivity page = Robolectric.buildActivity(MyWriteActivity.class).setup().get();
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        View root = page.getWindow().getDecorView();
        // On the pager's second page the comments open on their first type, which shows the goods
        // comment but not the article one.
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(root, "这支精华很好吸收"));
        assertFalse(MineTestSupport.showsText(root, "保湿要点记下了"));

        // The third type tab lists the comments on articles.
        View commentsTabs = ((View) MineTestSupport.findText(root, "文章").getParent());
        // Walks up from the 文章 label through its parents until it reaches the TabLayout that holds
        // it.
        while (!(commentsTabs instanceof TabLayout)) {
            commentsTabs = (View) commentsTabs.getParent();
        }
        ((TabLayout) commentsTabs).getTabAt(2).select();
        // Once the third tab is selected, only the article comment is listed.
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(root, "保湿要点记下了"));
        assertFalse(MineTestSupport.showsText(root, "这支精华很好吸收"));
    }

    @Test
    public void editCommentAgain() throws Exception {
        int id = comment("goods", "102", "面霜有点厚重");
        // The page is started directly, with the comment's id, type and current text as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAgainActivity.class)
                .putExtra("id", id).putExtra("fromType", "goods").putExtra("content", "面霜有点厚重").putExtra("comment_pid", -1);
        EditAgainActivity page = Robolectric.buildActivity(EditAgainActivity.class, intent).setup().get();
        EditText content = page.findViewById(R.id.content_edit);
        assertEquals("面霜有点厚重", content.getText().toString());
        page.findViewById(R.id.tv_base_right_two).performClick();
        // The unchanged text has 6 Chinese characters, fewer than the 20 the toast asks for, so
        // saving is refused and the page stays open.
        assertEquals("您的点评字数需要大于20个汉字。", ShadowToast.getTextOfLatestToast());

        // The new text has 23 Chinese characters (6, 7, 6 and 4 between the commas), enough to
        // pass that check.
        content.setText("面霜有点厚重，冬天晚上用刚好，夏天就太闷了，适合干皮");
        Thread.sleep(600);
        page.findViewById(R.id.tv_base_right_two).performClick();
        MineTestSupport.waitFor(page::isFinishing);
        JsonObject stored = null;
        // Searches the server's comments table for the edited id, to confirm that the new text was
        // stored.
        for (JsonObject c : StubServer.table("comments")) {
            if (c.get("id").getAsInt() == id) {
                stored = c;
            }
        }
        assertEquals("面霜有点厚重，冬天晚上用刚好，夏天就太闷了，适合干皮", stored.get("content").getAsString());
    }

    @Test
    public void joinedTopics() throws Exception {
        // Posting into a topic is what makes the user join it; the topic's title is expected on
        // the pager's second page.
        ApiClient.getApiService().requestAddUserPart("lists", "", "", "我的精华清单", "三支都好用", 1, 205).toBlocking().single();
        MyJoinActivity page = Robolectric.buildActivity(MyJoinActivity.class).setup().get();
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        View root = page.getWindow().getDecorView();
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(root, "保湿精华榜单"));
    }

    @Test
    public void productCollectTab() {
        // No server wait here: the product tab's picture must be shown and have a drawable as soon
        // as setup ends.
        MyCollectActivity page = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ImageView picture = page.findViewById(R.id.image_view);
        assertNotNull(picture);
        assertTrue(picture.isShown());
        assertNotNull(picture.getDrawable());
    }
}
