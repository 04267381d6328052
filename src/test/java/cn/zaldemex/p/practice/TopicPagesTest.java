package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.activity.practice.HotlistDetailActivity;
import cn.zaldemex.p.activity.practice.ListDetailActivity;
import cn.zaldemex.p.base.BaseActivity;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * A topic (a "lists" entity, 保湿精华榜单 a205) on its three pages: the topic page and the list page list
 * its posts, most liked first under 最热 and newest first under 最新, the list page under its head; the
 * hot-list page takes a signed-in user's like.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPagesTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
        // two posts on topic 205: the older one liked more
        JsonObject liked = PracticeTestSupport.article(9301, "user_part_lists", "精华用了一个月", 1, 1700000000L);
        liked.addProperty("listsId", 205);
        liked.addProperty("likeNum", 9);
        JsonObject fresh = PracticeTestSupport.article(9302, "user_part_lists", "今天开箱的精华", 1, 1800000000L);
        fresh.addProperty("listsId", 205);
        StubServer.table("articles").add(liked);
        StubServer.table("articles").add(fresh);
    }

    /** The first post title that the pager's tab at position shows. */
    private static String firstPost(BaseActivity activity, int position) throws Exception {
        RecyclerView list = PracticeTestSupport.tabList(activity, position, R.id.recycler_view);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listPageShowsItsHeadAndPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListDetailActivity.class)
                .putExtra("title", "榜单").putExtra("id", 205);
        ListDetailActivity activity = Robolectric.buildActivity(ListDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        PracticeTestSupport.waitFor(() -> "保湿精华榜单".contentEquals(title.getText()));
        assertEquals("这期榜单收录了口碑好的保湿精华。", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("今天开箱的精华", firstPost(activity, 1));
    }

    /**
     * From the start, search 保湿: the 清单 row 保湿精华榜单 opens the hot-list page with its goods and one bar
     * at its foot; its 收藏 likes it, its icon showing another picture once liked; its 评论 opens the comment
     * editor, and the comment sent there is stored and listed.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text takes its real width, the icon's colours are drawn
    public void hotListFromTheSearchTakesALikeAndAComment() throws Exception {
        SearchAllActivity search = PracticeTestSupport.searchFromTheStart("保湿", "保湿精华榜单");
        UserTaps.tapText(search.getWindow().getDecorView(), "保湿精华榜单");
        HotlistDetailActivity activity = Robolectric.buildActivity(HotlistDetailActivity.class,
                PracticeTestSupport.opened(search, HotlistDetailActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        TextView goods = UserTaps.seen(root, "水润坊 玻尿酸保湿精华");
        assertTrue(UserTaps.place(goods).width() >= goods.getPaint().measureText("水润坊 玻尿酸保湿精华"));
        assertEquals(root.getHeight(), UserTaps.place(activity.findViewById(R.id.bottom_bar)).bottom);
        assertFalse(UserTaps.shown(activity.findViewById(R.id.include_bottom)));

        // 收藏's icon shows a picture, and another once liked
        TextView like = activity.findViewById(R.id.bottom_bar).findViewById(R.id.tv_like);
        View icon = activity.findViewById(R.id.bottom_bar).findViewById(R.id.iv_like);
        int unliked = PracticeTestSupport.middleColour(icon);
        assertTrue(UserTaps.shown(icon) && unliked != Color.TRANSPARENT);
        UserTaps.tap(activity.findViewById(R.id.bottom_bar).findViewById(R.id.ll_like));
        // two likes in the seed data, and now the user's
        PracticeTestSupport.waitFor(() -> "收藏 3".contentEquals(like.getText()));
        assertNotEquals(unliked, PracticeTestSupport.middleColour(icon));
        assertNotEquals(Color.TRANSPARENT, PracticeTestSupport.middleColour(icon));
        assertTrue(ApiClient.getApiService().getEntityInfo("lists", "205", null).toBlocking().single().getResult().getAction().getLike() == 1);

        UserTaps.tap(activity.findViewById(R.id.ll_comment));
        PracticeTestSupport.writeComment(activity, "榜单里的精华都很好用");
        assertEquals("lists 205 榜单里的精华都很好用", PracticeTestSupport.lastComment());
        // the comments lie below the goods: the user scrolls down to them
        View list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 5 && !UserTaps.showsText(root, "榜单里的精华都很好用"); i++) {
            StartApp.drawFrames(activity, 100);
            UserTaps.drag(list, UserTaps.place(list).centerX(), UserTaps.place(list).centerY() + 200, 0, -400);
        }
        UserTaps.seen(root, "榜单里的精华都很好用");
    }
}
