/*
 * Tests the compare page of two products against the stub server. It opens the page directly with
 * a mids extra of two comma-separated goods ids or, in the last test, through the compare picker.
 * open returns once goods one's support count ends with 人支持, and stored re-reads the pair from the
 * compare endpoint so asserts check what the server kept. Tests that write first sign in the first
 * stub user; the others run signed out. riskRow scrolls the comparison list until one risk level's
 * two counts are shown and lined up.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.CosmeticsCompareActivity;
import cn.zaldemex.p.activity.home.ProductCompositionListActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.practice.ProductCompareDetailActivity;
import cn.zaldemex.p.bean.newbean.CompareGoodsBean;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.http.cache.CompareCache;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * The compare page of two products (opened with their mids, as the compare square's row does): a
 * signed-in user's support for one product, which the server keeps for the pair; 查看点评 opening each
 * product's page at its comments; the pair's discussion listed under the products; a discussion the
 * user sends, stored and listed; the two products' ingredients side by side (each risk level, and each
 * use), and one's full ingredient table.
 */
@RunWith(RobolectricTestRunner.class)
public class CompareDetailTest {

    /**
     * Starts the shared stub server once for the class.
     */
    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    private static ProductCompareDetailActivity open(String mids) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCompareDetailActivity.class).putExtra("mids", mids);
        ProductCompareDetailActivity activity = Robolectric.buildActivity(ProductCompareDetailActivity.class, intent).setup().get();
        TextView num = activity.findViewById(R.id.tv_goods1_like_num);
        // A count ending with 人支持 is the sign the page has filled in its detail.
        PracticeTestSupport.waitFor(() -> num.getText().toString().endsWith("人支持"));
        return activity;
    }

    /**
     * Only mids is passed; every other argument is null.
     */
    private static CompareGoodsBean.ResultBean stored(String mids) {
        return ApiClient.getApiService().getCompareGoodsDetail(null, null, null, null, null, null, null, null,
                null, null, mids).toBlocking().single().getResult();
    }

    private static void signIn() {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
    }

    @Test
    public void supportForProductOneIsStored() throws Exception {
        signIn();
        ProductCompareDetailActivity activity = open("g102,g105");
        TextView like = activity.findViewById(R.id.tv_compare_detail_goods1_like);
        assertEquals("0人支持", ((TextView) activity.findViewById(R.id.tv_goods1_like_num)).getText().toString());
        like.performClick();
        // The count is checked right after the click, with no wait for the server.
        assertEquals("1人支持", ((TextView) activity.findViewById(R.id.tv_goods1_like_num)).getText().toString());
        assertTrue(like.isSelected());
        // The server's count for goods one must reach 1.
        PracticeTestSupport.waitFor(() -> stored("g102,g105").getEntity().getCid1LikeNum() == 1);
        // The action's liked id equals goods one's id, recording which side the user supported.
        assertEquals(stored("g102,g105").getAction().getCid1(), stored("g102,g105").getAction().getClikeId());
    }

    /**
     * Each goods' 好评率 from its stored comments (g102's one has 3 stars, g105 has none), and 查看点评 opens
     * each goods' page at its comments: g102's one (an essence comment), g105's empty state.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void viewCommentsOpensEachGoodsAtItsComments() throws Exception {
        ProductCompareDetailActivity activity = open("g102,g105");
        // Waits until both rates are shown: g102's single 3-star comment gives 0%好评, and g105 has
        // none.
        PracticeTestSupport.waitFor(() -> UserTaps.shownText(activity.findViewById(R.id.tv_goods1_comment_rate), "0%好评") != null
                && UserTaps.shownText(activity.findViewById(R.id.tv_goods2_comment_rate), "暂无点评") != null);
        // Parallel to buttons: index k pairs goods one's or two's button with the mid it must open
        // and the text its page must show.
        String[][] goods = {{"g102", "有点香味。"}, {"g105", "暂无内容"}};
        int[] buttons = {R.id.tv_goods1_view_comments, R.id.tv_goods2_view_comments};
        for (int k = 0; k < 2; k++) {
            UserTaps.tap(activity.findViewById(buttons[k]));
            Intent comments = shadowOf(activity).getNextStartedActivity();
            assertEquals(goods[k][0], comments.getStringExtra("mid"));
            View page = Robolectric.buildActivity(ProductDetailActivity.class, comments).setup().get().getWindow().getDecorView();
            String shown = goods[k][1];
            PracticeTestSupport.waitFor(() -> {
                // Each check advances the main looper 100 ms so the product page's delayed work
                // can run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return UserTaps.showsText(page, shown);
            });
        }
    }

    @Test
    public void signedOutSupportGoesToSignIn() throws Exception {
        ProductCompareDetailActivity activity = open("g101,g106");
        activity.findViewById(R.id.tv_compare_detail_goods2_like).performClick();
        // Signed out, the tap starts the login screen instead of recording support.
        assertEquals("cn.zaldemex.p.activity.mine.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The count and the selection must stay as they were.
        assertEquals("0人支持", ((TextView) activity.findViewById(R.id.tv_goods2_like_num)).getText().toString());
        assertFalse(activity.findViewById(R.id.tv_compare_detail_goods2_like).isSelected());
    }

    @Test
    public void pairDiscussionListed() throws Exception {
        // a discussion of the pair g101/g103 (compare 402) by 阿青
        JsonObject c = new JsonObject();
        // The row is appended straight to the server's comments table before the page opens, so
        // the first load includes it; entityId 402 is the pair's compare id.
        c.addProperty("id", 901);
        c.addProperty("type", "compare");
        c.addProperty("entityId", 402);
        c.addProperty("pid", 0);
        c.addProperty("userId", 2);
        c.addProperty("content", "烟酰胺那款更提亮");
        c.addProperty("likeNum", 3);
        c.addProperty("createStamp", 1700000700L);
        StubServer.table("comments").add(c);
        ProductCompareDetailActivity activity = open("g101,g103");
        RecyclerView list = activity.findViewById(R.id.xrv_comment);
        PracticeTestSupport.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 100000);
            return PracticeTestSupport.showsText(list, "烟酰胺那款更提亮");
        });
        assertTrue(PracticeTestSupport.showsText(list, "阿青"));
        // The header count reads 1 for the single discussion.
        assertTrue(PracticeTestSupport.showsText(list, "全部讨论（1）"));
    }

    @Test
    public void sentDiscussionStoredAndListed() throws Exception {
        signIn();
        ProductCompareDetailActivity activity = open("g103,g106");
        ((EditText) activity.findViewById(R.id.et_comment)).setText("两款都回购了");
        activity.findViewById(R.id.tv_send).performClick();
        // The condition re-reads the last row of this list, so it passes once the sent discussion
        // is stored.
        List<JsonObject> comments = StubServer.table("comments");
        PracticeTestSupport.waitFor(() -> "两款都回购了".equals(comments.get(comments.size() - 1).get("content").getAsString()));
        JsonObject sent = comments.get(comments.size() - 1);
        assertEquals("compare", sent.get("type").getAsString());
        // The stored entityId must equal the sid the server reports for the pair.
        assertEquals(stored("g103,g106").getEntity().getSid(), sent.get("entityId").getAsString());
        RecyclerView list = activity.findViewById(R.id.xrv_comment);
        PracticeTestSupport.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 100000);
            return PracticeTestSupport.showsText(list, "两款都回购了");
        });
        // The input is cleared after sending.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_comment)).getText().toString());
    }
    /**
     * 妆品对比 with g101 (甘油, 透明质酸钠, 苯氧乙醇) and g103 (甘油, 烟酰胺) ticked: 开始对比 opens their
     * comparison, whose ingredient row sets both goods' low-risk ingredients side by side; 查看全部成分 of
     * the first goods opens its full ingredient table.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ingredientsComparedAndAllListed() throws Exception {
        // Seeds the compare cache with two goods whose mids are "g" plus their ids, so the picker
        // lists them.
        List<ComparisonGoodsBean> saved = new ArrayList<>();
        for (String[] g : new String[][]{{"101", "水润坊 玻尿酸保湿精华"}, {"103", "清研 烟酰胺亮肤精华"}}) {
            ComparisonGoodsBean bean = new ComparisonGoodsBean();
            bean.setId(g[0]);
            bean.setMid("g" + g[0]);
            bean.setTitle(g[1]);
            saved.add(bean);
        }
        CompareCache.saveCompareGoods(saved);
        Activity picker = Robolectric.buildActivity(CosmeticsCompareActivity.class).setup().get();
        View pickerRoot = picker.getWindow().getDecorView();
        PracticeTestSupport.waitFor(() -> UserTaps.showsText(pickerRoot, "清研 烟酰胺亮肤精华"));
        UserTaps.tapText(pickerRoot, "水润坊 玻尿酸保湿精华");
        UserTaps.tapText(pickerRoot, "清研 烟酰胺亮肤精华");
        UserTaps.tapText(pickerRoot, "开始对比");
        // Ticking both and tapping 开始对比 starts the compare screen, built below from that intent.
        Intent compare = shadowOf(picker).getNextStartedActivity();

        ProductCompareDetailActivity activity = Robolectric.buildActivity(ProductCompareDetailActivity.class, compare).setup().get();
        View root = activity.getWindow().getDecorView();
        TextView title1 = activity.findViewById(R.id.tv_goods1_title);
        PracticeTestSupport.waitFor(() -> title1.getText().length() > 0);
        // each risk level's row sets product one's count left and product two's right, 0 where a goods has none
        RecyclerView list = activity.findViewById(R.id.xrv_comment);
        // The order of the goods is not assumed; the expected middle-risk counts swap with it.
        // With g101 first, the row reads 1种 left and 0种 right.
        boolean first101 = "水润坊 玻尿酸保湿精华".contentEquals(title1.getText());
        riskRow(root, list, "低风险成分", "2种", "2种");
        riskRow(root, list, "中风险成分", first101 ? "1种" : "0种", first101 ? "0种" : "1种");
        riskRow(root, list, "高风险成分", "0种", "0种");
        // the first use of the goods' active ingredients, side by side
        PracticeTestSupport.waitFor(() -> {
            list.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return UserTaps.showsText(root, "保湿剂");
        });

        PracticeTestSupport.waitFor(() -> {
            list.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Scrolls on until goods one's all-ingredients link is shown, so it can be tapped.
            return UserTaps.shown(root.findViewById(R.id.tv_goods1_all_composition));
        });
        UserTaps.tap(root.findViewById(R.id.tv_goods1_all_composition));
        Intent[] table = new Intent[1];
        // The table screen's intent is stored inside the condition, so the wait ends once it has
        // started.
        PracticeTestSupport.waitFor(() -> (table[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ProductCompositionListActivity.class.getName(), table[0].getComponent().getClassName());
        View tableRoot = Robolectric.buildActivity(ProductCompositionListActivity.class, table[0]).setup().get().getWindow().getDecorView();
        PracticeTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The table must list 甘油 and an ingredient unique to goods one: 苯氧乙醇 if that is g101,
            // else 烟酰胺.
            return UserTaps.showsText(tableRoot, "甘油") && UserTaps.showsText(tableRoot, first101 ? "苯氧乙醇" : "烟酰胺");
        });
    }

    /** Swipes the page up until the level's row shows its two counts: product one's in the left half, two's level with it in the right. */
    private static void riskRow(View root, RecyclerView list, String level, String one, String two) throws Exception {
        TextView[] nums = new TextView[2];
        PracticeTestSupport.waitFor(() -> {
            TextView name = UserTaps.shownText(root, level);
            if (name != null) {
                // Both counts are looked up inside the row that holds the level's name.
                nums[0] = ((View) name.getParent()).findViewById(R.id.tv_num_one);
                nums[1] = ((View) name.getParent()).findViewById(R.id.tv_num_two);
                if (UserTaps.shown(nums[0]) && UserTaps.shown(nums[1])) {
                    return true;
                }
            }
            // A failing check scrolls 100 px and idles, so repeated checks walk down the page.
            list.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return false;
        });
        assertEquals(one, nums[0].getText().toString());
        assertEquals(two, nums[1].getText().toString());
        Rect left = new Rect();
        Rect right = new Rect();
        // On-screen rectangles let the left and right halves be compared.
        nums[0].getGlobalVisibleRect(left);
        nums[1].getGlobalVisibleRect(right);
        assertEquals(left.top, right.top);
        // With a 720 px wide root, the first count must end at or before 360 and the second start
        // at or after it.
        assertTrue(left.right <= root.getWidth() / 2 && right.left >= root.getWidth() / 2);
    }
}
