package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static cn.zaldemex.p.UserTaps.place;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.AuthorDetailActivity;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.activity.practice.FindDetailActivity;
import cn.zaldemex.p.app.AppConstants;

/**
 * A find's page (油皮的清洁心得, 203, as the search's 发现 row opens it): it opens the find's own web page,
 * stamped with its last update, under a title bar whose share icon shows; its 评论 opens the comment editor,
 * and the comment sent there is stored and listed on the page. Its header shows the find's author (小花,
 * author 1), whose row opens the author's page, and 微信 / 朋友圈 / 微博 side by side, each starting its share;
 * the KOL's card (查看主页) is not shown there.
 */
@RunWith(RobolectricTestRunner.class)
public class FindDetailTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    /** From the start: search 清洁, tap the 发现 row 油皮的清洁心得; the page once its web view has its page. */
    private static ActivityController<FindDetailActivity> openFromTheSearch() throws Exception {
        SearchAllActivity search = PracticeTestSupport.searchFromTheStart("清洁", "油皮的清洁心得");
        UserTaps.tapText(search.getWindow().getDecorView(), "油皮的清洁心得");
        ActivityController<FindDetailActivity> page = Robolectric.buildActivity(FindDetailActivity.class,
                PracticeTestSupport.opened(search, FindDetailActivity.class)).setup();
        RecyclerView list = page.get().findViewById(R.id.recycler_view);
        PracticeTestSupport.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 100000);
            WebView web = list.findViewById(R.id.web_view);
            return web != null && shadowOf(web).getLastLoadedUrl() != null;
        });
        return page;
    }

    /** The page has loaded, as the WebView says through the screen's chrome client. */
    private static void webLoaded(FindDetailActivity activity) {
        WebView web = activity.findViewById(R.id.web_view);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void findOpensItsPageAndTakesAComment() throws Exception {
        FindDetailActivity activity = openFromTheSearch().get();
        WebView web = activity.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/article/203?updateStamp="));
        // the title bar's share icon shows its picture
        ImageView share = activity.findViewById(R.id.iv_base_right_one);
        assertTrue(UserTaps.shown(share));
        assertNotNull(share.getDrawable());
        assertTrue(share.getDrawable().getIntrinsicWidth() > 0 && share.getDrawable().getIntrinsicHeight() > 0);
        webLoaded(activity);

        UserTaps.tap(activity.findViewById(R.id.comment_button));
        PracticeTestSupport.writeComment(activity, "油皮用氨基酸洁面确实舒服");
        assertEquals("find 203 油皮用氨基酸洁面确实舒服", PracticeTestSupport.lastComment());
        UserTaps.seen(activity.getWindow().getDecorView(), "油皮用氨基酸洁面确实舒服");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar is drawn as the screen draws it
    public void findShowsItsAuthorAndSharesInOneRow() throws Exception {
        ActivityController<FindDetailActivity> page = openFromTheSearch();
        FindDetailActivity activity = page.get();
        webLoaded(activity);
        View root = activity.getWindow().getDecorView();
        View header = (View) activity.findViewById(R.id.web_view).getParent();
        // the page shows, its header at the top of the list: the author 小花, her avatar before her name
        TextView name = header.findViewById(R.id.author_name);
        PracticeTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            return UserTaps.shown(name);
        });
        assertEquals("小花", name.getText().toString());
        ImageView avatar = header.findViewById(R.id.author_avatar);
        Rect face = place(avatar);
        Rect named = place(name);
        assertTrue(face + " " + named, face.right <= named.left && face.top <= named.centerY() && named.centerY() <= face.bottom);
        assertTrue(face.bottom <= root.getHeight());
        // the avatar shows a picture: her address is empty, so the loader's placeholder, not the header's white
        assertNotNull(avatar.getDrawable());
        Bitmap drawn = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(drawn));
        int centre = drawn.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
        assertNotEquals(Color.WHITE, centre);
        assertEquals(255, Color.alpha(centre));
        // the row that opens her page covers the avatar and the name
        Rect row = place(header.findViewById(R.id.author_click_area));
        assertTrue(row.contains(face) && row.contains(named));

        // the KOL's card and its 查看主页 are not on the find page
        assertFalse(UserTaps.shown(header.findViewById(R.id.ll_kol)));
        assertFalse(UserTaps.showsText(root, "查看主页"));

        // 微信 / 朋友圈 / 微博 side by side in one row, each with its icon and its word
        int[] cells = {R.id.wechat_share, R.id.wechat_circle_share, R.id.sina_share};
        int[] icons = {R.id.iv_detail_share_weixin, R.id.iv_detail_share_circle, R.id.iv_detail_share_sina};
        String[] words = {"微信", "朋友圈", "微博"};
        Rect[] placed = new Rect[3];
        for (int i = 0; i < 3; i++) {
            View cell = header.findViewById(cells[i]);
            placed[i] = place(cell);
            assertTrue(placed[i].bottom <= root.getHeight());
            assertTrue(placed[i].contains(place(cell.findViewById(icons[i]))));
            TextView word = UserTaps.shownText(cell, words[i]);
            assertNotNull(words[i], word);
            assertTrue(placed[i].contains(place(word)));
            if (i > 0) {
                assertEquals(placed[i - 1].top, placed[i].top);
                assertEquals(placed[i - 1].bottom, placed[i].bottom);
                assertTrue(placed[i - 1].right <= placed[i].left);
            }
        }

        // a tap on each starts its share: the system's share chooser for that channel, with the find's link
        for (int i = 0; i < 3; i++) {
            UserTaps.tap(header.findViewById(cells[i]));
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertNotNull(words[i], chooser);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("分享到" + words[i], String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
            Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            String text = sent.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.contains("油皮的清洁心得") && text.contains(AppConstants.getFindShareUrl(203)));
            // back from the share to the page
            page.pause().resume();
        }

        // a tap on her row opens author 1's page, which shows 小花
        UserTaps.tap(name);
        Intent next = PracticeTestSupport.opened(activity, AuthorDetailActivity.class);
        assertEquals(1, next.getIntExtra("authorId", 0));
        AuthorDetailActivity author = Robolectric.buildActivity(AuthorDetailActivity.class, next).setup().get();
        UserTaps.seen(author.getWindow().getDecorView(), "小花");
    }
}
