package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static cn.zaldemex.p.UserTaps.place;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.AuthorDetailActivity;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.activity.practice.FindDetailActivity;

/**
 * A find's page (油皮的清洁心得, 203, as the search's 发现 row opens it): it opens the find's own web page,
 * stamped with its last update, under a title bar whose share icon shows; its header shows the author 小花, whose
 * row opens her page, no KOL's 查看主页, and 微信 / 朋友圈 / 微博 in one row; its 评论 opens the comment editor,
 * and the comment sent there is stored and listed on the page; 微信 starts the share.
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

        // the author: her avatar before her name, in the row that opens her page
        View root = activity.getWindow().getDecorView();
        TextView name = UserTaps.seen(root, "小花");
        ImageView avatar = activity.findViewById(R.id.author_avatar);
        assertNotNull(avatar.getDrawable());
        Rect face = place(avatar);
        assertTrue(face.right <= place(name).left && place(activity.findViewById(R.id.author_click_area)).contains(face));
        assertFalse(UserTaps.showsText(root, "查看主页"));
        // 微信 / 朋友圈 / 微博 side by side in one row
        Rect weixin = place(UserTaps.shownText(root, "微信"));
        Rect circle = place(UserTaps.shownText(root, "朋友圈"));
        Rect sina = place(UserTaps.shownText(root, "微博"));
        assertTrue(weixin.right <= circle.left && circle.right <= sina.left && weixin.top == circle.top && circle.top == sina.top);
        UserTaps.tap(name);
        Intent author = PracticeTestSupport.opened(activity, AuthorDetailActivity.class);
        UserTaps.seen(Robolectric.buildActivity(AuthorDetailActivity.class, author).setup().get().getWindow().getDecorView(), "小花");

        UserTaps.tap(activity.findViewById(R.id.comment_button));
        PracticeTestSupport.writeComment(activity, "油皮用氨基酸洁面确实舒服");
        assertEquals("find 203 油皮用氨基酸洁面确实舒服", PracticeTestSupport.lastComment());
        UserTaps.seen(activity.getWindow().getDecorView(), "油皮用氨基酸洁面确实舒服");

        // 微信 starts its share: the share chooser with the find's title
        UserTaps.tap(activity.findViewById(R.id.wechat_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("分享到微信", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("油皮的清洁心得"));
    }
}
