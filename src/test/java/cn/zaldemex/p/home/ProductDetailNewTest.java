/*
 * Tests the newer product detail screen and the ingredient tables it leads to. Each test opens
 * ProductDetailNewActivity with "mid" and "id" extras and waits for the server's data to appear.
 * It then follows a link: to ProductCompositionListActivity and its safety filter, to the older
 * AllEffectListActivity, or to a like that has to survive reopening the page. The class-wide
 * h2000dp screen keeps long headers on screen; one test raises it further.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import cn.zaldemex.p.activity.home.AllEffectListActivity;
import cn.zaldemex.p.activity.home.ProductCompositionListActivity;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.activity.home.ProductDetailNewActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * The newer product detail shows the goods' buying channels and ingredient summary from the
 * server; "all ingredients" opens the ingredient table (ProductCompositionListActivity), which lists
 * the goods' ingredients. A signed-in user likes the hot comment: the server stores it and the count
 * goes up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductDetailNewTest {

    /**
     * Runs once before any test here, so every test uses the same server from HomeTestSupport.
     */
    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void detailOpensTheIngredientTable() throws Exception {
        // The detail needs both extras: "mid" as the goods code ("g101") and "id" as the bare
        // number ("101").
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailNewActivity.class)
                .putExtra("mid", "g101").putExtra("id", "101");
        Activity activity = Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The buying channel appearing shows that the detail has loaded.
        UserTaps.seen(root, "天猫旗舰店");
        // the headers span the screen, not a strip one character wide
        assertEquals(root.getWidth(), ((View) UserTaps.seen(root, "全部成分").getParent()).getWidth());
        // Only the click is simulated; the start is recorded rather than performed, so the table
        // is built from the recorded intent below.
        root.findViewById(R.id.ll_all_composition).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCompositionListActivity.class.getName(), started.getComponent().getClassName());

        View table = Robolectric.buildActivity(ProductCompositionListActivity.class, started).setup().get().getWindow().getDecorView();
        // The table is complete once all three of g101's ingredients are listed.
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(table, "甘油")
                && HomeTestSupport.showsText(table, "透明质酸钠") && HomeTestSupport.showsText(table, "苯氧乙醇"));
    }

    /** AllEffectListActivity, the older ingredient table: its starters open the newer one instead. */
    @Test
    public void olderIngredientTableListsTheStoredGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailNewActivity.class)
                .putExtra("mid", "g103").putExtra("id", "103");
        // The g103 detail is opened and loaded first, and the older table is started only
        // afterwards.
        View root = Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup().get().getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "全部成分"));
        // The older table takes its goods from a bean: setAllEffect(true) with productId "103"
        // under the "isAllEffect" extra, and no "mid".
        AllEffectListBean bean = new AllEffectListBean();
        bean.setAllEffect(true);
        bean.setProductId("103");
        Intent table = new Intent(RuntimeEnvironment.getApplication(), AllEffectListActivity.class).putExtra("isAllEffect", bean);
        View list = Robolectric.buildActivity(AllEffectListActivity.class, table).setup().get().getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(list, "烟酰胺") && HomeTestSupport.showsText(list, "甘油"));
    }

    /**
     * Opens a fresh detail for g101; the like test calls it twice to compare the page before and
     * after reopening.
     */
    private static View openG101() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailNewActivity.class)
                .putExtra("mid", "g101").putExtra("id", "101");
        return Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    /** The hot comment of g101 (302) has no likes in the seed. */
    @Test
    @Config(qualifiers = "h5000dp") // the comment header comes after the ingredient, buying and expert headers
    public void likingTheHotCommentIsStored() throws Exception {
        // Signs in through the API with a blocking call and saves the returned user, so the detail
        // then acts for a signed-in user.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        View root = openG101();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "用着还可以，价格略高。"));
        TextView count = root.findViewById(R.id.tv_like_count);
        // With no likes, the counter shows the word 点赞 instead of 0.
        assertEquals("点赞", count.getText().toString());
        root.findViewById(R.id.ll_like).performClick();
        // The like goes through the server, so the test waits until the count reads "1" before
        // checking the selected icon.
        HomeTestSupport.waitFor(() -> "1".equals(count.getText().toString()));
        assertTrue(root.findViewById(R.id.iv_like).isSelected());

        // A second, new page shows 1 and the selected icon, which comes only from what the server
        // stored and not from the first page's local state.
        View again = openG101();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(again, "用着还可以，价格略高。"));
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_like_count)).getText().toString());
        assertTrue(again.findViewById(R.id.iv_like).isSelected());
    }

    /** g104: glycerin is its one low-risk ingredient (entry 0 of the safety groups is the score). */
    @Test
    public void ingredientTableSafetyFilterListsThePickedGroup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailNewActivity.class)
                .putExtra("mid", "g104").putExtra("id", "104");
        Activity activity = Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup().get();
        // The ingredient link is clicked only after 全部成分 shows, that is, once g104's data has
        // arrived.
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(activity.getWindow().getDecorView(), "全部成分"));
        activity.findViewById(R.id.ll_all_composition).performClick();
        Activity table = Robolectric.buildActivity(ProductCompositionListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View root = table.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "水杨酸"));

        // The safety filter opens as a popup, so its menu is read from the latest popup window the
        // application shadow recorded.
        table.findViewById(R.id.tv_safety).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(menu, "低风险成分"));
        HomeTestSupport.tap(HomeTestSupport.findText(menu, "低风险成分"));
        // Picking the low-risk group leaves glycerin, g104's only low-risk ingredient, and drops
        // salicylic acid.
        HomeTestSupport.waitForFrames(() -> !HomeTestSupport.showsText(root, "水杨酸") && HomeTestSupport.showsText(root, "甘油"));
    }
}
