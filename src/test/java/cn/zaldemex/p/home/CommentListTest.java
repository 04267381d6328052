package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cn.zaldemex.p.UserTaps.place;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.TagView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.HealthProductDetailActivity;
import cn.zaldemex.p.activity.home.ProductCommentListActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.home.ProductListNewActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.UserUtils;
import stubserver.StubServer;

/**
 * A product's comment list, opened by 查看全部心得 on goods 101's page, shows its users' comments under the
 * filter tags (全部 / 精华 / 同肤质评论 / 有图); 回到顶部 shows once the user has swiped far down the list, a
 * tag shows only its comments and stands out as the one chosen, 全部 lists every comment, and a list with no
 * comments offers 去点评 (the sign-in page signed out, the comment editor signed in). A health product's list
 * (全部 / 精华 / 有图) lists its comments with pictures under 有图, signed out too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentListTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void listsTheProductsCommentsUnderItsTags() throws Exception {
        // 30 older comments of g101 besides its two, the first an essence one
        JsonObject first = StubServer.table("comments").get(0);
        for (int i = 0; i < 30; i++) {
            JsonObject c = first.deepCopy();
            c.addProperty("id", 900 + i);
            c.addProperty("content", i == 0 ? "精华心得" : "第" + i + "条心得");
            c.addProperty("isEssence", i == 0 ? 1 : 0);
            c.addProperty("createStamp", 1600000000L - i);
            StubServer.table("comments").add(c);
        }
        // a second essence comment, newer than the first
        JsonObject second = first.deepCopy();
        second.addProperty("id", 950);
        second.addProperty("content", "第二条精华心得");
        second.addProperty("isEssence", 1);
        second.addProperty("createStamp", 1700000050L);
        StubServer.table("comments").add(second);
        Intent search = new Intent(RuntimeEnvironment.getApplication(), ProductListNewActivity.class).putExtra("keyWord", "玻尿酸");
        Activity list = Robolectric.buildActivity(ProductListNewActivity.class, search).setup().get();
        UserTaps.tap(UserTaps.seen(list.getWindow().getDecorView(), "水润坊 玻尿酸保湿精华"));
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView detailList = detail.findViewById(R.id.xrv_comment);
        HomeTestSupport.waitFor(() -> {
            if (UserTaps.showsText(detail.getWindow().getDecorView(), "查看全部心得")) {
                return true;
            }
            detailList.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return false;
        });
        UserTaps.tapText(detail.getWindow().getDecorView(), "查看全部心得");
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductCommentListActivity.class.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ProductCommentListActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitFor(() -> HomeTestSupport.showsText(root, "很保湿，吸收也快。")
                && HomeTestSupport.showsText(root, "用着还可以，价格略高。"));

        // the tags under the title bar, the list under them, 全部 chosen; no 去点评 with comments; 回到顶部 not yet
        View tags = activity.findViewById(R.id.tag_flow_layout);
        View comments = activity.findViewById(R.id.recycler_view);
        View backTop = activity.findViewById(R.id.back_top);
        for (String tag : new String[]{"全部", "精华", "同肤质评论", "有图"}) {
            assertTrue(tag, UserTaps.showsText(tags, tag));
        }
        Rect t = place(tags);
        Rect l = place(comments);
        assertTrue(place(activity.findViewById(R.id.title_bar)).bottom <= t.top && t.bottom <= l.top);
        assertChosen(tags, "全部");
        assertFalse(UserTaps.showsText(root, "去点评"));
        assertFalse(UserTaps.shown(backTop));

        // swiped up far down the list, 回到顶部 shows under it at the foot
        for (int i = 0; i < 30 && !UserTaps.shown(backTop); i++) {
            UserTaps.drag(comments, l.centerX(), l.bottom - 20, 0, -(l.height() - 40));
        }
        Rect b = place(backTop);
        assertTrue(place(comments).bottom <= b.top && b.bottom > root.getHeight() * 9 / 10);

        // 精华 lists the essence comments alone
        UserTaps.tapText(tags, "精华");
        HomeTestSupport.waitFor(() -> UserTaps.showsText(root, "精华心得") && !UserTaps.showsText(root, "很保湿，吸收也快。"));
        assertTrue(UserTaps.showsText(root, "第二条精华心得"));
        assertFalse(UserTaps.showsText(root, "第1条心得"));
        assertChosen(tags, "精华");

        // 有图 has none: it alone stands chosen, and 去点评 shows: the sign-in page signed out, the editor signed in
        UserTaps.tapText(tags, "有图");
        HomeTestSupport.waitFor(() -> UserTaps.showsText(root, "去点评"));
        assertChosen(tags, "有图");
        UserTaps.tapText(root, "去点评");
        assertEquals("cn.zaldemex.p.activity.mine.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = new JsonObject();
        user.addProperty("id", 9380);
        user.addProperty("phone", "13793800001");
        user.addProperty("tel", "86");
        user.addProperty("password", "start123");
        StubServer.table("users").add(user);
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13793800001", "start123").toBlocking().single().getResult());
        UserTaps.tapText(root, "去点评");
        assertEquals(AllCommentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 全部 lists both essence comments, each once, and no 去点评
        UserTaps.tapText(tags, "全部");
        HomeTestSupport.waitFor(() -> UserTaps.showsText(root, "第二条精华心得"));
        assertChosen(tags, "全部");
        assertFalse(UserTaps.showsText(root, "去点评"));
        for (int i = 0; i < 10 && !UserTaps.showsText(root, "精华心得"); i++) {
            UserTaps.drag(comments, l.centerX(), l.bottom - 20, 0, -(l.height() / 3));
        }
        assertTrue(UserTaps.showsText(root, "精华心得"));
    }

    /** Signed out, on a health product's comments (查看全部点评 on its page), 有图 lists the comments with pictures. */
    @Test
    public void healthProductsPictureTagListsCommentsWithPictures() throws Exception {
        UserUtils.clearUserInfo();
        JsonObject plain = StubServer.table("comments").get(0).deepCopy();
        plain.addProperty("id", 960);
        plain.addProperty("type", "health_products");
        plain.addProperty("entityId", 502);
        plain.addProperty("content", "没有腥味，好吞咽。");
        StubServer.table("comments").add(plain);
        JsonObject withPicture = plain.deepCopy();
        withPicture.addProperty("id", 961);
        withPicture.addProperty("content", "拍给大家看看胶囊的大小。");
        JsonArray pictures = new JsonArray();
        pictures.add(System.getProperty("api.base.url") + "download/goods-101.png");
        withPicture.add("imagesSrc", pictures);
        StubServer.table("comments").add(withPicture);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), HealthProductDetailActivity.class).putExtra("mid", "502").putExtra("id", "502");
        Activity detail = Robolectric.buildActivity(HealthProductDetailActivity.class, open).setup().get();
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(detail.getWindow().getDecorView(), "评论(2)"));
        UserTaps.tapText(detail.getWindow().getDecorView(), "查看全部点评");
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductCommentListActivity.class.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ProductCommentListActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitFor(() -> UserTaps.showsText(root, "没有腥味，好吞咽。") && UserTaps.showsText(root, "拍给大家看看胶囊的大小。"));

        View tags = activity.findViewById(R.id.tag_flow_layout);
        UserTaps.tapText(tags, "有图");
        HomeTestSupport.waitFor(() -> UserTaps.showsText(root, "拍给大家看看胶囊的大小。") && !UserTaps.showsText(root, "没有腥味，好吞咽。"));
        assertChosen(tags, "有图");
    }

    /** Only the named tag is checked, and its background is drawn apart from the others'. */
    private static void assertChosen(View tags, String name) {
        ViewGroup flow = (ViewGroup) tags;
        TextView chosen = UserTaps.shownText(tags, name);
        int chosenColour = backgroundColour(chosen);
        for (int i = 0; i < flow.getChildCount(); i++) {
            TagView tag = (TagView) flow.getChildAt(i);
            TextView word = (TextView) tag.getTagView();
            boolean isChosen = word == chosen;
            assertEquals(word.getText().toString(), isChosen, tag.isChecked());
            assertEquals(word.getText().toString(), isChosen, backgroundColour(word) == chosenColour);
        }
    }

    private static int backgroundColour(View view) {
        Drawable drawn = view.getBackground().getCurrent();
        return drawn instanceof ColorDrawable ? ((ColorDrawable) drawn).getColor() : ((GradientDrawable) drawn).getColor().getDefaultColor();
    }
}
