/*
 * Each test signs in through ApiClient against the in-process server and opens MessageNewActivity
 * on one tab, picked by the messageType extra: 0 for broadcasts, 1 for received comments, 2 for
 * likes. It then waits until the expected texts are laid out. Order is checked by comparing
 * on-screen y positions. Deletion is checked both on screen and in the server's messages table.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.MessageNewActivity;
import cn.zaldemex.p.http.ApiClient;
import stubserver.StubServer;

/**
 * The message screen's tabs: official broadcasts, and the comments others wrote on the user's articles,
 * which can be deleted in edit mode (the server keeps them deleted), and who liked the user's articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessageTabsTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    private static MessageNewActivity open(int tab) {
        // Every open signs in as 13800000001 and replaces any user saved before it, so the screen
        // shows that account's messages.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageNewActivity.class).putExtra("messageType", tab);
        return Robolectric.buildActivity(MessageNewActivity.class, intent).setup().get();
    }

    @Test
    public void officialTabListsBroadcastsNewestFirst() throws Exception {
        View root = open(0).getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "欢迎使用") && HomeTestSupport.showsText(root, "肤质测试升级"));
        int[] newest = new int[2];
        int[] oldest = new int[2];
        HomeTestSupport.findText(root, "肤质测试升级").getLocationOnScreen(newest);
        HomeTestSupport.findText(root, "欢迎使用").getLocationOnScreen(oldest);
        // A smaller y means higher on screen, so the newer broadcast must sit above the older one.
        assertEquals(true, newest[1] < oldest[1]);
    }

    @Test
    public void likesTabShowsWhoLikedTheUsersArticle() throws Exception {
        // A second account likes article 201 first, so the like comes from someone else. open(2)
        // then signs back in as the first account before showing the likes.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        ApiClient.getApiService().likeEntity("article", "201", 1).toBlocking().single();
        View root = open(2).getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "赞了你的内容：秋冬保湿的三个要点"));
        assertEquals(true, HomeTestSupport.showsText(root, "阿青"));
    }

    @Test
    public void receivedCommentsCanBeDeletedInEditMode() throws Exception {
        MessageNewActivity activity = open(1);
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "学到了！"));

        // The right title button turns on edit mode, which shows tv_delete.
        activity.findViewById(R.id.tv_base_right_one).performClick();
        HomeTestSupport.waitForFrames(() -> activity.findViewById(R.id.tv_delete).isShown());
        activity.findViewById(R.id.tv_delete).performClick();
        // Deleting with nothing selected only shows this toast and removes nothing.
        assertEquals("至少选择一个要删除项！", ShadowToast.getTextOfLatestToast());

        // The pause keeps the next clicks from being rejected as double clicks of the earlier
        // ones.
        HomeTestSupport.pause();
        // Clicking iv_delete is expected to select the comment, so the next tv_delete has
        // something to remove.
        activity.findViewById(R.id.iv_delete).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        HomeTestSupport.waitForFrames(() -> !HomeTestSupport.showsText(root, "学到了！"));
        // Reading the server's table shows the delete reached the server: no row may remain with
        // userId 1 and kind comment.
        for (JsonObject m : StubServer.table("messages")) {
            assertFalse(m.get("userId").getAsInt() == 1 && "comment".equals(m.get("kind").getAsString()));
        }
    }
}
