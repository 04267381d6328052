package cn.zaldemex.p.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.ProductCompositionListActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.home.ProductListNewActivity;
import cn.zaldemex.p.activity.home.TopListNewActivity;
import cn.zaldemex.p.activity.practice.CompositionDetailActivity;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.view.viewbigimage.ViewBigImageActivity;

/**
 * A product's detail page, opened from the product search, shows the goods decoded from the server's
 * detail across the screen and its comments, the essence comment included; its four panels
 * (ingredients, safety, effects, skin match), one a tab, show the server's analysis of the goods.
 * Its ranking row opens the ranking it is in, its picture the large view, and a row of its ingredient
 * table the ingredient. Signed out, 添加收藏 and 去评论 open the sign-in screen; one who commented may update it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the detail's header is taller than the default screen
public class ProductDetailTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    /** Searches products for the keyword and taps the goods' row: the detail that opens. */
    private static View open(String keyword, String title) throws Exception {
        return openDetail(keyword, title).getWindow().getDecorView();
    }

    private static Activity openDetail(String keyword, String title) throws Exception {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), ProductListNewActivity.class)
                .putExtra("keyWord", keyword);
        Activity list = Robolectric.buildActivity(ProductListNewActivity.class, search).setup().get();
        UserTaps.tap(UserTaps.seen(list.getWindow().getDecorView(), title));
        Intent detail = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
    }

    /** The view with the id shows the text to the user. */
    private static void shows(View root, int id, String text) {
        TextView view = root.findViewById(id);
        assertEquals(text, view.getText().toString());
        assertTrue(text + " shown", UserTaps.shown(view));
    }

    @Test
    public void detailShowsGoodsAndComments() throws Exception {
        View root = open("面霜", "水润坊 补水面霜");
        // the header spans the screen, not a strip one character wide
        assertEquals(root.getWidth(), UserTaps.seen(root, "水润坊 补水面霜").getWidth());
        UserTaps.seen(root, "有点香味。");
    }

    /** g104: glycerin (risk 1), salicylic acid (3, exfoliant, active), phenoxyethanol (4). */
    @Test
    public void panelsShowTheGoodsAnalysis() throws Exception {
        View root = open("净肤水", "清研 水杨酸净肤水");
        UserTaps.seen(root, "查看全部3种成分");
        UserTaps.tapText(root, "安全说");
        UserTaps.seen(root, "安全 1.7 分");
        shows(root, R.id.tv_first_item_name, "低风险成分：");
        shows(root, R.id.tv_first_item_count, "1种");
        shows(root, R.id.tv_second_item_name, "中风险成分：");
        shows(root, R.id.tv_second_item_count, "2种");
        UserTaps.tapText(root, "功效说");
        UserTaps.seen(root, "去角质：");
        shows(root, R.id.num_view0, "1种");
        assertEquals(View.INVISIBLE, root.findViewById(R.id.indicator1).getVisibility());
        // signed out: the skin match panel asks to sign in
        UserTaps.tapText(root, "肤质匹配");
        UserTaps.seen(root, "登录");
        assertEquals(View.GONE, root.findViewById(R.id.match_result_layout).getVisibility());
    }

    @Test
    public void signedOutCollectAndCommentOpenSignIn() throws Exception {
        Activity activity = openDetail("面霜", "水润坊 补水面霜");
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_bottom_like)).getText().toString().startsWith("添加收藏") && UserTaps.showsText(root, "去评论"));
        UserTaps.tap(activity.findViewById(R.id.tv_bottom_like));
        assertEquals("cn.zaldemex.p.activity.mine.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserTaps.tapText(root, "去评论");
        assertEquals("cn.zaldemex.p.activity.mine.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** 添加收藏 -> 收藏产品 on g102: the count beside the word goes from 0 to 1, and reads 1 on the next visit. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void collectingTheGoodsCountsIt() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        View root = open("面霜", "水润坊 补水面霜");
        UserTaps.tap(UserTaps.seen(root, "添加收藏 0"));
        UserTaps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏产品");
        UserTaps.seen(root, "添加收藏 1");
        UserTaps.seen(open("面霜", "水润坊 补水面霜"), "添加收藏 1");
    }

    /** 小花 commented on g101: on its page the bottom button offers to update the comment. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void commenterSeesUpdateComment() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        Activity activity = openDetail("玻尿酸", "水润坊 玻尿酸保湿精华");
        HomeTestSupport.waitFor(() -> UserTaps.shown(activity.findViewById(R.id.tv_bottom_comment))
                && "更新评论".contentEquals(((TextView) activity.findViewById(R.id.tv_bottom_comment)).getText()));
    }

    /** Ten new comments on g101 fill page one; its two seed comments come on page two, below them. */
    @Test
    public void secondCommentPageKeepsTheFirst() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        for (int i = 0; i < 10; i++) {
            ApiClient.getApiService().sendComment("goods", 101, "又回购了一瓶。", 5, "", 0, "", 0).toBlocking().first();
        }
        Activity activity = openDetail("玻尿酸", "水润坊 玻尿酸保湿精华");
        View root = activity.getWindow().getDecorView();
        UserTaps.seen(root, "又回购了一瓶。");
        RecyclerView list = activity.findViewById(R.id.xrv_comment);
        // the user scrolls to the end, which loads page two, and on to its end
        HomeTestSupport.waitForFrames(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            return UserTaps.showsText(root, "很保湿，吸收也快。");
        });
        UserTaps.seen(root, "又回购了一瓶。");
    }

    @Test
    public void skinMatchShowsSuitAndUnsuitForATestedSkin() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        View root = open("净肤水", "清研 水杨酸净肤水");
        UserTaps.tap(UserTaps.seen(root, "肤质匹配"));
        UserTaps.seen(root, "适合你肤质的成分：");
        shows(root, R.id.suit_count_text, "1种");
        shows(root, R.id.no_suit_name_text, "不适合你肤质的成分：");
        shows(root, R.id.no_suit_count_text, "2种");
        assertNull(UserTaps.shownText(root, "登录")); // the sign-in button goes with its prompt
    }

    @Test
    public void skinMatchTellsAnUntestedUserToTestTheSkin() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        View root = open("净肤水", "清研 水杨酸净肤水");
        UserTaps.tap(UserTaps.seen(root, "肤质匹配"));
        UserTaps.seen(root, "完成肤质测试后，可查看产品成分与你肤质的匹配情况。");
        assertNull(UserTaps.shownText(root, "适合你肤质的成分："));
    }

    /** g101 is second in the 精华 ranking, after g103. */
    @Test
    public void rankingRowOpensItsRanking() throws Exception {
        Activity activity = openDetail("玻尿酸", "水润坊 玻尿酸保湿精华");
        // the row is in the list's header, which the list lays out once the goods arrive
        HomeTestSupport.waitForFrames(() -> {
            TextView rank = activity.findViewById(R.id.tv_rank);
            return rank != null && rank.getText().length() > 0;
        });
        String rank = ((TextView) activity.findViewById(R.id.tv_rank)).getText().toString();
        assertTrue(rank, rank.endsWith("精华榜第2名"));
        // where a user scrolls back to
        ((RecyclerView) activity.findViewById(R.id.xrv_comment)).scrollToPosition(0);
        HomeTestSupport.waitForFrames(() -> activity.findViewById(R.id.tv_rank) != null
                && UserTaps.shown(activity.findViewById(R.id.tv_rank)));
        UserTaps.tap(activity.findViewById(R.id.ll_rank));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopListNewActivity.class.getName(), started.getComponent().getClassName());
        View ranking = Robolectric.buildActivity(TopListNewActivity.class, started).setup().get().getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(ranking, "清研 烟酰胺亮肤精华")
                && UserTaps.showsText(ranking, "水润坊 玻尿酸保湿精华"));
    }

    @Test
    public void pictureOpensTheLargeView() throws Exception {
        Activity activity = openDetail("玻尿酸", "水润坊 玻尿酸保湿精华");
        HomeTestSupport.waitForFrames(() -> UserTaps.shown(activity.findViewById(R.id.iv_product))
                && UserTaps.showsText(activity.getWindow().getDecorView(), "水润坊 玻尿酸保湿精华"));
        UserTaps.tap(activity.findViewById(R.id.iv_product));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewBigImageActivity.class.getName(), started.getComponent().getClassName());
        String picture = started.getStringArrayListExtra("imageuri").get(0);
        assertEquals(System.getProperty("api.base.url") + "download/goods-101.png", picture);
        ViewBigImageActivity viewer = Robolectric.buildActivity(ViewBigImageActivity.class, started).setup().get();
        assertTrue(UserTaps.shown(viewer.findViewById(R.id.zoom_image_view)));
        // the address the viewer loads serves the goods' picture of the seed data
        try (InputStream in = new URL(picture).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/downloads/goods-101.png").toPath()), in.readAllBytes());
        }
    }

    /**
     * At 360x640 the ingredient's page shows its name under the title bar on the first screen, its safety (1)
     * as five stars with one lit, and one bar at the foot: 收藏, 分享 and 去评论 side by side; signed in, 收藏's
     * icon shows one picture before the tap and another after it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ingredientRowOpensTheIngredient() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        Activity activity = openDetail("玻尿酸", "水润坊 玻尿酸保湿精华");
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(activity.getWindow().getDecorView(), "查看全部3种成分"));
        UserTaps.tapText(activity.getWindow().getDecorView(), "查看全部3种成分");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCompositionListActivity.class.getName(), started.getComponent().getClassName());
        Activity table = Robolectric.buildActivity(ProductCompositionListActivity.class, started).setup().get();
        RecyclerView rows = table.findViewById(R.id.recycler_view);
        // the table is in once the QR code of its share picture shows at its foot
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(rows, "透明质酸钠") && UserTaps.shown(rows.findViewById(R.id.iv_qr)));
        UserTaps.tap(rows.findContainingItemView(UserTaps.shownText(rows, "透明质酸钠")));
        Intent ingredient = shadowOf(table).getNextStartedActivity();
        assertEquals(CompositionDetailActivity.class.getName(), ingredient.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(CompositionDetailActivity.class, ingredient).setup().get();
        View detail = page.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(detail, "透明质酸钠(Sodium Hyaluronate)") && UserTaps.showsText(detail, "去评论"));
        Rect back = place(page, R.id.ib_base_back);
        Rect name = UserTaps.place(UserTaps.shownText(detail, "透明质酸钠(Sodium Hyaluronate)"));
        assertTrue(back.bottom <= name.top && name.bottom < detail.getHeight() / 2);

        RatingBar stars = page.findViewById(R.id.rating_safety);
        assertTrue(UserTaps.shown(stars));
        assertEquals(5, stars.getNumStars());
        assertEquals(5 * stars.getProgressDrawable().getIntrinsicWidth(), stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight(), 1);
        assertEquals(1, stars.getRating(), 0.01);

        assertFalse(UserTaps.shown(page.findViewById(R.id.bottom_bar))); // the hot-list page's bar
        Rect collect = place(page, R.id.tv_collect);
        Rect share = UserTaps.place(UserTaps.shownText(detail, "分享"));
        Rect comment = UserTaps.place(UserTaps.shownText(detail, "去评论"));
        assertTrue(collect.right <= share.left && share.right <= comment.left);
        assertTrue(collect.centerY() == share.centerY() && share.centerY() == comment.centerY());
        assertTrue(comment.bottom > detail.getHeight() * 9 / 10);

        // 收藏's icon shows a picture, and another once the ingredient is collected; the title bar's share icon shows
        ImageView icon = page.findViewById(R.id.iv_collect);
        HomeTestSupport.showsPicture(icon);
        Drawable notCollected = icon.getDrawable().getCurrent();
        UserTaps.tapText(detail, "收藏 0");
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(detail, "收藏 1"));
        HomeTestSupport.showsPicture(icon);
        assertNotSame(notCollected, icon.getDrawable().getCurrent());
        UserTaps.tapText(detail, "收藏 1");
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(detail, "收藏 0"));
        assertSame(notCollected, icon.getDrawable().getCurrent());
        HomeTestSupport.showsPicture(page.findViewById(R.id.iv_base_right_one));
    }

    /** The goods' picture is drawn from the bytes the server serves for it, not the placeholder grey. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureIsDrawnFromTheServersBytes() throws Exception {
        Activity activity = openDetail("玻尿酸", "水润坊 玻尿酸保湿精华");
        int served = BitmapFactory.decodeFile("stubs/server/data/downloads/goods-101.png").getPixel(0, 0);
        Bitmap drawn = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        HomeTestSupport.waitForFrames(() -> {
            // the list may lay out its header, and so the picture, after the page opens
            View picture = activity.findViewById(R.id.iv_product);
            if (!UserTaps.shown(picture)) {
                return false;
            }
            drawn.eraseColor(0);
            picture.draw(new Canvas(drawn));
            return drawn.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) == served;
        });
    }

    /**
     * The title bar's back, more and share sit in one row at the top, the header's first row (a buying
     * channel) below them, the goods' picture at a real size; collect and comment side by side at the foot.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void barsInTheirPlaces() throws Exception {
        Activity activity = openDetail("面霜", "水润坊 补水面霜");
        View root = activity.getWindow().getDecorView();
        UserTaps.seen(root, "去评论");
        Rect back = place(activity, R.id.iv_back);
        Rect more = place(activity, R.id.iv_more);
        Rect share = place(activity, R.id.iv_share);
        assertTrue(back.top == more.top && more.top == share.top && back.right <= more.left && more.right <= share.left);
        assertTrue(back.bottom < root.getHeight() / 4);
        Rect like = place(activity, R.id.tv_bottom_like);
        Rect comment = place(activity, R.id.tv_bottom_comment);
        assertTrue(like.top == comment.top && like.right <= comment.left);
        assertTrue(like.bottom > root.getHeight() * 3 / 4);
        RecyclerView channels = activity.findViewById(R.id.xrv_cps);
        Rect channel = UserTaps.place(channels.findContainingItemView(UserTaps.seen(root, "京东自营")));
        assertTrue(channel.top >= Math.max(back.bottom, Math.max(more.bottom, share.bottom)));
        assertTrue(place(activity, R.id.iv_product).width() >= 100 * activity.getResources().getDisplayMetrics().density);
    }

    /** Where the view shows on the screen; fails when it is not shown. */
    private static Rect place(Activity activity, int id) {
        return UserTaps.place(activity.findViewById(id));
    }

    /** 更多 -> 纠错: signed out it opens the sign-in screen; signed in, the goods' correction screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void moreMenuCorrectionOpensTheCorrectionScreen() throws Exception {
        Activity activity = openDetail("面霜", "水润坊 补水面霜");
        UserTaps.seen(activity.getWindow().getDecorView(), "水润坊 补水面霜");
        UserTaps.tap(activity.findViewById(R.id.iv_more));
        UserTaps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "纠错");
        assertEquals("cn.zaldemex.p.activity.mine.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        UserTaps.tap(activity.findViewById(R.id.iv_more));
        UserTaps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "纠错");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(JubaoActivity.class.getName(), started.getComponent().getClassName());
        View correction = Robolectric.buildActivity(JubaoActivity.class, started).setup().get().getWindow().getDecorView();
        UserTaps.seen(correction, "产品纠错");
        UserTaps.seen(correction, "图片有误");
    }
}
