package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static cn.zaldemex.p.UserTaps.place;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.practice.ReplyDetailActivity;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import stubserver.StubServer;

/**
 * A comment's replies, reached from the start (search 玻尿酸 -> 水润坊 玻尿酸保湿精华, product 101) by a
 * comment's 回复: the comment's row holds its avatar, name, 点赞 and 回复, and 举报, which files a report naming
 * the comment; 点赞's icon changes once liked;
 * the comment shows five stars with its score lit, which a finger on them does not change; an empty reply is refused; a signed-in user's
 * reply, typed in the field at the foot of the page and sent by 发送 beside it, is stored by the server and
 * listed under the comment, on each of the goods' comments (小花's 301, scored 5, and 302, scored 4).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReplyDetailTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the icons' colours are drawn
    public void replyToEachCommentOfTheGoods() throws Exception {
        Activity list = PracticeTestSupport.searchFromTheStart("玻尿酸", "水润坊 玻尿酸保湿精华");
        UserTaps.tapText(list.getWindow().getDecorView(), "水润坊 玻尿酸保湿精华");
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                PracticeTestSupport.opened(list, ProductDetailActivity.class)).setup().get();

        reply(detail, "很保湿，吸收也快。", 301, 5, "我也觉得很保湿");
        reply(detail, "用着还可以，价格略高。", 302, 4, "价格确实略高");
    }

    /** Swipes the detail's comments up to the comment, taps its 回复 and replies on the page that opens. */
    private static void reply(Activity detail, String comment, int commentId, int score, String words) throws Exception {
        View root = detail.getWindow().getDecorView();
        RecyclerView comments = detail.findViewById(R.id.xrv_comment);
        View[] replyText = new View[1];
        PracticeTestSupport.waitFor(() -> {
            TextView content = UserTaps.shownText(root, comment);
            if (content != null && UserTaps.shown(replyText[0] = comments.findContainingItemView(content).findViewById(R.id.tv_reply))) {
                return true;
            }
            comments.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return false;
        });
        UserTaps.tap(replyText[0]);
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReplyDetailActivity.class.getName(), started.getComponent().getClassName());
        ReplyDetailActivity page = Robolectric.buildActivity(ReplyDetailActivity.class, started).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        PracticeTestSupport.waitFor(() -> UserTaps.showsText(pageRoot, comment) && page.findViewById(R.id.tv_send).hasOnClickListeners());

        // 点赞 and 回复 at the end of the comment's row, beside its avatar and name
        View header = (View) UserTaps.shownText(pageRoot, comment).getParent();
        Rect avatar = place(header.findViewById(R.id.iv_avatar));
        Rect name = place(header.findViewById(R.id.tv_nickname));
        assertTrue(avatar.right <= name.left && avatar.top < name.centerY() && name.centerY() < avatar.bottom);
        for (int id : new int[] {R.id.iv_like, R.id.tv_like_num, R.id.tv_reply_num, R.id.iv_report}) {
            Rect count = place(header.findViewById(id));
            assertTrue(name.right <= count.left && avatar.top < count.centerY() && count.centerY() < avatar.bottom);
        }
        assertTrue(place(header.findViewById(R.id.tv_like_num)).right <= place(header.findViewById(R.id.tv_reply_num)).left);

        // 点赞's icon shows a picture, and another once liked
        View likeIcon = header.findViewById(R.id.iv_like);
        int unliked = PracticeTestSupport.middleColour(likeIcon);
        assertNotEquals(Color.TRANSPARENT, unliked);
        UserTaps.tap(header.findViewById(R.id.ll_like));
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.middleColour(likeIcon) != unliked);
        assertNotEquals(Color.TRANSPARENT, PracticeTestSupport.middleColour(likeIcon));

        // 举报 at the row's end shows a picture; its popup's 举报 opens the report page, whose 提交 reports the comment
        assertNotEquals(Color.TRANSPARENT, PracticeTestSupport.middleColour(header.findViewById(R.id.iv_report)));
        UserTaps.tap(header.findViewById(R.id.iv_report));
        UserTaps.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "举报");
        JubaoActivity jubao = Robolectric.buildActivity(JubaoActivity.class, PracticeTestSupport.opened(page, JubaoActivity.class)).setup().get();
        UserTaps.tap(jubao.findViewById(R.id.et_content));
        ((EditText) jubao.findViewById(R.id.et_content)).setText("广告");
        UserTaps.tapText(jubao.getWindow().getDecorView(), "提交");
        PracticeTestSupport.waitFor(jubao::isFinishing);
        JsonObject report = StubServer.table("feedback").get(StubServer.table("feedback").size() - 1);
        assertEquals("3 " + commentId, report.get("action").getAsString() + " " + report.get("action_id").getAsString());

        // five stars, the bar as wide as they are, the score's lit
        RatingBar stars = page.findViewById(R.id.rating_bar);
        assertTrue(UserTaps.shown(stars));
        assertEquals(5, stars.getNumStars());
        assertEquals(5 * stars.getProgressDrawable().getIntrinsicWidth(), stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight(), 1);
        assertEquals(score, stars.getRating(), 0.01);
        // a finger slid along the stars to the first half star leaves the stored score
        Rect r = place(stars);
        UserTaps.drag(stars, r.centerX(), r.centerY(), r.left + 2 - r.centerX(), 0);
        assertEquals(score, stars.getRating(), 0.01);

        // the field and 发送 in one row at the foot, the list above them
        EditText field = page.findViewById(R.id.et_comment);
        TextView send = page.findViewById(R.id.tv_send);
        Rect f = place(field);
        Rect s = place(send);
        assertTrue(f.right <= s.left && f.top < s.centerY() && s.centerY() < f.bottom);
        assertTrue(Math.max(f.bottom, s.bottom) > pageRoot.getHeight() * 9 / 10);
        assertTrue(place(page.findViewById(R.id.recycler_view)).bottom <= Math.min(f.top, s.top));

        UserTaps.tap(send);
        assertEquals("您的评论不能为空~", ShadowToast.getTextOfLatestToast());
        UserTaps.tap(field);
        field.setText(words);
        UserTaps.tap(send);
        PracticeTestSupport.waitFor(() -> field.getText().length() == 0 && UserTaps.showsText(page.findViewById(R.id.recycler_view), words));
        boolean stored = false;
        for (JsonObject c : StubServer.table("comments")) {
            stored |= c.get("pid").getAsInt() == commentId && c.get("entityId").getAsInt() == 101 && words.equals(c.get("content").getAsString());
        }
        assertTrue(stored);
    }
}
