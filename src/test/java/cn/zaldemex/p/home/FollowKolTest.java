package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.AuthorDetailActivity;
import cn.zaldemex.p.activity.home.FollowKoLActivity;
import cn.zaldemex.p.http.api.ApiClient;
import com.google.gson.JsonObject;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The KOL list ("值得关注") and an author's page: follows go to the server and show back; following
 * on the author's page asks a signed-out user to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowKolTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @After
    public void signOut() {
        UserUtils.clearUserInfo();
    }

    /** Adds a user to the server and signs in as it, so the follows made here are this test's own. */
    private static void signInNewUser(int id, String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("nickname", "用户" + id);
        user.addProperty("phone", phone);
        user.addProperty("tel", "86");
        user.addProperty("password", "start123");
        StubServer.table("users").add(user);
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", phone, "start123").toBlocking().single().getResult());
    }

    /** The list row (a child of the list) that holds the text. */
    private static View rowOf(View root, String text) {
        View v = HomeTestSupport.findText(root, text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void kolListFollowIsStored() throws Exception {
        signInNewUser(9501, "13795000001");
        Activity activity = Robolectric.buildActivity(FollowKoLActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "阿青"));
        rowOf(root, "阿青").findViewById(R.id.tv_follow).performClick();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(rowOf(root, "阿青"), "已关注"));
        assertEquals(Integer.valueOf(1), ApiClient.getApiService().getAuthorInfo(2).toBlocking().single().getResult().getAuthorInfo().getIsConcern());
    }

    @Test
    public void authorPageShowsArticlesAndFollows() throws Exception {
        signInNewUser(9502, "13795000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorDetailActivity.class).putExtra("authorId", 2);
        Activity activity = Robolectric.buildActivity(AuthorDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // the layout shows 关注 before the author loads: the name tells that the follow button is ready
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "TA有3篇文章") && HomeTestSupport.showsText(root, "阿青")
                && HomeTestSupport.showsText(root, "关注"));
        HomeTestSupport.pause(); // the page's own loads settle first, so a late one does not undo the follow shown
        activity.findViewById(R.id.follow_layout).performClick();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "已关注"));
        assertEquals(Integer.valueOf(1), ApiClient.getApiService().getAuthorInfo(2).toBlocking().single().getResult().getAuthorInfo().getIsConcern());
    }

    @Test
    public void signedOutFollowOpensLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorDetailActivity.class).putExtra("authorId", 1);
        Activity activity = Robolectric.buildActivity(AuthorDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "小花"));
        activity.findViewById(R.id.follow_layout).performClick();
        assertEquals("cn.zaldemex.p.activity.mine.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
