package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.home.UserPartDetailActivity;
import cn.zaldemex.p.activity.home.UserPartDetailNewActivity;
import cn.zaldemex.p.activity.mine.MyWriteActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.http.ApiClient;
import stubserver.StubServer;

/**
 * A user's post (心得): the detail shows it, and collecting it is stored by the server and shown again
 * on the next visit; a signed-out user is sent to sign in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserPartDetailTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    private static <T extends Activity> T open(Class<T> type, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void signIn() {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
    }

    /**
     * From the start, 我的 -> 我的写作 -> 阿青's 我的护肤日记: the cover spans the screen at its ratio, the share
     * row stands in one row, the title bar's share icon shows, the post's body shows, its counts stand beside their
     * words, and its bar (收藏, 写评论, 分享) stands side by side at the foot; a tap on 收藏 is counted; 写评论
     * opens the comment editor, and the comment sent there is stored and listed on the post.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void detailShowsThePostAndCollectingIsCounted() throws Exception {
        signIn();
        MainActivity main = StartApp.launchToMain();
        UserTaps.tap(main.findViewById(R.id.ll_menu_four)); // 我的
        StartApp.drawFrames(main, 1000); // the pager's turn to the tab
        View mine = main.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(mine, "我的写作"));
        UserTaps.tapText(mine, "我的写作");
        MyWriteActivity write = Robolectric.buildActivity(MyWriteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View posts = write.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(posts, "我的护肤日记"));
        UserTaps.tapText(posts, "我的护肤日记");
        UserPartDetailActivity activity = Robolectric.buildActivity(UserPartDetailActivity.class,
                shadowOf(write).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        UserTaps.seen(root, "坚持早晚保湿一个月。");
        UserTaps.seen(root, "收藏 0");
        // the cover as wide as the screen and its width over 1.703 tall, 微信 / 朋友圈 / 微博 side by side in one
        // row, and the title bar's share icon with a picture
        Rect cover = UserTaps.place(activity.findViewById(R.id.cover_image));
        assertEquals(root.getWidth(), cover.width());
        assertEquals(root.getWidth() / 1.703, cover.height(), 1);
        Rect wechat = UserTaps.place(UserTaps.shownText(root, "微信"));
        Rect moments = UserTaps.place(UserTaps.shownText(root, "朋友圈"));
        Rect weibo = UserTaps.place(UserTaps.shownText(root, "微博"));
        assertTrue(wechat.centerY() == moments.centerY() && moments.centerY() == weibo.centerY());
        assertTrue(wechat.right <= moments.left && moments.right <= weibo.left);
        HomeTestSupport.showsPicture(activity.findViewById(R.id.iv_base_right_one));
        Rect like = UserTaps.place(UserTaps.shownText(root, "收藏 0"));
        Rect comment = UserTaps.place(UserTaps.shownText(root, "写评论"));
        Rect share = UserTaps.place(UserTaps.shownText(root, "分享"));
        assertTrue(like.top > root.getHeight() * 3 / 4);
        assertTrue(like.centerY() == comment.centerY() && comment.centerY() == share.centerY());
        assertTrue(like.right <= comment.left && comment.right <= share.left);
        assertFalse(UserTaps.showsText(root, "收藏")); // the word once, with its count
        besideItsWord(activity, R.id.hit_num_text, "0", "阅读");
        besideItsWord(activity, R.id.comment_num_text, "0", "评论");
        UserTaps.tapText(root, "收藏 0");
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(root, "收藏 1"));
        ApiClient.getApiService().like("user_part_lists", "207", 0).toBlocking().single();

        UserTaps.tapText(root, "写评论");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), opened.getComponent().getClassName());
        AllCommentActivity editor = Robolectric.buildActivity(AllCommentActivity.class, opened).setup().get();
        UserTaps.tap(editor.findViewById(R.id.et_content));
        ((EditText) editor.findViewById(R.id.et_content)).setText("日记写得很细，收藏了");
        UserTaps.tapText(editor.getWindow().getDecorView(), "提交");
        HomeTestSupport.waitFor(editor::isFinishing);
        JsonObject stored = StubServer.table("comments").get(StubServer.table("comments").size() - 1);
        assertEquals("user_part_lists 207 日记写得很细，收藏了", stored.get("type").getAsString() + " "
                + stored.get("entityId").getAsInt() + " " + stored.get("content").getAsString());
        UserTaps.seen(root, "日记写得很细，收藏了");
    }

    /** The count shows with its word in the same row, right beside it. */
    private static void besideItsWord(Activity page, int id, String value, String word) {
        TextView count = page.findViewById(id);
        assertEquals(value, count.getText().toString());
        Rect at = UserTaps.place(count);
        Rect label = UserTaps.place(UserTaps.shownText((View) count.getParent(), word));
        assertTrue(label.top < at.bottom && at.top < label.bottom);
        assertTrue(Math.abs(label.left - at.right) < 40 || Math.abs(at.left - label.right) < 40);
    }

    @Test
    public void collectIsStoredAndCanBeUndone() throws Exception {
        signIn();
        UserPartDetailNewActivity first = open(UserPartDetailNewActivity.class, 207);
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(first.getWindow().getDecorView(), "收藏 0"));
        UserTaps.tapText(first.getWindow().getDecorView(), "收藏 0"); // through the older page's wordless like_button
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(first.getWindow().getDecorView(), "收藏 1"));

        UserPartDetailNewActivity again = open(UserPartDetailNewActivity.class, 207);
        View root = again.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "收藏 1"));
        assertTrue(again.findViewById(R.id.iv_collect).isSelected());
        UserTaps.tapText(root, "收藏 1");
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "收藏 0"));
    }

    @Test
    public void signedOutCollectGoesToSignIn() throws Exception {
        UserPartDetailNewActivity activity = open(UserPartDetailNewActivity.class, 207);
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(activity.getWindow().getDecorView(), "收藏 0"));
        HomeTestSupport.pause();
        activity.findViewById(R.id.ll_collect).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.zaldemex.p.activity.mine.LoginActivity", started.getComponent().getClassName());
    }
}
