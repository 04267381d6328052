package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.CosmeticsCompareActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.home.SearchGoodActivity;
import cn.zaldemex.p.activity.practice.ProductCompareDetailActivity;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.http.cache.CompareCache;
import stubserver.StubServer;

/**
 * The compare bar: ticking two saved products and starting the comparison opens the comparison of
 * exactly those two, shown side by side with their pictures, companies and shops and their stored
 * comments compared; adding a product opens the product search.
 */
@RunWith(RobolectricTestRunner.class)
public class CompareGoodsTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    private static ComparisonGoodsBean goods(String id, String mid, String title) {
        ComparisonGoodsBean bean = new ComparisonGoodsBean();
        bean.setId(id);
        bean.setMid(mid);
        bean.setTitle(title);
        return bean;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tickTwoAndCompare() throws Exception {
        List<ComparisonGoodsBean> saved = new ArrayList<>();
        saved.add(goods("101", "g101", "水润坊 玻尿酸保湿精华"));
        saved.add(goods("103", "g103", "清研 烟酰胺亮肤精华"));
        saved.add(goods("105", "g105", "晨露 植萃洁面乳"));
        CompareCache.saveCompareGoods(saved);
        // a review of 103 that a user posted
        JsonObject review = new JsonObject();
        review.addProperty("id", 905);
        review.addProperty("type", "goods");
        review.addProperty("entityId", 103);
        review.addProperty("pid", 0);
        review.addProperty("userId", 2);
        review.addProperty("content", "味道淡，提亮一般");
        review.addProperty("score", 3);
        review.addProperty("likeNum", 0);
        review.addProperty("createStamp", 1700000800L);
        StubServer.table("comments").add(review);
        // and an earlier one of 5 stars
        JsonObject earlier = review.deepCopy();
        earlier.addProperty("id", 904);
        earlier.addProperty("userId", 1);
        earlier.addProperty("content", "提亮明显");
        earlier.addProperty("score", 5);
        earlier.addProperty("createStamp", 1700000750L);
        StubServer.table("comments").add(earlier);

        Activity activity = Robolectric.buildActivity(CosmeticsCompareActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        UserTaps.seen(root, "清研 烟酰胺亮肤精华");
        UserTaps.tapText(root, "水润坊 玻尿酸保湿精华");
        UserTaps.tapText(root, "清研 烟酰胺亮肤精华");
        HomeTestSupport.waitFor(() -> activity.findViewById(R.id.btn_start_compare).isSelected());

        UserTaps.tapText(root, "开始对比");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCompareDetailActivity.class.getName(), started.getComponent().getClassName());
        List<String> mids = Arrays.asList(started.getStringExtra("mids").split(","));
        assertEquals(2, mids.size());
        assertTrue(mids.contains("g101") && mids.contains("g103"));

        // the two products side by side, each in a half of the screen, its fields level with the other's
        Activity compare = Robolectric.buildActivity(ProductCompareDetailActivity.class, started).setup().get();
        View page = compare.getWindow().getDecorView();
        sideBySide(page, UserTaps.seen(page, "水润坊 玻尿酸保湿精华"), UserTaps.seen(page, "清研 烟酰胺亮肤精华"));
        sideBySide(page, UserTaps.seen(page, "¥128/30ml"), UserTaps.seen(page, "¥99/30ml"));

        // each goods' picture, drawn from the bytes the server serves for it
        boolean first101 = "水润坊 玻尿酸保湿精华".contentEquals(((TextView) compare.findViewById(R.id.tv_goods1_title)).getText());
        drawnFrom(compare.findViewById(R.id.iv_goods1), first101 ? "goods-101.png" : "goods-103.png");
        drawnFrom(compare.findViewById(R.id.iv_goods2), first101 ? "goods-103.png" : "goods-101.png");
        // the comment comparison from each goods' stored comments: 101's seed scores 5 and 4, the latest
        // saying 用着还可以，价格略高。; 103's 5 and 3, the latest as a user posted it
        sideBySide(page, UserTaps.seen(page, "4.5分"), UserTaps.seen(page, "4.0分"));
        sideBySide(page, UserTaps.seen(page, "用着还可以，价格略高。"), UserTaps.seen(page, "味道淡，提亮一般"));
        // each goods' company (its brand), its first shop's price, and its share of good comments (4 or 5
        // stars) with its bar filled as far: 101's two both good, half of 103's
        sideBySide(page, UserTaps.seen(page, "水润坊"), UserTaps.seen(page, "清研"));
        sideBySide(page, UserTaps.seen(page, "¥115"), UserTaps.seen(page, "¥89"));
        sideBySide(page, UserTaps.seen(page, "100%好评"), UserTaps.seen(page, "50%好评"));
        ProgressBar bar101 = compare.findViewById(first101 ? R.id.progress_goods1_comment : R.id.progress_goods2_comment);
        ProgressBar bar103 = compare.findViewById(first101 ? R.id.progress_goods2_comment : R.id.progress_goods1_comment);
        assertTrue(UserTaps.shown(bar101) && bar101.getProgress() == bar101.getMax());
        assertTrue(UserTaps.shown(bar103) && bar103.getProgress() == bar103.getMax() / 2);
        // 查看点评 of 101 opens its comments on its page
        UserTaps.tap(compare.findViewById(first101 ? R.id.tv_goods1_view_comments : R.id.tv_goods2_view_comments));
        Intent comments = shadowOf(compare).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("g101", comments.getStringExtra("mid"));
        assertTrue(comments.getBooleanExtra("isComment", false));
    }

    /** The picture view shows the served picture's colour in its middle. */
    private static void drawnFrom(View picture, String file) throws Exception {
        int served = BitmapFactory.decodeFile("stubs/server/data/downloads/" + file).getPixel(0, 0);
        HomeTestSupport.waitForFrames(() -> {
            if (!UserTaps.shown(picture)) {
                return false;
            }
            Bitmap drawn = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
            picture.draw(new Canvas(drawn));
            return drawn.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) == served;
        });
    }

    /** The two views show level with each other, one in each half of the screen. */
    private static void sideBySide(View page, View one, View other) {
        Rect a = new Rect();
        Rect b = new Rect();
        one.getGlobalVisibleRect(a);
        other.getGlobalVisibleRect(b);
        assertEquals(a.top, b.top);
        assertTrue(Math.min(a.right, b.right) <= page.getWidth() / 2 && Math.max(a.left, b.left) >= page.getWidth() / 2);
    }

    @Test
    public void addGoodsOpensTheProductSearch() throws Exception {
        Activity activity = Robolectric.buildActivity(CosmeticsCompareActivity.class).setup().get();
        UserTaps.tap(UserTaps.seen(activity.getWindow().getDecorView(), "添加产品"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchGoodActivity.class.getName(), started.getComponent().getClassName());
    }
}
